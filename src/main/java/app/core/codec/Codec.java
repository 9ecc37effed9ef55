/*
 * A pair of byte-array transforms, compress and decompress, either of which may fail.
 */
package app.core.codec;

public abstract class Codec
{
   public abstract byte [] compress(byte [] uncompressed) throws CodecException;

   public abstract byte [] decompress(byte [] compressed) throws CodecException;
}
