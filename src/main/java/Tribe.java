/*
 * Runs the game canvas. paint, keyPressed and commandAction all hold the GameClient.class lock, so
 * drawing and input never see a node half changed, and each handler repaints only after releasing
 * it. Key presses go to the topmost layer shown: the open dialog, else the info panel while it has
 * lines, else GameData.currentMenu. fire then acts according to that node: an input line, the
 * dialog, an NPC's action menu or an element of its list. Every line is drawn through drawText,
 * which reads inline colour and input tags and wraps, and the bottom row is kept for the newest
 * message.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen. It paints the current node's lines with the cursor row marked, the info panel
 * while it has lines, the dialog while one is open, and the latest message. UP and DOWN move the
 * cursor (or scroll the info panel) and FIRE selects; Back steps back, Chat opens the chat menu 163, Use tries the item on the
 * info panel.
 */
public final class Tribe extends Canvas implements CommandListener {
   public static Tribe gameScreen;
   public static boolean locked;
   final Command backCommand = new Command("Quay la\u0323i", Command.BACK, 1);
   final Command chatCommand = new Command("Chat", Command.SCREEN, 1);
   final Command useCommand = new Command("D\u00f9ng", Command.SCREEN, 2);

   public Tribe() {
      this.addCommand(this.backCommand);
      this.addCommand(this.chatCommand);
      this.addCommand(this.useCommand);
      this.setCommandListener(this);
   }

   /**
    * The colour rides in the Label's id and the text in its name; paint shows only the last
    * message added.
    */
   public final void showMessage(String text, int rgb) {
      GameClient.messageList.addElement(new Label(rgb, text));
      this.repaint();
   }

   protected final void paint(Graphics g) {
      synchronized(GameClient.class) {
         int width = this.getWidth();
         int height = this.getHeight();
         int lineHeight = g.getFont().getHeight();
         g.setColor(0);
         g.fillRect(0, 0, width, height);
         EventNode node = GameData.currentMenu;
         Vector list = node.list();
         int y = 0;

         // Rows start at node.scroll and stop before the bottom row, which belongs to the latest
         // message. A wrapped line can take several rows, because drawText returns the y below
         // everything it drew.
         for(int i = node.scroll; i < node.lines.size() && y < height - lineHeight; ++i) {
            int left = 2;
            if(i == node.cursor) {
               g.setColor(0x304070);
               g.fillRect(0, y, width, lineHeight);
            }

            // A list element that is an item gets its icon at x 2 and pushes the text to x 16.
            // Lines past the list's end, such as the scene's characters, are text only.
            if(list != null && i < list.size() && list.elementAt(i) instanceof ItemInfo) {
               g.setColor(0xffffff);
               ItemInfo.drawItem(g, 2, y + 1, ((ItemInfo)list.elementAt(i)).item);
               left = 16;
            }

            y = drawText(g, (String)node.lines.elementAt(i), left, y, width);
         }

         if(GameUi.infoPanel.lines.size() > 0) {
            // -1 never matches a row, so the info panel shows no highlight, though keyPressed
            // still moves its cursor.
            drawPanel(g, GameUi.infoPanel, -1, width, height - lineHeight);
         }

         // Drawn after the info panel, so an open dialog covers it.
         if(GameMain.dialogMode) {
            drawPanel(g, GameMain.dialog, GameMain.dialog.cursor, width, height - lineHeight);
         }

         if(GameClient.messageList.size() > 0) {
            Label message = (Label)GameClient.messageList.lastElement();
            g.setColor(message.id);
            g.drawString(message.name, 2, height - lineHeight, Graphics.TOP | Graphics.LEFT);
         }
      }
   }

