import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * An item. Its details come with reply 202 (see README): the item on the info panel is shown once
 * they arrive.
 */
public final class Inventory implements Saveable {
   /** The chest (reply 50). */
   public static Vector bagList = new Vector();
   /** The shop of typeKey 0 (reply 52). */
   public static Vector storeList = new Vector();
   /** Items known by id, each asked for its details once. */
   public static Cache known = new Cache(32);
   public int id;
   public String name = "";
   public byte tier;
   public int amount;
   public byte slot = -1;
   public int count;
   public byte type;
   public char[] stats;
   public int icon;
   public int price;
   public int power;
   public int attack;
   public int defense;
   public int wisdom;
   public int evasion;
   public int exp;
   public int level;
   public int startPrice;
   public int priceUnit;

   /**
    * The item known under id, asking the server for its details the first time; null for no item
    * (an id of 0 or less).
    */
   public static Inventory find(int id) {
      if(id <= 0) {
         return null;
      }

      Inventory item = (Inventory)known.get(new Integer(id));
      if(item == null) {
         item = new Inventory();
         item.id = id;
         known.put(new Integer(id), item);
         GameClient.sender.request(item, 202);
      }

      return item;
   }

   public final void write(int packetId, DataOutputStream out) throws Exception {
      out.writeInt(this.id);
   }

   public final void read(int packetId, DataInputStream in) throws Exception {
      this.name = GameClient.readString(in);
      this.tier = in.readByte();
      this.type = in.readByte();
      this.slot = in.readByte();
      this.icon = in.readShort();
      this.price = in.readInt();
      this.stats = new char[in.read()];

      for(int i = 0; i < this.stats.length; ++i) {
         this.stats[i] = in.readChar();
      }

      this.power = in.readShort();
      this.attack = in.readShort();
      this.defense = in.readShort();
      this.wisdom = in.readShort();
      this.evasion = in.readShort();
      this.exp = in.readInt();
      this.level = in.readShort();
      if(GameUi.infoPanel.data == this) {
         GameUi.infoPanel.clear();
         ItemInfo.showItemInfo(0, this);
         if(this.slot >= 0 && this.slot < PlayerCharacter.equippedItems.length && PlayerCharacter.equippedItems[this.slot] != null) {
            ItemInfo.showCompare(this, PlayerCharacter.equippedItems[this.slot]);
         }
      }
   }
}
