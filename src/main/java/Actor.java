/**
 * The state of one figure on the map: an NPC (kind 2) or a character (kind 3).
 */
public final class Actor {
   public int kind;
   public int id;
   public int extra;
   public String title = "";
   public Appearance appearance;
   public int amount;
   public int maxAmount;
   public byte slot;
   public byte code;
   public byte status = -1;
   public boolean lastMessage;
   public int maxHp;
   public int stateFlag;
   public boolean active;
   public int effectCode;
   public int baseHp;
   public int ownerId;
}