   /**
    * Both panels fill the same box, 4 pixels in from the sides and top and ending 4 above bottom,
    * with text starting at x 8 and wrapping at width - 8.
    */
   private static void drawPanel(Graphics g, EventNode panel, int cursor, int width, int bottom) {
      int y = 8;
      g.setColor(0x202040);
      g.fillRect(4, 4, width - 8, bottom - 8);
      g.setColor(0xffffff);
      g.drawRect(4, 4, width - 9, bottom - 9);

      for(int i = panel.scroll; i < panel.lines.size() && y < bottom - 8; ++i) {
         if(i == cursor) {
            g.setColor(0x304070);
            g.fillRect(6, y, width - 12, g.getFont().getHeight());
         }

         y = drawText(g, (String)panel.lines.elementAt(i), 8, y, width - 8);
      }
   }

   /**
    * Draws text from left to right, wrapping at right; <颜色rrggbb> sets the colour of what
    * follows and an input tag shows its value in brackets. Returns the y below the text.
    */
   private static int drawText(Graphics g, String text, int left, int y, int right) {
      Font font = g.getFont();
      int x = left;
      g.setColor(0xffffff);

      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         // end is -1 when no '>' follows, so a lone '<' falls through and is drawn as a character.
         int end = text.indexOf('>', i);
         if(c == '<' && end > 0) {
            String tag = text.substring(i + 1, end);
            // A colour tag is its two-character prefix plus six hex digits, 8 characters in all,
            // and sets the colour of everything after it. Setting i to end skips the whole tag; a
            // tag of any other length is drawn literally.
            if(tag.startsWith("\u989c\u8272") && tag.length() == 8) {
               g.setColor(Integer.parseInt(tag.substring(2), 16));
               i = end;
               continue;
            }

            // An input tag is spliced out of text and replaced by '[', the tag minus its first
            // four characters, and ']'. c becomes that '[', and the loop then walks the rewritten
            // string, so the bracketed value is drawn character by character.
            if(tag.startsWith("\u8f93\u5165")) {
               text = text.substring(0, i) + "[" + tag.substring(4) + "]" + text.substring(end + 1);
               c = '[';
            }
         }

         // Wrapping is per character, not per word: any character that would cross right starts a
         // new row at left.
         if(x + font.charWidth(c) > right) {
            x = left;
            y += font.getHeight();
         }

         g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
         x += font.charWidth(c);
      }

