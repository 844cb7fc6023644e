/*
 * Turns a node's data into the text lines that one screen shows, with one rule per node id or data
 * type. Callers set id, data and parent first and then call refresh: GameUi.createEvent does this,
 * and GameClient.run refreshes GameData.currentMenu after each server packet. list picks the
 * Vector behind a list screen, either a shared static list that server replies fill or the node's
 * own data, and lineOf formats each element. Input and colour markers are left inside the line
 * strings for the renderer to read.
 */
import java.util.Vector;

/**
 * One screen or panel: its id, the data it shows, the node it was opened from, and its lines.
 * A line holding <输入文字…> or <输入数字…> is an input line.
 */
public final class EventNode {
   public int id;
   public Object data;
   public EventNode parent;
   public int cursor;
   public int scroll;
   public int chatChannel;
   public Vector lines = new Vector();

   /**
    * Starts a section: a blank line goes before the title unless the node has no lines yet.
    */
   public final void addTitle(String text) {
      // A blank line goes only between sections, so the first title never starts with a blank.
      if(this.lines.size() > 0) {
         this.lines.addElement("");
      }

      this.lines.addElement(text);
   }

   public final void addLine(String text) {
      this.lines.addElement(text);
   }

   /**
    * Resets the position with the lines, so a stale cursor never points past the new content.
    */
   public final void clear() {
      this.lines.removeAllElements();
      this.cursor = 0;
      this.scroll = 0;
   }

   /**
    * The list this node shows one line per element of, or null.
    */
   public final Vector list() {
      // These ids show shared lists filled by replies, whatever the node's data is. Node 125 casts
      // its parent's data, so it needs a parent whose data is an ActionMenu.
      if(this.id == 95 || this.id == 198) {
         return Inventory.bagList;
      } else if(this.id == 221) {
         return CraftJob.jobs;
      } else if(this.id == 226) {
         return Lists.items;
      } else if(this.id == 125 && ((ActionMenu)this.parent.data).typeKey == 0) {
         return Inventory.storeList;
      } else {
         return this.data instanceof Vector ? (Vector)this.data : null;
      }
   }

   /**
    * Builds the lines from the node's data.
    */
   public final void refresh() {
      Vector built = new Vector();
      Vector list = this.list();
      // This branch is tested before the list, so ActionMenu data wins even when list() would
      // return a Vector.
      if(this.data instanceof ActionMenu) {
         ActionMenu menu = (ActionMenu)this.data;

         for(int i = 0; i < menu.chatLines.size(); ++i) {
            Label line = (Label)((Object[])menu.chatLines.elementAt(i))[1];
            // OR-ing with 0x1000000 and then dropping the first digit keeps six hex digits. For
            // example, 0xff00 becomes "100ff00" and then "00ff00".
            built.addElement("<\u989c\u8272" + Integer.toHexString(line.id | 0x1000000).substring(1) + ">" + line.name);
         }

         for(int i = 0; this.id == 148 && i < menu.entries.size(); ++i) {
            Object[] item = (Object[])menu.entries.elementAt(i);
            // Entry 0 carries a Quest, and any other case byte gets its text from
            // ActionMenu.describe.
            byte caseId = ((Byte)item[0]).byteValue();
            built.addElement(caseId == 0 ? ((Quest)item[1]).nameText : ActionMenu.describe(caseId));
         }
      } else if(list != null) {
         for(int i = 0; i < list.size(); ++i) {
            built.addElement(lineOf(list.elementAt(i)));
         }

         // Only the scene panel adds the scene's characters after its own elements.
         for(int i = 0; this == Scene.listPanel && i < GameClient.characters.size(); ++i) {
            built.addElement(lineOf(GameClient.characters.elementAt(i)));
         }
      } else if(this.data instanceof Quest) {
         built.addElement("<\u989c\u8272ffff00>" + ((Quest)this.data).nameText);
         built.addElement(((Quest)this.data).description);
      } else if(this.data instanceof Object[]) {
         // The second element is the prompt, followed by an input line that holds the current chat
         // text.
         built.addElement(((Object[])this.data)[1] + " <\u8f93\u5165\u6587\u5b57" + GameAssets.chatText + ">");
      } else if(this.id == 18) {
         built.addElement("Nh\u1eadp lv <\u8f93\u5165\u6570\u5b57" + GameData.serial + ">");
         built.addElement("T\u00ean h\u00e0ng <\u8f93\u5165\u6587\u5b57" + GameData.code + ">");
      } else if(this.id == 103) {
         built.addElement("M\u01b0\u0301c gia\u0301 m\u01a1\u0301i (t\u00f4\u0309ng c\u00f4\u0323ng) <\u8f93\u5165\u6570\u5b57" + GameData.priceText + ">");
         built.addElement("Nh\u00e2\u0323p va\u0300o gia\u0301(tgc\u00f4\u0323ng) <\u8f93\u5165\u6570\u5b57" + GameData.moneyText + ">");
      } else if(this.id == 192) {
         built.addElement("T\u00e0i kho\u1ea3n <\u8f93\u5165\u6587\u5b57" + GameData.account + ">");
         built.addElement("M\u1eadt kh\u1ea9u <\u8f93\u5165\u6587\u5b57" + GameData.password + ">");
      } else if(this.id == 163) {
         built.addElement("<\u8f93\u5165\u6587\u5b57>");
      } else if(this.data != null) {
         built.addElement(String.valueOf(this.data));
      }

      // Any lines added before with addLine are replaced here. A cursor of 4 over 2 new lines
      // becomes 1, and with no lines it becomes 0.
      this.lines = built;
      if(this.cursor >= built.size()) {
         this.cursor = Math.max(0, built.size() - 1);
      }
   }

   private static String lineOf(Object element) {
      if(element instanceof ActionMenu) {
         ActionMenu menu = (ActionMenu)element;
         // A negative state shows the title alone.
         return menu.state < 0 ? menu.title : menu.title + " <\u989c\u8272ffff00>[" + menu.state + "]";
      } else if(element instanceof PlayerCharacter) {
         PlayerCharacter character = (PlayerCharacter)element;
         Actor actor = PacketWriter.findActor(character.objectId);
         // findActor may give null, and then no mark is shown.
         String mark = actor != null && actor.effectCode == SkillTable.effectTarget ? "<\u989c\u8272ffff00>* " : "";
         return mark + "<\u989c\u827200ffff>" + character.displayName + "<\u989c\u8272ffffff> Lv" + character.level + " HP "
               + character.currentHp + "/" + character.baseHp + " " + character.placeName
               + (character.appearance == null ? "" : " " + character.appearance.caption);
      } else if(element instanceof Quest) {
         return ((Quest)element).nameText;
      } else if(element instanceof Label) {
         return ((Label)element).name;
      } else if(element instanceof ItemInfo) {
         return ((ItemInfo)element).item.name;
      } else if(element instanceof Object[]) {
         // Object[] elements show only their first element.
         return String.valueOf(((Object[])element)[0]);
      } else {
         return String.valueOf(element);
      }
   }
}
