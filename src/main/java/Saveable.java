import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Something that writes a request body for a packet id and reads the server's reply to it.
 */
public interface Saveable {
   void write(int packetId, DataOutputStream out) throws Exception;

   void read(int packetId, DataInputStream in) throws Exception;
}
