/*
 * Checks how the client builds and updates player characters from packets 6, 7, 12 and 14, and how
 * the scene lists them and reacts when one is chosen. Each test starts and resets Host. Host.push
 * hands a reply to the client, Host.expect reads a request the client sent, and Host.until waits
 * until a condition holds. Bodies are built with Host.Body's writers and are fed in either through
 * Host or straight into read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

public class CharacterTest {
   @Before
   public void setUp() throws Exception {
      Host.start();
      Host.reset();
   }

   /** Reply 6 for head, wearing equip in slot 0. */
   static Host.Body details(int head, int equip) throws Exception {
      // The layout as the tests use it: the head id, two texts, four bytes, eight slot ints with
      // equip in slot 0, two ints and two shorts, eleven shorts, then the caption. A head of -1
      // keeps the character's id.
      Host.Body body = new Host.Body().i(head).u("Lan").u("Lac").b(1).b(0).b(2).b(6).i(equip);
      for(int i = 1; i < 8; ++i) {
         body.i(0);
      }
      body.i(90).i(100).s(5).s(6);
      for(int i = 0; i < 11; ++i) {
         body.s(i);
      }
      return body.u("ban cu");
   }

   static PlayerCharacter character(int id, int level, int hp) throws Exception {
      PlayerCharacter character = PlayerCharacter.getOrCreate(id);
      character.level = (byte)level;
      character.currentHp = hp;
      character.baseHp = hp;
      return character;
   }

   @Test
   public void pushedCharactersShowOnTheSceneAndChoosingOneShowsItsDetails() throws Exception {
      Host.push(7, new Host.Body().b(1).i(2001).u("Lan").u("lan").u("Khu Tuen").b(1).b(4).i(80).s(20));
      Host.until(() -> PlayerCharacter.findById(2001) != null && GameClient.characters.contains(PlayerCharacter.findById(2001)));
      PlayerCharacter lan = PlayerCharacter.findById(2001);
      GameUi.reset();
      // Characters fill the last lines of the scene panel, so this line is the line count minus
      // the character count plus lan's place among the characters.
      int line = Scene.listPanel.lines.size() - GameClient.characters.size() + GameClient.characters.indexOf(lan);
      assertTrue((String)Scene.listPanel.lines.elementAt(line), ((String)Scene.listPanel.lines.elementAt(line)).indexOf("Lan<\u989c\u8272ffffff> Lv4 HP 80/80 Khu Tuen") >= 0);
      Scene.listPanel.cursor = line;
      Tribe.fire(Scene.listPanel);
      // Choosing the character sends request 6 carrying its id.
      assertEquals(2001, Host.expect(6).readInt());
      assertEquals("Lan", GameData.chatTarget.name);
      Host.push(6, details(2001, 0));
      // The line changes only once reply 6 has been read; it then ends with the second name and
      // the caption.
      Host.until(() -> ((String)Scene.listPanel.lines.elementAt(line)).endsWith("Lac ban cu"));
      assertEquals(6, lan.level);
   }

   @Test
   public void readSixReplacesTheIdOrFillsTheSkillSlots() throws Exception {
      PlayerCharacter.equippedItems[0] = null;
      PlayerCharacter character = new PlayerCharacter();
      character.objectId = 3001;
      // Head 3002 replaces id 3001 and files the character in objectCache under the new id, while
      // equip 0 leaves slot 0 empty.
      character.read(6, details(3002, 0).in());
      assertEquals(3002, character.objectId);
      assertSame(character, PlayerCharacter.objectCache.get(new Integer(3002)));
      assertEquals("ban cu", character.appearance.caption);
      assertNull(PlayerCharacter.equippedItems[0]);
      // Head -1 keeps id 3002, and equip 9001 fills slot 0 and asks for that item's info on 202.
      character.read(6, details(-1, 9001).in());
      assertEquals(3002, character.objectId);
      assertEquals(9001, PlayerCharacter.equippedItems[0].id);
      assertEquals(9001, Host.expect(202).readInt());
   }

   @Test
   public void readSevenSeedsBaseValuesOnlyOnce() throws Exception {
      // Two readings of 7 for 4001: current HP follows the latest one (50), while base HP and MP
      // keep the first values (80 and 20).
      GameClient.player.read(7, new Host.Body().b(1).i(4001).u("A").u("a").u("").b(1).b(1).i(80).s(20).in());
      GameClient.player.read(7, new Host.Body().b(1).i(4001).u("A").u("a").u("").b(1).b(1).i(50).s(10).in());
      PlayerCharacter character = PlayerCharacter.findById(4001);
      assertEquals(50, character.currentHp);
      assertEquals(80, character.baseHp);
      assertEquals(20, character.baseMp);
   }

   @Test
   public void readTwelvePlaysTheEffectOnlyWhenTheLevelRisesByOne() throws Exception {
      // An unknown id creates no character.
      GameClient.player.read(12, new Host.Body().i(5999).b(3).i(10).s(1).in());
      assertNull(PlayerCharacter.findById(5999));
      PlayerCharacter character = character(5001, 2, 10);
      Actor actor = new Actor();
      PacketWriter.initActor(actor, 3, 5001, 0);
      PacketWriter.saveActor(actor);
      SkillTable.effectTarget = -1;
      // Level 2 to 4 plays no effect, while 4 to 5 sets the effect on 5001, whose actor was saved
      // beforehand.
      GameClient.player.read(12, new Host.Body().i(5001).b(4).i(30).s(3).in());
      assertEquals(-1, SkillTable.effectTarget);
      assertEquals(4, character.level);
      assertEquals(30, character.currentHp);
      GameClient.player.read(12, new Host.Body().i(5001).b(5).i(40).s(3).in());
      assertEquals(5001, SkillTable.effectTarget);
      assertEquals(40, character.baseHp);
   }

   @Test
   public void readFourteenRaisesCurrentHpButNeverLowersIt() throws Exception {
      PlayerCharacter low = character(6001, 1, 40);
      PlayerCharacter high = character(6002, 1, 120);
      Actor actor = new Actor();
      PacketWriter.initActor(actor, 3, 6001, 0);
      PacketWriter.saveActor(actor);
      // Both bodies carry HP 100: low rises from 40 to 100, and high keeps 120 but takes 100 as
      // its base. The saved actor of 6001 also takes base 100 and owner 77.
      GameClient.player.read(14, new Host.Body().i(6001).i(100).s(5).i(77).in());
      GameClient.player.read(14, new Host.Body().i(6002).i(100).s(5).i(77).in());
      assertEquals(100, low.currentHp);
      assertEquals(120, high.currentHp);
      assertEquals(100, high.baseHp);
      assertEquals(100, actor.baseHp);
      assertEquals(77, actor.ownerId);
   }
}
