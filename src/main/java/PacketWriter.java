import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Sets up actors and keeps them by id; as GameClient.sender, sends requests and hands each reply
 * to the Saveable that asked for it.
 */
public final class PacketWriter {
   /** The actors on the map by id. */
   public static Cache actors = new Cache(32);
   /** Object[]{Integer packetId, Saveable} for each request still waiting for its reply. */
   final Vector waiting = new Vector();

   /**
    * Sets the actor's kind (2 an NPC, 3 a character), id and extra; its effects play on its id.
    */
   public static void initActor(Actor actor, int kind, int id, int extra) {
      actor.kind = kind;
      actor.id = id;
      actor.extra = extra;
      actor.effectCode = id;
   }

   /**
    * Gives the actor its appearance (a new one when none is given) with code as its style, and
    * places it in cache under its id.
    */
   public static void init(Actor actor, int slot, int code, Appearance appearance, Cache cache) {
      actor.appearance = appearance == null ? new Appearance() : appearance;
      actor.appearance.style = (byte)code;
      cache.put(new Integer(actor.id), actor);
   }

   public static Actor findActor(int id) {
      return (Actor)actors.get(new Integer(id));
   }

   public static void saveActor(Actor actor) {
      actors.put(new Integer(actor.id), actor);
   }

   /**
    * Sends what s writes for packetId; the reply with that id goes to s.read.
    */
   public final void request(Saveable s, int packetId) {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try {
         s.write(packetId, new DataOutputStream(body));
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      this.waiting.addElement(new Object[]{new Integer(packetId), s});
      GameClient.send(body.toByteArray(), packetId);
   }

   /**
    * The oldest request waiting for packetId, taken off the list, or null.
    */
   public final synchronized Saveable take(int packetId) {
      for(int i = 0; i < this.waiting.size(); ++i) {
         Object[] entry = (Object[])this.waiting.elementAt(i);
         if(((Integer)entry[0]).intValue() == packetId) {
            this.waiting.removeElementAt(i);
            return (Saveable)entry[1];
         }
      }

      return null;
   }

   public final void sendUseItem(Inventory item, int packetId) {
      GameClient.send(new Integer(item.id), packetId);
   }
}
