import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * The craft request 130: it writes the crafting level, and its reply fills jobs with Labels
 * (count byte; each an int id and a name), which the craft screen 221 shows.
 */
public final class CraftJob implements Saveable {
   public static Vector jobs = new Vector();
   public byte level;

   public final void write(int packetId, DataOutputStream out) throws Exception {
      out.writeByte(this.level);
   }

   public final void read(int packetId, DataInputStream in) throws Exception {
      for(int count = in.read(), i = 0; i < count; ++i) {
         jobs.addElement(new Label(in.readInt(), GameClient.readString(in)));
      }
   }
}
