/*
 * Builds bundles inside the test: strings are written as length-prefixed entries, zipped with
 * ZipCodec, and read back with BundleReader. The tests check the entries that are read, the
 * signature filter (the SHA-1 of the zipped bytes), and that damaged input fails with IOException.
 */
package app.store;

import app.core.codec.Hashing;
import app.zip.ZipCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.*;

public class BundleReaderTest
{
   // Entries in the bundle format: key length, key, value length, value.
   private static byte [] entries(String [] pairs) throws IOException
   {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (int i = 0; i < pairs.length; i++)
      {
         // writeInt writes 4 bytes, big-endian, and writeBytes writes one byte per char, so the
         // length prefix equals the byte count for these ASCII strings.
         out.writeInt(pairs[i].length());
         out.writeBytes(pairs[i]);
      }
      return bytes.toByteArray();
   }

   private static byte [] bundle() throws Exception
   {
      // Two pairs, with the second value empty, so a zero-length value is read as well.
      return new ZipCodec().compress(entries(new String [] { "name", "Ada", "empty", "" }));
   }

   @Test
   public void readsTheEntriesOfABundle() throws Exception
   {
      ByteMap map = new BundleReader().read(new ByteArrayInputStream(bundle()));

      ByteMap expected = new ByteMap();
      expected.put("name", "Ada".getBytes());
      expected.put("empty", new byte[0]);
      assertEquals(expected, map);
      assertEquals("Ada", map.toProperties().getProperty("name"));

      // Changing only the value of "empty" makes the maps unequal, which shows that equality
      // compares the byte contents of values.
      expected.put("empty", "x".getBytes());
      assertFalse(expected.equals(map));
   }

   @Test
   public void readsOnlyTheBundleWithTheGivenSignature() throws Exception
   {
      byte [] bundle = bundle();
      // The signature is the hash of the whole compressed bundle, so this reader accepts the
      // bundle and returns both entries.
      assertEquals(2, new BundleReader(Hashing.hash(bundle)).read(new ByteArrayInputStream(bundle)).size());
      try
      {
         // The hash of different bytes does not match the bundle, so read must fail with
         // IOException.
         new BundleReader(Hashing.hash(new byte[1])).read(new ByteArrayInputStream(bundle));
         fail("a bundle with another signature was read");
      }
      catch (IOException e)
      {
      }
   }

   @Test
   public void refusesTruncatedBundles() throws Exception
   {
      byte [] data = entries(new String [] { "name", "Ada" });
      // The zip stays valid, but the last value ends up one byte shorter than its declared length
      // of 3.
      byte [] truncatedEntries = new ZipCodec().compress(Arrays.copyOf(data, data.length - 1));
      byte [] bundle = bundle();
      // Here the compressed stream itself is cut in half.
      byte [] truncatedZip = Arrays.copyOf(bundle, bundle.length / 2);
      byte [][] cases = { truncatedEntries, truncatedZip };
      for (int i = 0; i < cases.length; i++)
      {
         try
         {
            new BundleReader().read(new ByteArrayInputStream(cases[i]));
            fail("truncated bundle " + i + " was read");
         }
         catch (IOException e)
         {
         }
      }
   }
}
