/*
 * Turns a compressed byte image back into a ByteMap. read collects the stream's bytes, and
 * readInto passes them to decodeInto, which runs them through the codec and parses the entries one
 * by one into the map. When no codec is given, a StoreCodec is used, so getCodec never returns
 * null.
 */
package app.store;

import app.core.codec.Codec;
import app.core.codec.CodecException;
import app.core.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BundleReader
{
   private Codec codec;

   public BundleReader() { this((Codec) null); }

   public BundleReader(Codec codec)
   {
      this.setCodec(codec);
   }

   public BundleReader(byte [] zipSig)
   {
      this.setCodec(new StoreCodec(zipSig));
   }

   protected void setCodec(Codec codec)
   {
      if (codec != null)
         this.codec = codec;
      else
         this.codec = new StoreCodec(null);
   }

   protected Codec getCodec()
   {
      return codec;
   }

   public ByteMap read(InputStream is) throws IOException
   {
      ByteMap r = new ByteMap();
      readInto(r, is);
      return r;
   }

   public void readInto(ByteMap r, InputStream is) throws IOException
   {
      byte [] bytes = ByteUtils.readAll(is);
      decodeInto(r, bytes);
   }

   // The decoded data is a sequence of entries, each a 4-byte key length,
   // the key, a 4-byte value length and the value.
   public void decodeInto(ByteMap r, byte [] bytes) throws IOException
   {
      byte [] uncompressed = null;
      ByteArrayInputStream uis = null;
      try
      {
         uncompressed = getCodec().decompress(bytes);
         uis = new ByteArrayInputStream(uncompressed);
      }
      catch (CodecException e)
      {
         // Codec failures are rethrown as IOException, carrying the codec error's text.
         throw new IOException(DecompressionNotSupported+(e.toString()));
      }

      int remaining = 0;
      while (uis.available() > 0)
      {
         int m;
         byte [] d;
         byte [] key;
         byte [] value;

         remaining = uis.available();

         // Each pass consumes one entry; for example, a key length of 3 and a value length of 2
         // consume 4+3+4+2 = 13 bytes. Any shortfall aborts with an IOException, but entries
         // already put remain in r.
         if (remaining >= 4)
         {
            d = new byte[4];
            uis.read(d, 0, d.length);
            m = ByteUtils.toInt(d);
            // Keys are capped at 1000 bytes and values at MAX_VALUE_SIZE, so a corrupt length
            // cannot force a huge allocation.
            if (m < 0 || m > 1000)
               throw new IOException(InternalKeyLengthTooLong+m);

            remaining = uis.available();
            if (remaining >= m)
            {
               key = new byte[m];
               uis.read(key, 0, key.length);
               // Key bytes are decoded with the platform default charset.
               String ks = new String(key);

               remaining = uis.available();
               if (remaining >= 4)
               {
                  d = new byte[4];
                  uis.read(d, 0, d.length);
                  m = ByteUtils.toInt(d);

                  if (m < 0 || m > MAX_VALUE_SIZE)
                     throw new IOException(InternalValueLengthTooLong+m);

                  remaining = uis.available();
                  if (remaining >= m)
                  {
                     value = new byte[m];
                     uis.read(value, 0, value.length);
                     // A repeated key replaces the earlier value.
                     r.put(ks, value);
                  }
                  else
                     throw new IOException(InternalValuesTruncated);
               }
               else
                  throw new IOException(InternalValueLengthTruncated);
            }
            else
               throw new IOException(InternalKeysTruncated);
         }
         else
            throw new IOException(InternalKeyLengthTruncated);
      }
   }

   /** Limit the size of decompressed values to 500,000 bytes */
   private static final int MAX_VALUE_SIZE = 500000;

   /**
    * These are message prefixes for the IOExceptions thrown by decodeInto; the too-long ones are
    * followed by the rejected length.
    */
   private static final String InternalKeyLengthTooLong = "".intern();
   private static final String InternalValueLengthTooLong = "".intern();
   private static final String InternalValuesTruncated = "".intern();
   private static final String InternalValueLengthTruncated = "".intern();
   private static final String InternalKeysTruncated = "".intern();
   private static final String InternalKeyLengthTruncated = "".intern();
   private static final String DecompressionNotSupported = "".intern();
}
