/*
 * Wraps bytes in an in-memory zip archive holding a single entry and reads them back out. compress
 * writes the whole input as that entry, and decompress reads only the first entry, copying it out
 * in 128-byte chunks. I/O errors in either direction are rethrown as CodecException.
 */
package app.zip;

import app.core.codec.Codec;
import app.core.codec.CodecException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCodec extends Codec
{
   private static String entryName = "".intern();

   public byte [] compress(byte [] uncompressed) throws CodecException
   {
      ByteArrayOutputStream zipBytes = null;
      ZipOutputStream zip = null;

      byte [] compressed;

      try
      {
         zipBytes = new ByteArrayOutputStream();
         zip = new ZipOutputStream(zipBytes);
         zip.putNextEntry(new ZipEntry(entryName));
         zip.write(uncompressed, 0, uncompressed.length);
         zip.flush();
         // Closing finishes the entry and writes the archive's trailing directory; the byte array
         // is complete only after this.
         zip.close();
         compressed = zipBytes.toByteArray();
      }
      catch (IOException e)
      {
         throw new CodecException(e);
      }

      return compressed;
   }

   public byte [] decompress(byte [] compressed) throws CodecException
   {
      ByteArrayOutputStream unzipBytes = null;
      ByteArrayInputStream compressedBytes = null;
      ZipInputStream unzip = null;

      byte [] uncompressed;

      try
      {
         compressedBytes = new ByteArrayInputStream(compressed);
         unzip = new ZipInputStream(compressedBytes);
         // Positions the stream at the first entry; any later entries are never read.
         unzip.getNextEntry();
         unzipBytes = new ByteArrayOutputStream();
         byte [] buf = new byte[128];
         int n = 0;
         // read returns -1 at the end of the entry, which ends the loop; a zero-byte read just
         // tries again.
         while (n >= 0)
         {
            n = unzip.read(buf, 0, buf.length);
            if (n < 1)
               continue;
            unzipBytes.write(buf, 0, n);
         }
         uncompressed = unzipBytes.toByteArray();
         unzip.close();
      }
      catch (IOException e)
      {
         throw new CodecException(e);
      }
      finally
      {
         // Closes the stream even when reading failed, ignoring any error from the close.
         try
         {
            if (unzip != null)
               unzip.close();
         }
         catch (IOException e)
         {
            /* ignore */
         }
      }

      return uncompressed;
   }
}
