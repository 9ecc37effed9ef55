package app.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ByteUtils
{
   // Every byte to the end of the stream.
   public static byte [] readAll(InputStream is) throws IOException
   {
      return is.readAllBytes();
   }

   // The int of 4 bytes, big-endian.
   public static int toInt(byte [] b)
   {
      // Only the first 4 bytes are read; fewer than 4 throws BufferUnderflowException.
      return ByteBuffer.wrap(b).getInt();
   }

   // True for the same length and bytes, false when either is null.
   public static boolean areEqual(byte [] a, byte [] b)
   {
      // Two nulls are unequal too, unlike Arrays.equals.
      if (a == null || b == null)
         return false;
      return Arrays.equals(a, b);
   }
}
