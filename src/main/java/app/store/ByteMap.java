/*
 * Holds string keys mapped to raw byte arrays in a Hashtable. equals and hashCode compare content,
 * so two maps with equal bytes under the same keys are equal. toProperties decodes every value to
 * text, and toString prints that view.
 */
package app.store;

import app.core.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class ByteMap implements Cloneable
{
   private Hashtable entries = new Hashtable();

   private static String charset = "".intern();

   public void put(String key, byte [] value)
   {
      // Hashtable rejects a null key or value with a NullPointerException.
      entries.put(key,value);
   }

   public Enumeration keys()
   {
      return entries.keys();
   }

   public byte [] get(String key)
   {
      return (byte []) entries.get(key);
   }
   public int size()
   {
      return entries.size();
   }

   /**
    * Entries whose key is not a String, or whose value is not a byte array, are skipped instead of
    * failing the copy.
    */
   public void putAll(Hashtable values)
   {
      Enumeration en = values.keys();
      while (en.hasMoreElements())
      {
         try
         {
            String key = (String) en.nextElement();
            byte [] value = (byte[]) values.get(key);
            if (value != null)
               put(key, value);
         }
         catch (ClassCastException e)
         {
            /* ignore */
         }
      }
   }

   public Properties toProperties()
   {
      Properties p = new Properties();
      Enumeration en = keys();
      while (en.hasMoreElements())
      {
         String key = (String) en.nextElement();
         byte [] value = get(key);
         try
         {
            // If charset is not a supported encoding, the value is decoded with the platform
            // default instead.
            String s = new String(value, charset);
            p.put(key, s);
         }
         catch (UnsupportedEncodingException e)
         {
            p.put(key, new String(value));
         }
      }
      return p;
   }

   public String toString()
   {
      return toProperties().toString();
   }

   protected Object clone() throws CloneNotSupportedException
   {
      ByteMap clone = (ByteMap) super.clone();
      // A fresh table keeps the clone's entries separate from this map's, though both still refer
      // to the same byte arrays.
      clone.entries = new Hashtable();
      clone.putAll(entries);
      return clone;
   }

   public boolean equals(Object other)
   {
      if (other == null)
         return false;

      ByteMap b = null;
      try
      {
         b = (ByteMap) other;
      }
      catch (ClassCastException e)
      {
         return false;
      }

      // When the sizes match, finding every key of this map in b with equal bytes proves that both
      // maps hold the same keys.
      if (b.size() != size())
         return false;

      Enumeration en = this.keys();
      while (en.hasMoreElements())
      {
         String key = (String) en.nextElement();
         byte [] value = b.get(key);
         if (value == null)
            return false;
         if (!ByteUtils.areEqual(get(key), value))
            return false;
      }
      return true;
   }

   public int hashCode()
   {
      int h = 0;
      Enumeration en = keys();
      while (en.hasMoreElements())
      {
         String key = (String) en.nextElement();
         // Summing makes the result independent of enumeration order and consistent with equals.
         h += key.hashCode() ^ Arrays.hashCode(get(key));
      }
      return h;
   }
}
