import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.StringItem;

/**
 * The connection to the game server. Each packet, both ways: short id, short length, then length
 * bytes of body. A reader thread takes the server's packets in turn: a reply goes to the request
 * that asked for its id, the others are dispatched here; the screen repaints after each.
 */
public final class GameClient implements Runnable {
   /** The player's own character. */
   public static PlayerCharacter player = new PlayerCharacter();
   /** The characters on the scene. */
   public static Vector characters = new Vector();
   /** Ids of characters made by a list update and not yet placed on the scene. */
   public static Cache characterCache = new Cache();
   public static PacketWriter sender = new PacketWriter();
   public static Tribe messages;
   /** Labels (colour, text); the screen shows the latest. */
   public static Vector messageList = new Vector();
   public static int[] hpPotions = new int[2];
   public static int[] mpPotions = new int[2];
   public static int chatMode;
   public static short selectedId;
   private static DataInputStream in;
   private static DataOutputStream out;

   public static void connect(String url) {
      try {
         StreamConnection connection = (StreamConnection)Connector.open(url);
         in = connection.openDataInputStream();
         out = connection.openDataOutputStream();
         new Thread(new GameClient()).start();
      } catch (Exception e) {
         lost();
      }
   }

   private static void lost() {
      out = null;
      messages.showMessage("M\u1ea5t k\u1ebft n\u1ed1i", 0xff0000);
   }

   /**
    * null sends no body; Integer, Short, Byte and String are written as int, short, byte and UTF,
    * int[] as each int, Object[] each element in turn, and byte[] as it is.
    */
   public static void send(Object payload, int id) {
      DataOutputStream stream = out;
      if(stream == null) {
         return;
      }

      try {
         ByteArrayOutputStream body = new ByteArrayOutputStream();
         write(payload, new DataOutputStream(body));
         synchronized(stream) {
            stream.writeShort(id);
            stream.writeShort(body.size());
            stream.write(body.toByteArray());
            stream.flush();
         }
      } catch (IOException e) {
         lost();
      }
   }

   private static void write(Object payload, DataOutputStream stream) throws IOException {
      if(payload instanceof Integer) {
         stream.writeInt(((Integer)payload).intValue());
      } else if(payload instanceof Short) {
         stream.writeShort(((Short)payload).shortValue());
      } else if(payload instanceof Byte) {
         stream.writeByte(((Byte)payload).byteValue());
      } else if(payload instanceof String) {
         stream.writeUTF((String)payload);
      } else if(payload instanceof int[]) {
         int[] values = (int[])payload;

         for(int i = 0; i < values.length; ++i) {
            stream.writeInt(values[i]);
         }
      } else if(payload instanceof Object[]) {
         Object[] parts = (Object[])payload;

         for(int i = 0; i < parts.length; ++i) {
            write(parts[i], stream);
         }
      } else if(payload instanceof byte[]) {
         stream.write((byte[])payload);
      }
   }

   public static String readString(DataInputStream stream) throws IOException {
      return stream.readUTF();
   }

   /**
    * Opens a dialog. With buttons 1 it asks yes or no, and yes sends int[]{arg, 1} on packet type
    * (with the entered text after it when the dialog carries a prompt); otherwise it only informs.
    */
   public static void showDialog(int type, int arg, String text, int buttons) {
      EventNode dialog = new EventNode();
      dialog.id = type;
      dialog.data = new int[]{arg, buttons};
      dialog.addLine(text);
      if(GameMain.textPrompt || GameMain.codePrompt) {
         dialog.addLine("<\u8f93\u5165\u6587\u5b57>");
      }

      dialog.addLine("<\u989c\u8272ffff00>OK");
      GameMain.dialogInput = "";
      GameMain.dialog = dialog;
      GameMain.dialogMode = true;
      messages.repaint();
   }

   public final void run() {
      try {
         while(true) {
            int id = in.readShort();
            byte[] body = new byte[in.readUnsignedShort()];
            in.readFully(body);
            synchronized(GameClient.class) {
               try {
                  dispatch(id, new DataInputStream(new ByteArrayInputStream(body)));
               } catch (Exception e) {
                  e.printStackTrace();
               }

               GameData.currentMenu.refresh();
            }

            messages.repaint();
         }
      } catch (IOException e) {
         lost();
      }
   }

   /**
    * Pushed packets: 7, 12 and 14 the characters, 145 the alliance list, 200 the scene's NPCs,
    * 201 a dialog, 203 the player's standing and 204 the player's quest log (see README).
    */
   private static void dispatch(int id, DataInputStream stream) throws Exception {
      Saveable requester = sender.take(id);
      if(requester != null) {
         requester.read(id, stream);
         return;
      }

      switch(id) {
      case 7:
      case 12:
      case 14:
         player.read(id, stream);

         for(Enumeration ids = characterCache.table.keys(); ids.hasMoreElements(); ) {
            PlayerCharacter character = PlayerCharacter.findById(((Integer)ids.nextElement()).intValue());
            Actor actor = new Actor();
            PacketWriter.initActor(actor, 3, character.objectId, 0);
            PacketWriter.saveActor(actor);
            characters.addElement(character);
         }

         characterCache.table.clear();
         break;
      case 145:
         for(int count = stream.read(), i = 0; i < count; ++i) {
            Lists.items.addElement(new Label(stream.readInt(), readString(stream)));
         }
         break;
      case 200:
         Vector npcs = (Vector)Scene.listPanel.data;
         npcs.removeAllElements();

         for(int count = stream.read(), i = 0; i < count; ++i) {
            ActionMenu menu = new ActionMenu();
            menu.typeKey = stream.readShort();
            menu.title = readString(stream);
            menu.kind = stream.readByte();
            menu.extra = stream.readByte();
            menu.amount = stream.readInt();
            menu.code = stream.readByte();
            menu.slot = stream.readByte();
            menu.writeTo(PacketWriter.actors);
            npcs.addElement(menu);
         }
         break;
      case 201:
         int type = stream.readShort();
         int arg = stream.readInt();
         String text = readString(stream);
         int buttons = stream.readByte();
         int prompt = stream.readByte();
         GameMain.textPrompt = prompt == 1;
         GameMain.codePrompt = prompt == 2;
         GameData.extraItem = GameMain.codePrompt ? new StringItem(null, text) : null;
         showDialog(type, arg, text, buttons);
         break;
      case 203:
         GameMain.guildId = stream.readInt();
         Party.instance.active = stream.readByte() != 0;
         player.getOrCreateAppearance().school = stream.readByte();
         hpPotions[0] = hpPotions[1] = stream.readShort();
         mpPotions[0] = mpPotions[1] = stream.readShort();
         PlayerCharacter.stateBlock.maxHp = stream.readInt();
         PlayerCharacter.stateBlock.lastMessage = stream.readByte() != 0;
         break;
      case 204:
         Quest.registry.removeAllElements();

         for(int count = stream.read(), i = 0; i < count; ++i) {
            Quest quest = new Quest();
            quest.read(stream.read(), stream);
            Quest.registry.addElement(quest);
         }
         break;
      default:
         break;
      }
   }
}