      return y + font.getHeight();
   }

   protected final void keyPressed(int keyCode) {
      synchronized(GameClient.class) {
         EventNode node = GameMain.dialogMode ? GameMain.dialog : GameUi.infoPanel.lines.size() > 0 ? GameUi.infoPanel : GameData.currentMenu;
         int action = this.getGameAction(keyCode);
         if(action == UP && node.cursor > 0) {
            --node.cursor;
         } else if(action == DOWN && node.cursor < node.lines.size() - 1) {
            ++node.cursor;
         } else if(action == FIRE && node.cursor < node.lines.size()) {
            fire(node);
         }

         // Visible rows minus two, for the message row and one spare. For example, height 160 and
         // font height 16 give 8 rows, so cursor 9 with scroll 0 sets scroll to 2, showing rows 2
         // to 9.
         int rows = this.getHeight() / Font.getDefaultFont().getHeight() - 2;
         if(node.cursor < node.scroll) {
            node.scroll = node.cursor;
         } else if(node.cursor >= node.scroll + rows) {
            node.scroll = node.cursor - rows + 1;
         }
      }

      this.repaint();
   }

   /**
    * FIRE on the cursor line of node.
    */
   static void fire(EventNode node) {
      int index = node.cursor;
      String line = (String)node.lines.elementAt(index);
      Vector list = node.list();
      if(line.indexOf("<\u8f93\u5165") >= 0) {
         GameData.inputFields.removeAllElements();
         int field = 0;

         for(int i = 0; i < node.lines.size(); ++i) {
            if(((String)node.lines.elementAt(i)).indexOf("<\u8f93\u5165") >= 0) {
               if(i == index) {
                  field = GameData.inputFields.size();
               }

               GameData.inputFields.addElement(new Object[]{new Integer(GameData.inputFields.size()), new Integer(i)});
            }
         }

         InputForm.show(field, GameUi.form);
      } else if(node == GameMain.dialog) {
         int[] values = (int[])node.data;
         // Read before closeDialog, which clears both flags.
         boolean prompt = GameMain.textPrompt || GameMain.codePrompt;
         closeDialog();
         // Only a dialog whose second value is 1 sends anything. The packet goes on the dialog
         // node's id, with GameMain.dialogInput alongside when a text or code prompt was open.
         if(values[1] == 1) {
            GameClient.send(prompt ? new Object[]{new int[]{values[0], 1}, GameMain.dialogInput} : new int[]{values[0], 1}, node.id);
         }
      } else if(node.data instanceof ActionMenu) {
         ActionMenu menu = (ActionMenu)node.data;
         // Action entries follow the NPC's chat lines, so the row index minus the chat line count
         // gives the entry. Rows on the chat lines, or any node other than 148, do nothing.
         int entry = index - menu.chatLines.size();
         if(node.id != 148 || entry < 0) {
            return;
         }

         if(((Byte)((Object[])menu.entries.elementAt(entry))[0]).byteValue() == 83) {
            // the rider's places; choosing one runs this item with the place as the node's data
            GameUi.handleCommand(83, menu.selected);
         } else {
            menu.execute(entry);
         }
      } else if(list != null) {
         // Rows past the list's end are the scene's characters, taken in GameClient.characters
         // order.
         Object element = index < list.size() ? list.elementAt(index) : GameClient.characters.elementAt(index - list.size());
         if(element instanceof ActionMenu) {
            ActionMenu menu = (ActionMenu)element;
            // The entries are rebuilt and an update is asked for before menu 148 opens on this
            // NPC.
            menu.buildEntries();
            menu.requestUpdate();
            GameUi.handleCommand(148, menu);
         } else if(element instanceof PlayerCharacter) {
            PlayerCharacter character = (PlayerCharacter)element;
            // Asks for the character's details on packet 6 with its id, and makes it the private
            // chat target.
            PlayerCharacter.getDetailed(character.objectId);
            GameData.chatTarget = new Label(character.objectId, character.displayName);
         } else if(element instanceof Quest) {
            GameUi.handleCommand(23, element);
         } else if(element instanceof ItemInfo && node.id == 198) {
            // In menu 198 an item is picked for the input form held in GameData.context: the menu
            // steps back and the row index goes into the text as [index].
            MenuActions.back();
            EmotePicker.insert((InputForm)GameData.context, "[" + index + "]");
         } else if(element instanceof ItemInfo) {
            // The panel is emptied and tied to the item before request 202 goes out, with the item
            // as the Saveable that reads the reply.
            GameUi.infoPanel.clear();
            GameUi.infoPanel.data = ((ItemInfo)element).item;
            GameClient.sender.request(((ItemInfo)element).item, 202);
         } else if(element instanceof Label && node.id == 226) {
            GameClient.selectedId = (short)((Label)element).id;
         } else if(node.id == 83) {
            // This is the place list opened from an entry of kind 83. The parent's cursor still
            // rests on that entry, so it runs again with the chosen element as this node's data.
            ActionMenu menu = (ActionMenu)node.parent.data;
            node.data = element;
            menu.execute(node.parent.cursor - menu.chatLines.size());
         }
      }
   }

   private static void closeDialog() {
      GameMain.dialogMode = false;
      GameMain.textPrompt = false;
      GameMain.codePrompt = false;
      // Also drops GameData.extraItem, so a closed dialog leaves no extra item behind.
      GameData.extraItem = null;
   }

   public final void commandAction(Command command, Displayable displayable) {
      synchronized(GameClient.class) {
         if(command == this.chatCommand) {
            GameUi.handleCommand(163, null);
         } else if(command == this.useCommand) {
            if(GameUi.infoPanel.lines.size() > 0 && GameUi.infoPanel.data instanceof Inventory) {
               ItemInfo.tryEquip((Inventory)GameUi.infoPanel.data);
            }
         } else if(GameMain.dialogMode) {
            closeDialog();
         } else if(GameUi.infoPanel.data != null) {
            GameUi.infoPanel.clear();
            GameUi.infoPanel.data = null;
         } else {
            MenuActions.back();
         }
      }

      this.repaint();
   }
}
