package app.core.codec.text;

import java.util.HexFormat;

public class TextEncoder
{
   // The bytes that a hex text stands for, two digits a byte; throws
   // IllegalArgumentException on text that is not hex.
   public static byte [] toBytes(String hex)
   {
      // An odd number of digits also throws; both upper and lower case are accepted.
      return HexFormat.of().parseHex(hex);
   }
}
