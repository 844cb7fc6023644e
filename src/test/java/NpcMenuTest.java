/*
 * Covers how ActionMenu builds its entry list for each kind and resolves an NPC's status from its
 * quests. It also covers when the menu requests its data and how each reply kind fills its lists.
 * Two tests run end to end, from a pushed NPC packet through the scene list to the packet the
 * chosen entry sends. entries() lists the first element of each entry, joined by spaces. status()
 * builds a menu with a leading byte-104 entry and then one quest entry per given state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class NpcMenuTest {
   @Before
   public void setUp() throws Exception {
      Host.start();
      Host.reset();
   }

   static String entries(int kind, int typeKey) {
      ActionMenu menu = new ActionMenu();
      // Narrowed to byte and short as the fields hold them, so a kind of -47 stays negative.
      menu.kind = (byte)kind;
      menu.typeKey = (short)typeKey;
      menu.buildEntries();
      StringBuffer ids = new StringBuffer();
      for(int i = 0; i < menu.entries.size(); ++i) {
         ids.append(i == 0 ? "" : " ").append(((Object[])menu.entries.elementAt(i))[0]);
      }
      return ids.toString();
   }

   static Quest quest(int state, int nameId) {
      Quest quest = new Quest();
      quest.state = (byte)state;
      quest.nameId = (short)nameId;
      return quest;
   }

   static byte status(int... states) {
      ActionMenu menu = new ActionMenu();
      menu.writeTo(new Cache());
      menu.entries = new Vector();
      menu.entries.addElement(new Object[]{new Byte((byte)104)});
      for(int i = 0; i < states.length; ++i) {
         // Each quest's nameId is its position among the given states.
         menu.entries.addElement(new Object[]{new Byte((byte)0), quest(states[i], i)});
      }
      // The result is copied into actor.status, which the next line checks.
      menu.resolveState();
      assertEquals(menu.state, menu.actor.status);
      return menu.state;
   }

   @Test
   public void pushedNpcChosenOnTheSceneShowsItsItemsAndAnItemSendsItsPacket() throws Exception {
      // Packet 200: count 1, typeKey 301, name, kind 53, then further fields. The NPC becomes the
      // only entry in the scene list's data.
      Host.push(200, new Host.Body().b(1).s(301).u("Vo dai").b(53).b(0).i(0).b(1).b(0));
      Host.until(() -> ((Vector)Scene.listPanel.data).size() == 1 && ((ActionMenu)((Vector)Scene.listPanel.data).elementAt(0)).typeKey == 301);
      assertEquals("Vo dai", Scene.listPanel.lines.elementAt(0));
      // The menu's actor is the one PacketWriter.findActor returns for its typeKey.
      assertSame(PacketWriter.findActor(301), ((ActionMenu)((Vector)Scene.listPanel.data).elementAt(0)).actor);
      Scene.listPanel.cursor = 0;
      Tribe.fire(Scene.listPanel);
      assertEquals(148, GameData.currentMenu.id);
      assertEquals("V\u00f5 challege", GameData.currentMenu.lines.elementAt(0));
      assertEquals("C\u1ea1nh tranh v\u00f5 thu\u1eadt", GameData.currentMenu.lines.elementAt(1));
      GameData.currentMenu.cursor = 1;
      Tribe.fire(GameData.currentMenu);
      assertEquals(1, Host.expect(139).readInt());
   }

   @Test
   public void itemsDependOnTheKind() throws Exception {
      // Kind 28 yields seven entries, while kind 104 yields only 104.
      assertEquals("28 27 26 87 92 104 57", entries(28, 1201));
      assertEquals("104", entries(104, 1202));
      int maxHp = PlayerCharacter.stateBlock.maxHp;
      // For kind 83, maxHp 11 gives entries 110 and 111, while 10 gives 109.
      PlayerCharacter.stateBlock.maxHp = 11;
      assertEquals("83 110 111 104 57", entries(83, 1203));
      PlayerCharacter.stateBlock.maxHp = 10;
      assertEquals("83 109 104 57", entries(83, 1204));
      PlayerCharacter.stateBlock.maxHp = maxHp;
      // A negative kind lists its absolute value. Building it also sends packet 41 with the
      // typeKey.
      assertEquals("47 104 57", entries(-47, 1205));
      assertEquals(1205, Host.expect(41).readShort());
      GameClient.player.getOrCreateAppearance().school = 0;
      assertTrue(ActionMenu.describe(8).startsWith("H\u1ecdc"));
   }

   @Test
   public void resolveStateTakesTwoFirstThenZeroOverOne() {
      // Worked cases: states 1 and 3 give 0, states 3 and 2 give 2, states 8 and 10 give 1, and a
      // lone 4 or no quests gives -1.
      assertEquals(0, status(1, 3));
      assertEquals(2, status(3, 2));
      assertEquals(1, status(8, 10));
      assertEquals(-1, status(4));
      assertEquals(-1, status());
   }

   @Test
   public void requestUpdateAsksOnlyWhileTheCachedListIsMissingOrEmpty() throws Exception {
      ActionMenu chest = new ActionMenu();
      chest.kind = 50;
      chest.typeKey = 1301;
      // Kind 50 sends packet 50 with an empty body.
      chest.requestUpdate();
      chest.requestUpdate();
      assertEquals(0, Host.expect(50).available());
      chest.requestUpdate();
      Host.expect(50);
      // With the selected list non-empty, no request goes out. The next frame read is the 57 sent
      // right after.
      chest.selected.addElement("x");
      chest.requestUpdate();
      GameClient.send(null, 57);
      assertEquals(57, Host.in.readShort());
   }

   @Test
   public void repliesFillTheirLists() throws Exception {
      ActionMenu menu = new ActionMenu();
      menu.typeKey = 5;
      menu.writeTo(new Cache());
      menu.selected = new Vector();
      // Each reply body starts with a count byte. Kinds 26, 34 and 121 leave their own entry at
      // index 0, while 83 and 52 append after what is already there.
      menu.read(26, new Host.Body().b(1).u("entry").in());
      assertEquals("entry", ((ListEntry)menu.selected.elementAt(0)).text);
      menu.read(34, new Host.Body().b(1).s(11).u("Diet soi").u("10 con").in());
      // The quest's second text is cached under key 0.
      assertEquals(18, ((Quest)menu.selected.elementAt(0)).state);
      assertEquals("10 con", ((Quest)menu.selected.elementAt(0)).cache.get(new Integer(0)));
      menu.read(121, new Host.Body().b(1).i(9).u("trade").u("hint").in());
      assertEquals("hint", ((Label)menu.selected.elementAt(0)).hint);
      menu.read(83, new Host.Body().b(1).u("Lac").s(3).s(100).in());
      assertEquals("Lac", ((Object[])menu.selected.elementAt(1))[0]);
      menu.read(52, new Host.Body().b(1).i(7).u("Kiem").b(1).b(0).s(5).in());
      assertEquals(99, ((ItemInfo)menu.selected.elementAt(2)).quantity);
      menu.read(104, new Host.Body().b(1).i(0xffff00).u("chao").in());
      // Chat lines are numbered, so the first becomes "1.chao".
      assertEquals("1.chao", ((Label)((Object[])menu.chatLines.elementAt(0))[1]).name);
      menu.read(50, new Host.Body().b(1).i(601).u("Binh").b(1).b(5).i(3).in());
      assertEquals(5, ((ItemInfo)Inventory.bagList.elementAt(0)).quantity);
      // With typeKey 0, a kind-52 reply fills Inventory.storeList rather than selected.
      menu.typeKey = 0;
      Inventory.storeList.removeAllElements();
      menu.read(52, new Host.Body().b(1).i(8).u("Giap").b(1).b(2).s(1).in());
      assertEquals("Giap", ((ItemInfo)Inventory.storeList.elementAt(0)).item.name);
      Quest.registry.removeAllElements();
      Quest held = quest(2, 21);
      Quest.registry.addElement(held);
      menu.entries = new Vector();
      // Of three quests, 21 is already registered and is reused as the same object. Quest 22, with
      // state byte 3, is left out, and quest 23 is created anew. The held quest's state 2 makes
      // the menu state 2.
      menu.read(41, new Host.Body().b(3).b(1).s(21).u("a").u("").b(3).s(22).u("b").u("").b(0).s(23).u("c").u("").in());
      assertEquals(2, menu.entries.size());
      assertSame(held, ((Object[])menu.entries.elementAt(0))[1]);
      assertEquals("c", ((Quest)((Object[])menu.entries.elementAt(1))[1]).nameText);
      assertEquals(2, menu.state);
   }

   @Test
   public void pushedQuestLogGivesTheNpcStatusTwoAndChoosingTheQuestHandsItIn() throws Exception {
      // Packet 204 logs quest 41 with state 2 before the NPC with kind -47 and typeKey 302
      // arrives.
      Host.push(204, new Host.Body().b(1).b(2).s(41).u("Giao thu").u("Mang thu"));
      Host.push(200, new Host.Body().b(1).s(302).u("Nhiem vu").b(-47).b(0).i(0).b(1).b(0));
      Host.until(() -> ((Vector)Scene.listPanel.data).size() == 1 && ((ActionMenu)((Vector)Scene.listPanel.data).elementAt(0)).typeKey == 302);
      ActionMenu npc = (ActionMenu)((Vector)Scene.listPanel.data).elementAt(0);
      Scene.listPanel.cursor = 0;
      Tribe.fire(Scene.listPanel);
      assertEquals(302, Host.expect(41).readShort());
      // The NPC's quest reply lists quest 41, so the registered quest's state 2 becomes the NPC's
      // status.
      Host.push(41, new Host.Body().b(1).b(1).s(41).u("Giao thu").u(""));
      Host.until(() -> npc.state == 2);
      assertEquals(2, npc.actor.status);
      // The last line hands the quest in with packet 42: quest id as a short, byte 1, then the
      // NPC's typeKey.
      GameData.currentMenu.cursor = GameData.currentMenu.lines.size() - 1;
      Tribe.fire(GameData.currentMenu);
      DataInputStream body = Host.expect(42);
      assertEquals(41, body.readShort());
      assertEquals(1, body.readByte());
      assertEquals(302, body.readShort());
   }

   @Test
   public void riderPlaceChosenGoesTo210() throws Exception {
      ActionMenu rider = new ActionMenu();
      rider.kind = 83;
      rider.typeKey = 1401;
      rider.buildEntries();
      rider.selected = new Vector();
      rider.selected.addElement(new Object[]{"Lac", new Short((short)3), new Short((short)100)});
      GameUi.handleCommand(148, rider);
      // The first fire opens the kind-83 node from 148. Firing the place then opens node 210,
      // whose data is the place's first Short.
      Tribe.fire(GameData.currentMenu);
      assertEquals(83, GameData.currentMenu.id);
      Tribe.fire(GameData.currentMenu);
      assertEquals(210, GameData.currentMenu.id);
      assertEquals(new Short((short)3), GameData.currentMenu.data);
   }
}
