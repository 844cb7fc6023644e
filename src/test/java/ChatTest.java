/*
 * Drives the chat input form in the running client and checks what reaches the loopback server.
 * Most tests open the chat node with GameUi.handleCommand and Tribe.fire, type into
 * GameUi.form.input, fire one of the form's commands, then read the outgoing packet with
 * Host.expect. The single bag item set up before each test is what an item tag such as [0] in
 * typed text resolves to. Pushed standing packets and emote and chest picks are shown changing
 * what the form offers and holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

public class ChatTest {
   @Before
   public void setUp() throws Exception {
      // start connects only once per JVM. reset closes open nodes and drains unread packets, so
      // traffic left by one test cannot satisfy another test's expect.
      Host.start();
      Host.reset();
      // The bag is emptied and given one item with icon 12. The expected markup in the world-chat
      // test shows [0] resolving to that icon.
      Inventory.bagList.removeAllElements();
      ItemInfo info = new ItemInfo();
      info.item = new Inventory();
      info.item.name = "Binh";
      info.item.icon = 12;
      Inventory.bagList.addElement(info);
   }

   @Test
   public void textTypedIntoTheChatFormGoesOutOnItsChannel() throws Exception {
      GameUi.handleCommand(163, null);
      Tribe.fire(GameData.currentMenu);
      assertEquals(40, GameUi.form.input.getMaxSize());
      // Both tags are rewritten into angle-bracket markup before sending. The emote tag keeps its
      // number, and [0] becomes item markup carrying the bag item's icon 12.
      GameUi.form.input.setString("hi [\u8868\u60c53] [0]");
      GameUi.form.commandAction(InputForm.worldCommand, GameUi.form);
      DataInputStream body = Host.expect(138);
      // The channel goes out as an int ahead of the UTF text. Here the world command writes -4 and
      // leaves the public channel active.
      assertEquals(-4, body.readInt());
      assertEquals("hi <\u8868\u60c53> <\u56fe\u724712>", body.readUTF());
      assertEquals(GameData.publicChannel, GameData.activeChannel);
   }

   @Test
   public void pushedStandingLetsAPotionBeUsedAgainAndOffersGuildAndPartyChat() throws Exception {
      // Packet 203 body: int 7, two bytes, shorts 2 and 0, an int and a byte. The until condition
      // shows the int landing in GameMain.guildId and the first short in GameClient.hpPotions[1].
      Host.push(203, new Host.Body().i(7).b(1).b(0).s(2).s(0).i(0).b(0));
      Host.until(() -> GameMain.guildId == 7 && GameClient.hpPotions[1] == 2);
      Inventory potion = ItemTest.item(2, "p");
      // With the counter at 2, tryEquip succeeds and sends packet 78. A second push lowers the
      // counter to 1, and the same potion is still accepted.
      assertTrue(ItemInfo.tryEquip(potion));
      Host.expect(78);
      Host.push(203, new Host.Body().i(7).b(1).b(0).s(1).s(0).i(0).b(0));
      Host.until(() -> GameClient.hpPotions[1] == 1);
      assertTrue(ItemInfo.tryEquip(potion));
      Host.expect(78);
      GameUi.handleCommand(163, null);
      Tribe.fire(GameData.currentMenu);
      GameUi.form.input.setString("hi");
      // Once a guild id is set, the guild command sends on channel -5 and the party command on -1.
      GameUi.form.commandAction(InputForm.guildCommand, GameUi.form);
      assertEquals(-5, Host.expect(138).readInt());
      GameUi.form.commandAction(InputForm.partyCommand, GameUi.form);
      assertEquals(-1, Host.expect(138).readInt());
   }

   @Test
   public void okOnTheGuildNameStoresItAndConfirmSendsIt() throws Exception {
      ActionMenu guild = new ActionMenu();
      guild.kind = 20;
      // A kind-20 menu opened as node 148 has an input line whose form allows only 5 characters.
      // OK both stores the text in GameAssets.chatText and sends packet 29 with -20 and the text,
      // leaving node 148 open.
      guild.buildEntries();
      GameUi.handleCommand(148, guild);
      Tribe.fire(GameData.currentMenu);
      ScreenTest.enter(0, "abcde");
      assertEquals(5, GameUi.form.input.getMaxSize());
      assertEquals("abcde", GameAssets.chatText);
      DataInputStream body = Host.expect(29);
      assertEquals(-20, body.readInt());
      assertEquals("abcde", body.readUTF());
      assertEquals(148, GameData.currentMenu.id);
   }

   @Test
   public void emptyNumberIsIgnoredAndTooLongTextIsNotSent() throws Exception {
      GameUi.handleCommand(41, null);
      // An empty numeric entry under node 41 is ignored on OK.
      GameUi.form.input = InputForm.numericInput;
      GameUi.form.input.setString("");
      GameUi.form.commandAction(InputForm.okCommand, GameUi.form);
      GameUi.handleCommand(163, null);
      Tribe.fire(GameData.currentMenu);
      GameUi.form.input.setMaxSize(50);
      // This is 41 characters, one over the 40 the chat form normally allows, so the world command
      // sends nothing. Packet 57 is sent right after and read as the next frame, which proves
      // nothing went out before it.
      GameUi.form.input.setString("12345678901234567890123456789012345678901");
      GameUi.form.commandAction(InputForm.worldCommand, GameUi.form);
      GameClient.send(null, 57);
      assertEquals(57, Host.in.readShort());
   }

   @Test
   public void parseChatTagsTurnsTagsIntoMarkup() {
      // With one bag entry, [0] becomes item markup and [1] stays literal text. A typed '>' turns
      // into ']' and '<' into '[', so "<0]" becomes the tag [0] and is then converted.
      assertEquals("a<\u56fe\u724712>b", InputForm.parseChatTags("a[0]b", 40));
      assertEquals("<\u8868\u60c529>", InputForm.parseChatTags("[\u8868\u60c529]", 40));
      assertEquals("[1] x", InputForm.parseChatTags("[1] x", 40));
      assertEquals("a]b<\u56fe\u724712>", InputForm.parseChatTags("a>b<0]", 40));
      // Emote 29 converts but emote 30 does not; the emote list holds 30 entries. Markup typed in
      // angle brackets comes back as bracket text.
      assertEquals("[\u8868\u60c530]", InputForm.parseChatTags("<\u8868\u60c530>", 40));
      String head = "123456789012345678901234567890123456";
      // 36 characters plus a five-character emote markup would make 41, over the limit of 40, so
      // the tag is dropped and only the head remains.
      assertEquals(head, InputForm.parseChatTags(head + "[\u8868\u60c51]", 40));
   }

   @Test
   public void emoteAndChestPicksGoIntoTheForm() throws Exception {
      GameUi.handleCommand(163, null);
      Tribe.fire(GameData.currentMenu);
      GameUi.form.input.setString("");
      // A command with the emote label points EmotePicker at this form. Selecting index 4 appends
      // that emote's tag.
      GameUi.form.commandAction(new javax.microedition.lcdui.Command("\u8868\u60c5", 1, 1), GameUi.form);
      assertSame(GameUi.form, EmotePicker.target);
      GameMain.emoteList.setSelectedIndex(4, true);
      new EmotePicker().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, GameMain.emoteList);
      // The chest command opens node 198, listing the bag. Firing on it returns to 163 and appends
      // the item tag [0].
      GameUi.form.commandAction(InputForm.chestCommand, GameUi.form);
      assertEquals(198, GameData.currentMenu.id);
      Tribe.fire(GameData.currentMenu);
      assertEquals(163, GameData.currentMenu.id);
      assertEquals("[\u8868\u60c54][0]", GameUi.form.input.getString());
      assertEquals(30, GameMain.emoteList.size());
   }
}
