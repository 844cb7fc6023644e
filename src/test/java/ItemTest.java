/*
 * Checks ItemInfo's item panels, side-by-side comparisons, equip rules, and number and name
 * formatting. Items come from item(), which fills a 26-entry stats array from index and value
 * pairs. Output is read back with panel(), the info panel's lines joined with '|' and then
 * cleared, or with lastMessage(), the last Label in GameClient.messageList. setUp fixes the player
 * at level 10 and school 3, which the equip checks are measured against.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ItemTest {
   @Before
   public void setUp() throws Exception {
      Host.start();
      Host.reset();
      GameClient.player.level = 10;
      GameClient.player.getOrCreateAppearance().school = 3;
   }

   /** Equipment stats: level, main, sub, gem values, sockets and the last three fixed slots. */
   static Inventory item(int type, String name, int... set) {
      Inventory item = new Inventory();
      // The id is 700 plus the type, so packets can be checked by id: type 2 gives 702 and type 21
      // gives 721.
      item.id = 700 + type;
      item.type = (byte)type;
      item.name = name;
      item.stats = new char[26];
      // Stats 24 and 25 default to 30 and 40, which the panel shows as 30/40. Setting index 24 to
      // 5 gives 5/40 instead.
      item.stats[24] = 30;
      item.stats[25] = 40;
      // Arguments are read as index, value pairs. For example, item(41, "cu", 0, 5, 1, 10) sets
      // stats[0]=5 and stats[1]=10, and an odd count would overrun set.
      for(int i = 0; i < set.length; i += 2) {
         item.stats[set[i]] = (char)set[i + 1];
      }
      return item;
   }

   static String panel() {
      String text = ScreenTest.text(GameUi.infoPanel);
      // Clearing after reading leaves the panel empty for the next check, which until relies on
      // when it waits for lines to appear.
      GameUi.infoPanel.clear();
      return text;
   }

   static String lastMessage() {
      return ((Label)GameClient.messageList.lastElement()).name;
   }

   @Test
   public void itemChosenInTheShopShowsItsDetailsAndTheComparison() throws Exception {
      PlayerCharacter.equippedItems[0] = null;
      ActionMenu shop = new ActionMenu();
      shop.kind = 52;
      shop.typeKey = 1501;
      shop.buildEntries();
      shop.selected = new Vector();
      ItemInfo info = new ItemInfo();
      info.item = new Inventory();
      info.item.id = 701;
      shop.selected.addElement(info);
      GameUi.handleCommand(148, shop);
      // Entry 0 of the shop opens node 125. Firing that node sends packet 202 with the chosen
      // item's id 701.
      shop.execute(0);
      assertEquals(125, GameData.currentMenu.id);
      // Reply: name, three bytes, a short, value 900, a stat count of 26, then 26 chars. Stats 0
      // and 1 are 8 and 20, 2 to 23 are zero, and 24 and 25 are 30 and 40, followed by trailing
      // fields.
      Host.Body reply = new Host.Body().u("\u9ad8\u624b\u7684\u5251").b(1).b(41).b(0).s(3).i(900).b(26).c(8).c(20);
      for(int i = 2; i < 24; ++i) {
         reply.c(0);
      }
      reply.c(30).c(40).s(0).s(0).s(0).s(0).s(0).i(0).s(0);
      // Pass 0 runs with nothing in equipment slot 0, so no comparison appears. After it, an item
      // named cu is equipped, and pass 1 adds a second detail block after 30/40 plus a comparison
      // naming cu. Pushing the same Body twice works because push copies its bytes each time.
      for(int pass = 0; pass < 2; ++pass) {
         Tribe.fire(GameData.currentMenu);
         assertEquals(701, Host.expect(202).readInt());
         Host.push(202, reply);
         Host.until(() -> GameUi.infoPanel.lines.size() > 0);
         String text = panel();
         assertTrue(text, text.startsWith("<\u989c\u8272ff00ff>Trang bi\u0323 |<\u989c\u8272eb40f6>\u9ad8\u624b\u7684\u5251|"
               + "<\u989c\u8272ffffff>\u0110\u00f4\u0300 du\u0300ng chung|Tri\u0323 gia\u0301  900|<\u989c\u8272ffffff> C\u00e2\u0301p  8<\u989c\u8272ffffff>|"
               + "T\u00e2\u0301n c\u00f4ng 20|"));
         assertEquals(pass == 1, text.indexOf("30/40||<\u989c\u8272ff00ff>Trang bi\u0323 |<\u989c\u8272eb40f6>\u9ad8\u624b\u7684\u5251") > 0);
         assertEquals(pass == 1, text.indexOf("So sa\u0301nh|<\u989c\u8272ffffff>cu|") > 0);
         PlayerCharacter.equippedItems[0] = item(41, "cu", 0, 5, 1, 10);
      }
      // Emptied again so other tests see no item in slot 0.
      PlayerCharacter.equippedItems[0] = null;
   }

   @Test
   public void showItemInfoByType() {
      // stats[0]=12 is above the player's level 10, and the level line gets the ff0000 colour tag.
      // stats[23] has 2 in its high byte, shown as 2 on the upgrade line, and 24 set to 5 gives
      // 5/40.
      ItemInfo.showItemInfo(-1, item(41, "a", 0, 12, 22, 3 << 8, 18, 5, 23, 2 << 8 | 1, 24, 5));
      String equipment = panel();
      assertTrue(equipment.indexOf("<\u989c\u8272ff0000> C\u00e2\u0301p  12") > 0);
      assertTrue(equipment.indexOf("<\u989c\u827245f7f3>Ngo\u0323c  <\u589e\u654814><\u589e\u65480><\u589e\u65480>") > 0);
      assertTrue(equipment.indexOf("<\u989c\u827240f651>\u7ea2\u0110a\u0301 quy\u0301 ") > 0);
      assertTrue(equipment.indexOf("N\u00e2ng C\u00e2\u0301p   2|<\u989c\u8272ffffff>\u0110\u00f4\u0300 bi\u0323 khoa\u0301") > 0);
      assertTrue(equipment.endsWith("<\u989c\u8272ff0000>\u0110\u00f4\u0300 h\u01b0 n\u0103\u0323ng  5/40"));
      // For type 2, the panel ends with stat 1 as a +100 line.
      Inventory potion = item(2, "p", 0, 1, 1, 100);
      ItemInfo.showItemInfo(2, potion);
      assertTrue(panel().endsWith("T\u0103ng +100"));
      // Type 24 is shown from the power and exp fields rather than stats.
      Inventory soul = new Inventory();
      soul.type = 24;
      soul.power = 5;
      soul.exp = 7;
      ItemInfo.showItemInfo(2, soul);
      assertEquals("<\u989c\u8272ffffff>S\u01b0\u0301c ma\u0323nh (SM) <\u989c\u827200ff00>5|<\u989c\u8272ffffff>Kinh nghi\u00ea\u0323m  <\u989c\u8272ffff00>7"
            + "|<\u989c\u8272ffffff>\u0110i\u00ea\u0309m t\u0103ng c\u00e2\u0301p  <\u989c\u8272ffff00>0", panel());
      Inventory plain = new Inventory();
      plain.type = 1;
      // For type 1, the stats chars are shown as raw text at the end of the panel.
      plain.stats = "ab".toCharArray();
      ItemInfo.showItemInfo(2, plain);
      assertTrue(panel().endsWith("|ab"));
   }

   @Test
   public void showCompareBySideOfSixty() {
      // Types 41 and 42 compare stat 5 directly, 3 >> 4. Types 41 and 70 do not share that stat,
      // so each side shows 0 for the stat the other has.
      ItemInfo.showCompare(item(41, "a", 5, 3), item(42, "b", 5, 4));
      assertTrue(panel().indexOf("T\u0103ng ma\u0301u 3 >> 4") > 0);
      ItemInfo.showCompare(item(41, "a", 5, 3), item(70, "b", 6, 4));
      String sides = panel();
      assertTrue(sides.indexOf("T\u0103ng ma\u0301u 3 >> 0") > 0);
      assertTrue(sides.indexOf("Force 0 >> 4") > 0);
      ItemInfo.showCompare(item(2, "a"), item(41, "b"));
      assertTrue(panel().indexOf("|<\u989c\u8272ffffff>\u0110\u00f4\u0300 du\u0300ng chung||<\u989c\u8272ff0000> Kh\u00f4ng pha\u0309i") > 0);
   }

   @Test
   public void tryEquipChecksLevelSchoolAndPotionCounters() throws Exception {
      // stats[0]=11 is over level 10, so equipping is refused and a message is posted.
      assertFalse(ItemInfo.tryEquip(item(41, "a", 0, 11)));
      assertEquals("Kh\u00f4ng \u0111u\u0309 c\u00e2\u0301p\uff01", lastMessage());
      // With school 3, types 70, 52 and 44 are accepted and 62, 53 and 45 refused. None of these
      // items sets a level.
      assertTrue(ItemInfo.tryEquip(item(70, "a")));
      assertTrue(ItemInfo.tryEquip(item(52, "a")));
      assertTrue(ItemInfo.tryEquip(item(44, "a")));
      assertFalse(ItemInfo.tryEquip(item(62, "a")));
      assertFalse(ItemInfo.tryEquip(item(53, "a")));
      assertFalse(ItemInfo.tryEquip(item(45, "a")));
      GameClient.hpPotions[0] = GameClient.hpPotions[1] = 3;
      // With both potion counters at 3, the first use sends packet 78 with id 702 and the second
      // is refused with a message.
      assertTrue(ItemInfo.tryEquip(item(2, "p")));
      assertEquals(702, Host.expect(78).readInt());
      assertFalse(ItemInfo.tryEquip(item(2, "p")));
      assertEquals("Thu\u00f4\u0301c \uff01", lastMessage());
      // Type 21 sends packet 117 with 1 and the item id 721.
      ItemInfo.tryEquip(item(21, "t"));
      DataInputStream body = Host.expect(117);
      assertEquals(1, body.readInt());
      assertEquals(721, body.readInt());
   }

   @Test
   public void formatNumberColourGradeAndBoost() {
      // formatNumber groups digits in threes with spaces and keeps the sign.
      assertEquals("1 234 567", ItemInfo.formatNumber(1234567));
      assertEquals("123 456", ItemInfo.formatNumber(123456));
      assertEquals("-1 234", ItemInfo.formatNumber(-1234));
      assertEquals("00a0e9", ItemInfo.getQualityColor("\u4fa0\u5ba2\u7684\u9ad8\u624b\u7684"));
      assertEquals("ffffff", ItemInfo.getQualityColor("x"));
      assertEquals(2, ItemInfo.getGradeLevel("\u5b97\u5e08\u7684\u9ad8\u624b\u7684"));
      assertEquals(4, ItemInfo.getGradeLevel("\u795e\u79d8\u7684"));
      // Only the first case is boostable: type 41 with stats[23]=2. Type 41 with 3 and type 30
      // with 2 are not.
      assertTrue(ItemInfo.isBoostable(item(41, "a", 23, 2)));
      assertFalse(ItemInfo.isBoostable(item(41, "a", 23, 3)));
      assertFalse(ItemInfo.isBoostable(item(30, "a", 23, 2)));
   }
}
