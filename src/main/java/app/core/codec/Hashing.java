/*
 * Wraps the JDK SHA-1 digest; every Java platform must provide SHA-1, so a missing algorithm is
 * treated as an InternalError.
 */
package app.core.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashing
{
   // The SHA-1 digest of the bytes.
   public static byte [] hash(byte [] data)
   {
      try
      {
         return MessageDigest.getInstance("SHA-1").digest(data);
      }
      catch (NoSuchAlgorithmException e)
      {
         throw new InternalError(e);
      }
   }
}
