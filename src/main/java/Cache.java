import java.util.Hashtable;

/**
 * A keyed store. A null value is kept as a known key with no value yet, and get gives null for it.
 */
public final class Cache {
   public final Hashtable table;

   public Cache() {
      this(8);
   }

   public Cache(int capacity) {
      this.table = new Hashtable(capacity);
   }

   public final Object get(Object key) {
      Object value = this.table.get(key);
      return value == this ? null : value;
   }

   public final void put(Object key, Object value) {
      this.table.put(key, value == null ? this : value);
   }

   /**
    * Appends a value under the next free index, 0 first.
    */
   public final void put(Object value) {
      this.put(new Integer(this.table.size()), value);
   }

   public final void remove(Object key) {
      this.table.remove(key);
   }
}
