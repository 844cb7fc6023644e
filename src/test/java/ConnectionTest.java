/*
 * Checks the request and reply path between client and server socket. ActionMenu.requestUpdate
 * writes its packet, and a pushed reply fills the menu's selected list. The test also covers
 * GameClient.send encoding each supported payload type and an unsolicited packet reaching its
 * reader.
 */
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

public class ConnectionTest {
   @Before
   public void setUp() throws Exception {
      Host.start();
      Host.reset();
   }

   @Test
   public void requestCarriesItsWriteAndTheReplyReachesItsRead() throws Exception {
      ActionMenu shop = new ActionMenu();
      shop.kind = 52;
      shop.typeKey = 1101;
      shop.ready = true;
      // A ready kind-52 menu sends packet 52 whose only content is its typeKey as a short.
      shop.requestUpdate();
      DataInputStream body = Host.expect(52);
      assertEquals(1101, body.readShort());
      assertEquals(0, body.available());
      // Reply: count byte 1, item id, name, two bytes and a short. The second byte ends up as slot
      // 3, and the short -1 is read back unsigned as a count of 65535.
      Host.push(52, new Host.Body().b(1).i(7).u("Kiem").b(2).b(3).s(-1));
      Host.until(() -> shop.selected.size() == 1);
      ItemInfo item = (ItemInfo)shop.selected.elementAt(0);
      assertEquals("Kiem", item.item.name);
      assertEquals(3, item.item.slot);
      assertEquals(65535, item.item.count);
   }

   @Test
   public void sendWritesEachKindOfPayload() throws Exception {
      // Integer goes out as an int, Short as a short, Byte as a byte, String as UTF, and int[] as
      // consecutive ints with no length prefix. A null payload gives an empty body.
      GameClient.send(new Object[]{new Integer(7), new Short((short)8), new Byte((byte)9), "hi", new int[]{1, 2}}, 99);
      DataInputStream body = Host.expect(99);
      assertEquals(7, body.readInt());
      assertEquals(8, body.readShort());
      assertEquals(9, body.readByte());
      assertEquals("hi", body.readUTF());
      assertEquals(1, body.readInt());
      assertEquals(2, body.readInt());
      assertEquals(0, body.available());
      GameClient.send(null, 98);
      assertEquals(0, Host.expect(98).available());
   }

   @Test
   public void pushedPacketReachesItsReader() throws Exception {
      Lists.items.removeAllElements();
      // Packet 145 with a count of 1 adds one Label named after the UTF field to Lists.items.
      Host.push(145, new Host.Body().b(1).i(31).u("Bang Rong"));
      Host.until(() -> Lists.items.size() == 1);
      assertEquals("Bang Rong", ((Label)Lists.items.elementAt(0)).name);
   }
}
