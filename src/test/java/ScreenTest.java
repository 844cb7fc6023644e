/*
 * Exercises EventNode screens. GameUi.createEvent fills lines from a node's id and data, FIRE on
 * an input line opens GameUi.form for that field, and OK writes the text back. Dialog, back and
 * chat commands move between nodes, and the tests check what each sends. text() joins a node's
 * lines with '|'. enter() stands for a user choosing a line and confirming text, and other test
 * classes use both.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ScreenTest {
   @Before
   public void setUp() throws Exception {
      Host.start();
      Host.reset();
   }

   static String text(EventNode node) {
      StringBuffer all = new StringBuffer();
      for(int i = 0; i < node.lines.size(); ++i) {
         all.append(i == 0 ? "" : "|").append(node.lines.elementAt(i));
      }
      return all.toString();
   }

   /** FIRE on input line `line` of the current node, then OK with text. */
   static void enter(int line, String text) {
      // The cursor picks which input line the fire opens. OK then stores the text for that field.
      GameData.currentMenu.cursor = line;
      Tribe.fire(GameData.currentMenu);
      GameUi.form.input.setString(text);
      GameUi.form.commandAction(InputForm.okCommand, GameUi.form);
   }

   @Test
   public void signInSendsAccountAndPasswordThenOpensTheScene() throws Exception {
      GameData.currentMenu = GameUi.createEvent(null, null, 192);
      enter(0, "admin");
      assertEquals("T\u00e0i kho\u1ea3n <\u8f93\u5165\u6587\u5b57admin>", GameData.currentMenu.lines.elementAt(0));
      assertEquals(192, GameData.currentMenu.id);
      enter(1, "secret");
      DataInputStream body = Host.expect(1);
      assertEquals("admin", body.readUTF());
      assertEquals("secret", body.readUTF());
      assertSame(Scene.listPanel, GameData.currentMenu);
   }

   @Test
   public void linesComeFromTheNodesData() throws Exception {
      Quest quest = new Quest();
      quest.nameText = "Q";
      quest.description = "D";
      ItemInfo info = new ItemInfo();
      info.item = new Inventory();
      info.item.name = "I";
      Vector list = new Vector();
      list.addElement(quest);
      list.addElement(new Label(1, "L"));
      list.addElement(info);
      list.addElement(new Object[]{"O", new Short((short)1)});
      // Each row shows a quest's nameText, a Label's name, an item's name, or an Object[]'s first
      // element.
      assertEquals("Q|L|I|O", text(GameUi.createEvent(null, list, 147)));
      assertEquals("<\u989c\u8272ffff00>Q|D", text(GameUi.createEvent(null, quest, 23)));
      GameAssets.chatText = "";
      // Data is an int[] of -20 and 29 plus a prompt. The line is the prompt followed by input
      // markup holding chatText, empty here.
      assertEquals("T\u00ean bang\uff1a <\u8f93\u5165\u6587\u5b57>",
            text(GameUi.createEvent(null, new Object[]{new int[]{-20, 29}, "T\u00ean bang\uff1a"}, 139)));
      GameData.serial = "12";
      GameData.code = "";
      assertEquals("Nh\u1eadp lv <\u8f93\u5165\u6570\u5b5712>|T\u00ean h\u00e0ng <\u8f93\u5165\u6587\u5b57>", text(GameUi.createEvent(null, null, 18)));
      assertEquals(2, GameUi.createEvent(null, null, 103).lines.size());
      assertEquals("<\u8f93\u5165\u6587\u5b57>", text(GameUi.createEvent(null, null, 163)));
      Inventory.bagList.removeAllElements();
      Inventory.bagList.addElement(info);
      assertEquals("I", text(GameUi.createEvent(null, null, 198)));
      ActionMenu menu = new ActionMenu();
      menu.chatLines.addElement(new Object[]{new Byte((byte)104), new Label(0xff0000, "hi")});
      menu.entries = new Vector();
      menu.entries.addElement(new Object[]{new Byte((byte)50)});
      menu.entries.addElement(new Object[]{new Byte((byte)0), quest});
      // Node 148 lists chat lines first and then its entries: byte 50 as its fixed label and a
      // quest entry as the quest's name. Node 138 shows only the chat lines.
      assertEquals("<\u989c\u8272ff0000>hi|R\u01b0\u01a1ng \u0111\u1ed3|Q", text(GameUi.createEvent(null, menu, 148)));
      assertEquals("<\u989c\u8272ff0000>hi", text(GameUi.createEvent(null, menu, 138)));
   }

   @Test
   public void fireOnAnInputLineOpensTheFormWithThatField() throws Exception {
      GameUi.handleCommand(18, null);
      GameData.currentMenu.cursor = 1;
      Tribe.fire(GameData.currentMenu);
      assertEquals(1, InputForm.currentField);
      assertEquals(1, InputForm.fieldIndices[1]);
      assertEquals("T\u00ean h\u00e0ng", GameUi.form.getTitle());
      GameData.currentMenu.cursor = 0;
      Tribe.fire(GameData.currentMenu);
      assertEquals("Nh\u1eadp lv", GameUi.form.getTitle());
      assertEquals(2, GameUi.form.input.getMaxSize());
   }

   @Test
   public void dialogYesSendsArgAndOneAndNoSendsNothing() throws Exception {
      // Cursor 1 chooses yes: the dialog closes and sends id 55 with the argument 7 and then 1.
      GameClient.showDialog(55, 7, "?", 1);
      GameMain.dialog.cursor = 1;
      Tribe.fire(GameMain.dialog);
      assertFalse(GameMain.dialogMode);
      DataInputStream body = Host.expect(55);
      assertEquals(7, body.readInt());
      assertEquals(1, body.readInt());
      GameClient.showDialog(56, 8, "?", 1);
      // Back on dialog 56 and closing the id -1 info dialog send nothing. The next frame read is
      // the 57 sent after them.
      Tribe.gameScreen.commandAction(Tribe.gameScreen.backCommand, Tribe.gameScreen);
      GameClient.showDialog(-1, 1, "info", -1);
      Tribe.fire(GameMain.dialog);
      assertFalse(GameMain.dialogMode);
      GameClient.send(null, 57);
      assertEquals(57, Host.in.readShort());
   }

   @Test
   public void dialogPromptTakesTextAndYesSendsIt() throws Exception {
      // Packet 201: dialog id 77, argument 3, text, then two bytes. With these values it opens a
      // code prompt.
      Host.push(201, new Host.Body().s(77).i(3).u("code?").b(1).b(2));
      Host.until(() -> GameMain.dialogMode);
      assertTrue(GameMain.codePrompt);
      GameMain.dialog.cursor = 1;
      Tribe.fire(GameMain.dialog);
      assertEquals(8, GameUi.form.input.getMaxSize());
      GameUi.form.input.setString("1234");
      GameUi.form.commandAction(InputForm.okCommand, GameUi.form);
      assertEquals("<\u8f93\u5165\u6587\u5b571234>", GameMain.dialog.lines.elementAt(1));
      GameMain.dialog.cursor = 2;
      Tribe.fire(GameMain.dialog);
      DataInputStream body = Host.expect(77);
      assertEquals(3, body.readInt());
      assertEquals(1, body.readInt());
      assertEquals("1234", body.readUTF());
   }

   @Test
   public void backStepsToTheParentAndChatOpens163() throws Exception {
      // The chat command opens node 163. Back from node 18 returns to 163, and back from 163
      // returns to the scene list.
      Tribe.gameScreen.commandAction(Tribe.gameScreen.chatCommand, Tribe.gameScreen);
      assertEquals(163, GameData.currentMenu.id);
      GameUi.handleCommand(18, null);
      Tribe.gameScreen.commandAction(Tribe.gameScreen.backCommand, Tribe.gameScreen);
      assertEquals(163, GameData.currentMenu.id);
      MenuActions.back();
      assertSame(Scene.listPanel, GameData.currentMenu);
   }
}
