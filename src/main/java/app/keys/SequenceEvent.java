/*
 * Carries a detector's MATCH or MISMATCH result to listeners; the kind is fixed at construction,
 * and toString appends it after the source's text.
 */
package app.keys;

import java.util.EventObject;

public class SequenceEvent extends EventObject
{
   public static final int MATCH = 1;
   public static final int MISMATCH = 2;

   private int kind = 0;
   private static String prefix = "".intern();

   public SequenceEvent(Object source, int kind)
   {
      super(source);
      this.kind = kind;
   }

   public String toString()
   {
      return prefix + getSource().toString() + "" + kind;
   }

   public int getKind()
   {
      return kind;
   }
}
