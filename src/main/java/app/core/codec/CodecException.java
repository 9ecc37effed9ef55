/*
 * Checked exception for codec failures, built from a message or from a cause.
 */
package app.core.codec;

public class CodecException extends Exception
{
   public CodecException(String message)
   {
      super(message);
   }

   public CodecException(Throwable cause)
   {
      super(cause);
   }
}
