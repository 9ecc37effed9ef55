/*
 * Watches key presses and tells registered listeners whether the keys typed so far hash to a
 * stored signature. keyPressed turns each event into a token via keyOf and adds it to typed unless
 * it is the reset or start key. It then calls fire, which asks matches to hash the joined tokens
 * and sends MATCH or MISMATCH to each listener in the order they were added. Setting a start key
 * arms the detector, so checks run only while that key is held; when unarmed, every press is
 * checked.
 */
package app.keys;

import app.core.codec.Hashing;
import app.core.codec.text.TextEncoder;
import app.core.util.ByteUtils;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

public class KeySequenceDetector implements KeyListener
{
   private static String defaultKey = "".intern();

   private Vector typed  = new Vector();
   private byte []  signature = null;
   private Object   startKey;
   private Object   resetKey;
   /**
    * Once set, this is never cleared, because setStartKey ignores null.
    */
   private boolean  armed = false;
   private boolean  startKeyDown = false;

   private Vector listeners = new Vector();

   public KeySequenceDetector()
   {
      this.resetKey = defaultKey;
   }

   public void setStartKey(Object o)
   {
      if (o != null)
      {
         this.armed = true;
         startKey = o;
      }
   }

   public void setStartKeyChar(char c)
   {
      // For 'a', toHex gives "0061", the same token that keyOf builds for a press of that key.
      setStartKey(toHex(c));
   }

   public void setSignature(String s)
   {
      if (s == null)
         s = "";

      try
      {
         this.signature = TextEncoder.toBytes(s);
      }
      catch (Exception e)
      {
         this.signature = new byte[1];
      }
   }

   public void setResetKey(Object key)
   {
      if (key != null)
         this.resetKey = key;
      else
         this.resetKey = defaultKey;
   }

   public void setResetKeyChar(char c)
   {
      setResetKey(toHex(c));
   }

   public void keyPressed(KeyEvent e)
   {
      Object key = keyOf(e);

      if (armed && key.equals(startKey))
         startKeyDown = true;

      // typed is emptied only here and on a match, so after a wrong key the reset key must be
      // pressed before the right sequence can match.
      if (key.equals(resetKey))
         typed.removeAllElements();

      if (!key.equals(resetKey) && ((armed && !key.equals(startKey)) || !armed))
         typed.addElement(key);

      // While armed, every press made with the start key held fires, including the start key's own
      // press, so listeners get a result for each partial sequence.
      if (startKeyDown || !armed)
         fire();
   }

   public void keyReleased(KeyEvent e)
   {
      Object key = keyOf(e);
      if (key.equals(startKey))
         startKeyDown = false;
   }

   public void keyTyped(KeyEvent e)
   {
   }

   private void fire()
   {
      SequenceEvent sequenceEvent;

      if (matches())
      {
         sequenceEvent = new SequenceEvent(this, SequenceEvent.MATCH);
      }
      else
      {
         sequenceEvent = new SequenceEvent(this, SequenceEvent.MISMATCH);
      }

      for (int i = 0; i < listeners.size(); i++)
      {
         SequenceListener listener = (SequenceListener) listeners.elementAt(i);
         listener.onSequence(sequenceEvent);
      }
   }

   // Hashes the typed keys and compares the result with the stored signature.
   private boolean matches()
   {
      int n = typed.size();
      StringBuffer sb = new StringBuffer();

      if (armed && startKeyDown || !armed)
      {
         for (int i = 0; i < n; i++)
         {
            Object o = typed.elementAt(i);
            sb.append(o.toString());
         }

         // Tokens are joined with no separator and encoded in the platform default charset before
         // hashing; typed "0061" and "0062" hash the string "00610062".
         byte [] digest = Hashing.hash(sb.toString().getBytes());

         boolean ok = ByteUtils.areEqual(digest, signature);

         if (ok)
            typed.removeAllElements();

         return ok;
      }
      else
         return false;
   }

   public void addListener(SequenceListener l)
   {
      listeners.addElement(l);
   }

   public static String toHex(char c)
   {
      StringBuffer sb = new StringBuffer();
      sb.append(toHexByte((byte)(c >> 8)));
      sb.append(toHexByte((byte)(c & 255)));
      return sb.toString();
   }

   private static String toHexByte(byte b)
   {
      char [] ca = new char[2];
      ca[0] = HEX_DIGITS[(b >> 4) & 0xF];
      ca[1] = HEX_DIGITS[b & 0xF];
      return new String(ca);
   }

   private static final char [] HEX_DIGITS =
   {
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
   };

   private static Object keyOf(KeyEvent e)
   {
      Object key;

      // Keys that have a character yield its hex token; other keys fall back to an Integer key
      // code, which never equals a string token.
      if (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED)
         key = toHex(e.getKeyChar());
      else
         key = new Integer(e.getKeyCode());

      return key;
   }
}
