/*
 * Drives a detector with synthetic key presses and releases, while its listener appends each event
 * kind, in order, to the kinds vector. assertKinds then compares that record with the expected
 * kinds. JUnit creates a new instance for each test, so each test starts with an empty record.
 */
package app.keys;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;

public class KeySequenceDetectorTest
{
   // SHA-1 of the text 006100620063: the keys a, b, c.
   private static final String ABC = "30e2978a9a89787920972a62dae8a992bee366e4";

   private Vector kinds = new Vector();

   private KeySequenceDetector detector()
   {
      KeySequenceDetector d = new KeySequenceDetector();
      d.setSignature(ABC);
      d.setResetKeyChar('#');
      d.addListener(new SequenceListener()
      {
         public void onSequence(SequenceEvent e)
         {
            kinds.addElement(Integer.valueOf(e.getKind()));
         }
      });
      return d;
   }

   private void type(KeySequenceDetector d, String keys)
   {
      Container source = new Container();
      for (int i = 0; i < keys.length(); i++)
      {
         char c = keys.charAt(i);
         // Key code 0, with the character passed as keyChar; each key is sent as a press followed
         // by a release.
         d.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, 0, c));
         d.keyReleased(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, 0, c));
      }
   }

   private void assertKinds(int [] expected)
   {
      // The sizes are compared first, so a missing or extra event fails here before elementAt
      // could run past the end.
      assertEquals(expected.length, kinds.size());
      for (int i = 0; i < expected.length; i++)
         assertEquals("event " + i, expected[i], ((Integer) kinds.elementAt(i)).intValue());
   }

   @Test
   public void startKeyReportsWhetherTheTypedKeysMatch()
   {
      KeySequenceDetector d = detector();
      d.setStartKeyChar('.');
      // The expected kinds show that only '.' reports. The second "abc." still gives MISMATCH
      // after "abd.", so keys typed since then still count, and only after the reset key '#' does
      // "abc." match again.
      type(d, "abc.");
      type(d, "abd.");
      type(d, "abc.");
      type(d, "#abc.");
      assertKinds(new int [] { SequenceEvent.MATCH, SequenceEvent.MISMATCH, SequenceEvent.MISMATCH,
                               SequenceEvent.MATCH });
   }

   @Test
   public void withoutStartKeyEveryKeyReports()
   {
      // Four keys give four events: the reset key '#' reports as well, and the typed keys match
      // only once 'c' is pressed.
      type(detector(), "#abc");
      assertKinds(new int [] { SequenceEvent.MISMATCH, SequenceEvent.MISMATCH, SequenceEvent.MISMATCH,
                               SequenceEvent.MATCH });
   }
}
