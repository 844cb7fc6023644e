import java.io.DataInputStream;

/**
 * One entry of reply 26: a text.
 */
public final class ListEntry {
   public String text;

   public final void read(int arg, DataInputStream in) throws Exception {
      this.text = GameClient.readString(in);
   }
}
