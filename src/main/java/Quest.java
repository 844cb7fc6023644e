import java.io.DataInputStream;
import java.util.Vector;

/**
 * A quest: state, name and description. Two quests are equal when their nameId is.
 */
public final class Quest {
   /** The player's quests. */
   public static Vector registry = new Vector();
   public byte state;
   public short nameId;
   public String nameText = "";
   public String description = "";
   public Cache cache = new Cache();

   /**
    * arg is the quest's state, read before it; then nameId, name and description follow.
    */
   public final void read(int arg, DataInputStream in) throws Exception {
      this.state = (byte)arg;
      this.nameId = in.readShort();
      this.nameText = GameClient.readString(in);
      this.description = GameClient.readString(in);
   }

   /**
    * Hands the quest in at the NPC typeKey: packet 42 carries nameId, n and typeKey.
    */
   public static void submit(Quest quest, int n, short typeKey) {
      GameClient.send(new Object[]{new Short(quest.nameId), new Byte((byte)n), new Short(typeKey)}, 42);
   }

   public boolean equals(Object other) {
      return other instanceof Quest && ((Quest)other).nameId == this.nameId;
   }

   public int hashCode() {
      return this.nameId;
   }
}
