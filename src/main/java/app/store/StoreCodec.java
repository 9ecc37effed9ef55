package app.store;

import app.core.codec.CodecException;
import app.core.codec.Hashing;
import app.core.util.ByteUtils;
import app.zip.ZipCodec;

// The store's zip codec: when it has a signature, it unzips only the bundle
// whose hash is that signature.
public class StoreCodec extends ZipCodec
{
   private byte [] zipSig;

   public StoreCodec(byte [] zipSig)
   {
      this.zipSig = zipSig;
   }

   public byte [] decompress(byte [] compressed) throws CodecException
   {
      // The hash covers the compressed bytes, so a mismatched bundle is never unzipped; a null
      // signature skips the check.
      if (zipSig != null && !ByteUtils.areEqual(Hashing.hash(compressed), zipSig))
         throw new CodecException("bundle signature mismatch");
      return super.decompress(compressed);
   }
}
