/*
 * Checks that a clone is separate from its source, since adding to the copy leaves the original
 * with one entry. It also checks that a map built apart with equal bytes is found as a Hashtable
 * key.
 */
package app.store;

import java.util.Hashtable;

import org.junit.Test;

import static org.junit.Assert.*;

public class ByteMapTest
{
   @Test
   public void copiesAndHashesByContent() throws Exception
   {
      ByteMap map = new ByteMap();
      map.put("name", "Ada".getBytes());
      ByteMap copy = (ByteMap) map.clone();
      copy.put("other", new byte[0]);
      assertEquals(1, map.size());
      assertEquals(2, copy.size());

      ByteMap same = new ByteMap();
      same.put("name", "Ada".getBytes());
      Hashtable maps = new Hashtable();
      maps.put(map, "");
      assertTrue(maps.containsKey(same));
   }
}
