/**
 * One entry of an item list: the item and how many of it.
 */
public final class ItemInfo {
   public Inventory item;
   public byte quantity;
   public byte count;
   public int amount;
}
