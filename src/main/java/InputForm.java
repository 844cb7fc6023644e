/*
 * Collects one line of text or digits for the current game menu or dialog prompt and writes it
 * back into shared game state. show picks a title, length limit, input mode and preset text from
 * the current menu id and the requested field. It then fills the reused form with one of two
 * shared TextFields, attaches commands and makes the form current. commandAction stores the
 * entered string into the GameData, GameAssets or Screens value that matches the same menu id and
 * currentField, usually calls MenuActions.confirm, and returns to the game screen. Chat menus add
 * screen commands that send the text through parseChatTags and sendChat to the server, and show
 * must run before commandAction because it sets currentField, fieldIds and the form's input.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * show rebuilds the form's contents on every call, and the fields it sets are static and are read
 * back by commandAction.
 */
public final class InputForm extends Form implements CommandListener {
   /**
    * Field id passed to the latest show; commandAction compares it against fieldIds to decide
    * which stored value the input replaces.
    */
   public static int currentField = 0;
   /**
    * Ids of the current menu's input fields, rebuilt by show from GameData.inputFields in list
    * order, so fieldIds[k] is the id of the k-th field.
    */
   public static int[] fieldIds;
   /**
    * Menu line positions paired with fieldIds, taken from the second element of each inputFields
    * entry; menus 131 and 132 use them to choose which menu line shows the entered number.
    */
   public static int[] fieldIndices;
   /**
    * Commands are recreated on each show and removed at the start of the next one; commandAction
    * tells OK and back apart by type and the SCREEN commands by label.
    */
   public static Command okCommand;
   public static Command backCommand;
   public static Command emoteCommand;
   public static Command chestCommand;
   public static Command targetCommand;
   public static Command areaCommand;
   public static Command worldCommand;
   public static Command guildCommand;
   public static Command partyCommand;
   public static Command channelCommand;
   /**
    * Both fields are shared by every show, and text typed earlier stays until setString replaces
    * it.
    */
   public static TextField textInput = new TextField("", "", 50, TextField.ANY);
   public static TextField numericInput = new TextField("", "", 50, TextField.NUMERIC);
   /**
    * Points at textInput or numericInput, whichever the latest show chose; commandAction reads the
    * entered string from here.
    */
   public TextField input;

   public static void show(int field, InputForm form) {
      // Defaults apply when no case overrides them: empty preset text, a 50-character limit and
      // unrestricted input.
      String text = "";
      String title = "Nh\u1eadp v\u0103n ba\u0309n";
      String okLabel = "OK";
      int maxSize = 50;
      int inputMode = TextField.ANY;
      // Each inputFields entry is an Object[] whose first two elements are Integers, the field id
      // and its line index.
      fieldIds = new int[GameData.inputFields.size()];
      fieldIndices = new int[GameData.inputFields.size()];

      for(int k = 0; k < fieldIds.length; ++k) {
         Object[] entry = (Object[])GameData.inputFields.elementAt(k);
         fieldIds[k] = ((Integer)entry[0]).intValue();
         fieldIndices[k] = ((Integer)entry[1]).intValue();
      }

      // A dialog text or code prompt takes priority over the menu: the menu switch is skipped and
      // input is capped at 8 characters.
      if(GameMain.dialogMode && (GameMain.textPrompt || GameMain.codePrompt)) {
         title = "Nh\u1eadp m\u00e3";
         maxSize = 8;
      } else {
         // Cases that test fieldIds[n] need the menu to have at least n+1 input fields, or the
         // array read throws. A field that matches none of a case's ids keeps the defaults or
         // whatever that case set before the test.
         switch(GameData.currentMenu.id) {
         // Menu 18: the first field takes up to two digits, and the second field keeps the
         // 50-character text default.
         case 18:
            if(field == fieldIds[0]) {
               maxSize = 2;
               title = "Nh\u1eadp lv";
               inputMode = TextField.NUMERIC;
               break;
            }

            if(field == fieldIds[1]) {
               title = "T\u00ean h\u00e0ng";
            }
            break;
         case 35:
            if(field == fieldIds[0]) {
               title = "Ti\u1ebfp nh\u1eadn thanh to\u00e1n";
               maxSize = 8;
               inputMode = TextField.NUMERIC;
               if(GameData.priceText != "") {
                  text = GameData.priceText;
               }
            }
            break;
         // These menus take a small count of at most two digits, which fits the byte-sized count
         // that commandAction stores.
         case 41:
         case 43:
         case 93:
         case 96:
         case 97:
            title = "Nh\u1eadp s\u1ed1";
            maxSize = 2;
            inputMode = TextField.NUMERIC;
            break;
         case 48:
            title = "Th\u00f4ng tin bang";
            break;
         case 70:
         case 163:
            maxSize = 40;
            break;
         case 98:
            title = "Gia\u0301 \u0111\u00e2\u0300u va\u0300o..";
            maxSize = 8;
            inputMode = TextField.NUMERIC;
            break;
         case 103:
            maxSize = 8;
            inputMode = TextField.NUMERIC;
            if(field == fieldIds[0]) {
               title = "M\u01b0\u0301c gia\u0301 m\u01a1\u0301i (t\u00f4\u0309ng c\u00f4\u0323ng)";
               break;
            }

            if(field == fieldIds[1]) {
               title = "Nh\u00e2\u0323p va\u0300o gia\u0301(tgc\u00f4\u0323ng)";
            }
            break;
         // First field takes up to six digits for a price, and the second takes up to two for an
         // amount; commandAction clamps both.
         case 131:
         case 132:
            if(field == fieldIds[0]) {
               title = "Nh\u1eadp s\u1ed1";
               maxSize = 6;
               inputMode = TextField.NUMERIC;
               break;
            }

            if(field == fieldIds[1]) {
               title = "Nh\u1eadp s\u1ed1";
               maxSize = 2;
               inputMode = TextField.NUMERIC;
            }
            break;
         case 139:
            // The title comes from the second element of the menu's data array, and the preset
            // text is the shared chatText.
            title = (String)((Object[])GameData.currentMenu.data)[1];
            text = GameAssets.chatText;
            // Under parent menu 134 the field takes a single digit, and a longer preset is cut to
            // its first character.
            if(GameData.currentMenu.parent.id == 134) {
               if(text.length() > 0) {
                  text = text.substring(0, 1);
               }

               maxSize = 1;
               inputMode = TextField.NUMERIC;
               break;
            }

            // Only a title equal to this exact string limits the input to 5 characters.
            if(title.equals("T\u00ean bang\uff1a")) {
               maxSize = 5;
            }
            break;
         case 152:
            if(field == fieldIds[0]) {
               title = "Ti\u00eau \u0111\u1ec1";
               text = GameData.noticeTitle;
               maxSize = 16;
               break;
            }

            if(field == fieldIds[1]) {
               title = "Ph\u00e1t h\u00e0nh th\u00f4ng tin";
               text = GameData.noticeContent;
            }
            break;
         case 191:
         case 192:
            if(field == fieldIds[0]) {
               maxSize = 16;
               title = "T\u00e0i kho\u1ea3n";
               text = GameData.account;
            } else if(field == fieldIds[1]) {
               maxSize = 16;
               title = "M\u1eadt kh\u1ea9u";
               text = GameData.password;
            }

            // Menu 191 has either three fields, the third a phone number, or four fields, with a
            // nickname before the phone; the field count decides which id maps to which value.
            if(GameData.currentMenu.id == 191) {
               if(GameData.inputFields.size() == 3) {
                  if(field == fieldIds[2]) {
                     maxSize = 11;
                     inputMode = TextField.NUMERIC;
                     title = "DTDD";
                     text = GameData.phone;
                  }
               } else if(GameData.inputFields.size() == 4) {
                  if(field == fieldIds[2]) {
                     title = "Bi\u1ec7t danh";
                     maxSize = 5;
                     text = GameAssets.nickname;
                  } else if(field == fieldIds[3]) {
                     maxSize = 11;
                     inputMode = TextField.NUMERIC;
                     title = "DTDD";
                     text = GameData.phone;
                  }
               }
            }
            break;
         case 194:
            title = "Bi\u1ec7t danh";
            maxSize = 5;
            text = GameAssets.nickname;
            break;
         case 196:
            title = "Ma\u0303 s\u00f4\u0301";
            text = GameData.code;
            break;
         case 197:
            if(field == fieldIds[0]) {
               title = "S\u1ed1 serial/s\u1ed1 th\u1ebb";
               text = GameData.serial;
               break;
            }

            if(field == fieldIds[1]) {
               title = "M\u00e2\u0323t kh\u00e2\u0309u th\u1ebb n\u1ea1p";
               text = GameData.cardPin;
            }
            break;
         case 205:
            title = "\u8bbe\u7f6e\u8fde\u7eed\u6280\u540d\u79f0";
            maxSize = 4;
            // GameData.context must hold the Integer combo index here, because commandAction reads
            // it again to write the edited name back to the same slot.
            int comboIndex = ((Integer)GameData.context).intValue();
            text = GameAssets.comboNames[comboIndex];
            break;
         case 208:
            maxSize = 16;
            if(field == fieldIds[0]) {
               title = "M\u1eadt kh\u1ea9u c\u0169";
               text = GameData.oldPassword;
               break;
            }

            if(field == fieldIds[1]) {
               title = "M\u1eadt kh\u1ea9u m\u1edbi";
               text = GameData.newPassword;
               break;
            }

            if(field == fieldIds[2]) {
               title = "M\u1eadt kh\u1ea9u m\u1edbi";
               text = GameData.confirmPassword;
            }
            break;
         case 233:
            title = "Nh\u00e2\u0323p gia\u0301 \u0111\u00e2\u0301u th\u00e2\u0300u(tgc\u00f4\u0323ng)";
            maxSize = 8;
            inputMode = TextField.NUMERIC;
            break;
         case 236:
            if(field == fieldIds[0]) {
               title = "Qu\u00e0 t\u1eb7ng ti\u1ec1n";
               maxSize = 8;
               inputMode = TextField.NUMERIC;
               if(GameData.moneyText != "") {
                  text = GameData.moneyText;
               }
            }
            break;
         case 237:
            if(field == fieldIds[0]) {
               title = "N\u1ed9i dung tin nh\u1eafn";
               if(GameData.messageText != "") {
                  text = GameData.messageText;
               }
            }
            break;
         case 243:
            title = "Tr\u1ea3 ti\u1ec1n";
            maxSize = 8;
            inputMode = TextField.NUMERIC;
            if(!GameData.paymentFields[0].equals("")) {
               text = GameData.paymentFields[0];
            }
            break;
         case 245:
            maxSize = 16;
            if(field == fieldIds[0]) {
               title = "M\u1eadt kh\u1ea9u m\u1edbi";
               text = GameData.newPassword;
               break;
            }

            if(field == fieldIds[1]) {
               title = "M\u1eadt kh\u1ea9u m\u1edbi";
               text = GameData.confirmPassword;
            }
            break;
         case 246:
            maxSize = 16;
            if(field == fieldIds[0]) {
               title = "M\u1eadt kh\u1ea9u c\u0169";
               text = GameData.oldPassword;
            }
            break;
         default:
            break;
         }
      }

      // The form is reused, so every command from an earlier show is removed and its items deleted
      // before the new ones go in.
      form.setTitle(title);
      form.removeCommand(okCommand);
      form.removeCommand(backCommand);
      form.removeCommand(emoteCommand);
      form.removeCommand(chestCommand);
      form.removeCommand(targetCommand);
      form.removeCommand(areaCommand);
      form.removeCommand(worldCommand);
      form.removeCommand(guildCommand);
      form.removeCommand(partyCommand);
      form.removeCommand(channelCommand);
      form.deleteAll();
      // Numeric input uses the shared numericInput and every other mode uses the shared textInput;
      // no field's input constraints are changed here.
      if(inputMode == TextField.NUMERIC) {
         form.input = numericInput;
      } else {
         form.input = textInput;
      }

      form.append(form.input);
      // The limit is set before the preset text, and that text must fit within it, since
      // TextField.setString throws IllegalArgumentException for text longer than the maximum size.
      form.input.setMaxSize(maxSize);
      form.input.setString(text);
      currentField = field;
      // In dialog mode only OK and back are offered, plus GameData.extraItem appended below the
      // field for a code prompt.
      if(GameMain.dialogMode) {
         okCommand = new Command(okLabel, Command.OK, 1);
         form.addCommand(okCommand);
         if(GameMain.codePrompt && GameData.extraItem != null) {
            form.append(GameData.extraItem);
         }
      } else {
         // Menu 163 gets emote and chest commands and one send command for each available chat
         // route, but no OK, so its text leaves only through those screen commands or back.
         if(GameData.currentMenu.id == 163) {
            emoteCommand = new Command("\u8868\u60c5", Command.SCREEN, 1);
            chestCommand = new Command("R\u01b0\u01a1ng \u0111\u1ed3", Command.SCREEN, 1);
            form.addCommand(emoteCommand);
            form.addCommand(chestCommand);
            // The target command's label is the chat target's name, which commandAction matches to
            // send a private message.
            if(GameData.chatTarget != null) {
               targetCommand = new Command(GameData.chatTarget.name, Command.SCREEN, 1);
               form.addCommand(targetCommand);
            }

            if(GameMain.chatOptions[6]) {
               areaCommand = new Command("PM khu v\u1ef1c", Command.SCREEN, 1);
               form.addCommand(areaCommand);
            }

            if(GameMain.chatOptions[7]) {
               worldCommand = new Command("Chat Th\u1ebf gi\u1edbi", Command.SCREEN, 1);
               form.addCommand(worldCommand);
            }

            // Guild chat needs a nonzero guild id as well as its option flag.
            if(GameMain.guildId != 0 && GameMain.chatOptions[8]) {
               guildCommand = new Command("PM cho bang", Command.SCREEN, 1);
               form.addCommand(guildCommand);
            }

            // The party command appears only while Party.instance is active.
            if(Party.instance.active) {
               partyCommand = new Command("PM cho nho\u0301m", Command.SCREEN, 1);
               form.addCommand(partyCommand);
            }

            if(GameMain.chatOptions[9]) {
               channelCommand = new Command("PM k\u00eanh", Command.SCREEN, 1);
               form.addCommand(channelCommand);
            }
         } else if(GameData.currentMenu.id == 70) {
            emoteCommand = new Command("\u8868\u60c5", Command.SCREEN, 1);
            chestCommand = new Command("R\u01b0\u01a1ng \u0111\u1ed3", Command.SCREEN, 1);
            form.addCommand(emoteCommand);
            form.addCommand(chestCommand);
         } else if(GameData.currentMenu.id == 152 && field == fieldIds[1]) {
            emoteCommand = new Command("\u8868\u60c5", Command.SCREEN, 1);
            form.addCommand(emoteCommand);
         }

         if(GameData.currentMenu.id != 163) {
            okCommand = new Command(okLabel, Command.OK, 1);
            form.addCommand(okCommand);
         }
      }

      // Back is added on every path, and the form is made its own listener so commandAction
      // receives every command it shows.
      backCommand = new Command("Quay la\u0323i", Command.CANCEL, 1);
      form.addCommand(backCommand);
      form.setCommandListener(form);
      GameMain.display.setCurrent(form);
   }

   public InputForm() {
      super("");
   }

   /**
    * Dispatches by command type: OK stores the input for the current prompt or menu, back returns
    * to the game screen, and SCREEN commands open the emote list or item chest or send the text as
    * chat.
    */
   public final void commandAction(Command command, Displayable displayable) {
      int commandType;
      if((commandType = command.getCommandType()) == Command.OK) {
         // For a dialog prompt the text is kept in dialogInput and echoed into the dialog's
         // second-to-last line, so the dialog must hold at least two lines.
         if(GameMain.dialogMode && (GameMain.textPrompt || GameMain.codePrompt)) {
            GameMain.dialogInput = this.input.getString();
            GameMain.dialog.lines.setElementAt("<\u8f93\u5165\u6587\u5b57" + GameMain.dialogInput + ">", GameMain.dialog.lines.size() - 2);
            GameMain.display.setCurrent(Tribe.gameScreen);
            return;
         }

         // Most cases copy the text into the same value that show used as preset for that field,
         // so reopening the field shows what was entered. Cases that return early leave the form
         // on screen, and all others end on the game screen.
         switch(GameData.currentMenu.id) {
         case 18:
            if(currentField == fieldIds[0]) {
               GameData.serial = this.input.getString();
            } else if(currentField == fieldIds[1]) {
               GameData.code = this.input.getString();
            }

            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 35:
            if(currentField == fieldIds[0]) {
               GameData.priceText = this.input.getString();
            }

            GameData.currentMenu.cursor = 0;
            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 41:
         case 43:
         case 93:
         case 96:
         case 97: {
            // Empty input returns without changes and keeps the form shown, which also keeps
            // parseInt from receiving an empty string.
            if(this.input.getString().length() == 0) {
               return;
            }

            ItemInfo limit = (ItemInfo)((Object[])GameData.currentMenu.data)[1];
            // The count is stored as a byte and capped at the limit item's count; the
            // two-character limit set in show keeps typed values within byte range.
            Screens.selectedItem.count = (byte)Integer.parseInt(this.input.getString());
            if(Screens.selectedItem.count > limit.count) {
               Screens.selectedItem.count = limit.count;
            }

            String line = "<\u8f93\u5165\u6570\u5b57" + String.valueOf(Screens.selectedItem.count) + ">";
            // The entered value replaces the last line of the menu text, wrapped in the same
            // marker prefix used by the other numeric cases.
            GameData.currentMenu.lines.setElementAt(line, GameData.currentMenu.lines.size() - 1);
            break;
         }
         case 48:
            // Menu 48 sends the text with a fixed prefix and target -4 under code 138, the same
            // message code sendChat uses.
            GameClient.send(new Object[]{new Integer(-4), "gmm" + this.input.getString()}, 138);
            break;
         case 70:
            // Menu 70 is private chat: with a target set, two menu levels are popped before the
            // text is sent to that target on the private channel; with no target nothing is sent.
            if(GameData.chatTarget != null) {
               MenuActions.back();
               MenuActions.back();
               sendChat(GameData.privateChannel, GameData.chatTarget.id, this.input.getString());
            }
            break;
         case 98: {
            if(this.input.getString().length() == 0) {
               return;
            }

            Screens.selectedItem.item.startPrice = Integer.parseInt(this.input.getString());
            String line = "<\u8f93\u5165\u6570\u5b57" + String.valueOf(Screens.selectedItem.item.startPrice) + ">";
            GameData.currentMenu.lines.setElementAt(line, GameData.currentMenu.lines.size() - 1);
            break;
         }
         case 103:
            if(currentField == fieldIds[0]) {
               GameData.priceText = this.input.getString();
            } else if(currentField == fieldIds[1]) {
               GameData.moneyText = this.input.getString();
            }

            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 131:
         case 132:
            if(this.input.getString().length() == 0) {
               return;
            }

            if(currentField == fieldIds[0]) {
               // price is entered in units of 1000
               Screens.selectedItem.item.priceUnit = Integer.parseInt(this.input.getString()) / 1000;
               // The unit is clamped to 1..150 and the menu line shows it times 1000. Typing 25000
               // shows 25000, 25999 also shows 25000, 999 gives 0, which is raised to 1 and shows
               // 1000, and 200000 is capped and shows 150000.
               if(Screens.selectedItem.item.priceUnit < 1) {
                  Screens.selectedItem.item.priceUnit = 1;
               } else if(Screens.selectedItem.item.priceUnit > 150) {
                  Screens.selectedItem.item.priceUnit = 150;
               }

               String line = "<\u8f93\u5165\u6570\u5b57" + Screens.selectedItem.item.priceUnit * 1000 + ">";
               // fieldIndices gives the menu line for each field, so each field's echo lands on
               // its own line.
               GameData.currentMenu.lines.setElementAt(line, fieldIndices[0]);
               break;
            }

            if(currentField == fieldIds[1]) {
               Screens.selectedItem.amount = Integer.parseInt(this.input.getString());
               // Amounts clamp to 1..99, so 0 becomes 1.
               if(Screens.selectedItem.amount < 1) {
                  Screens.selectedItem.amount = 1;
               } else if(Screens.selectedItem.amount > 99) {
                  Screens.selectedItem.amount = 99;
               }

               String line = "<\u8f93\u5165\u6570\u5b57" + String.valueOf(Screens.selectedItem.amount) + ">";
               GameData.currentMenu.lines.setElementAt(line, fieldIndices[1]);
            }
            break;
         case 139:
            if(GameData.currentMenu.parent.id == 134) {
               String entered;
               // Under parent menu 134 an empty entry leaves chatText as it was, and a digit is
               // stored with a one-character suffix appended.
               if((entered = this.input.getString()).length() > 0) {
                  GameAssets.chatText = entered + "\u952e";
               }
            } else {
               GameAssets.chatText = this.input.getString();
            }

            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 152:
            if(currentField == fieldIds[0]) {
               GameData.noticeTitle = this.input.getString();
            } else if(currentField == fieldIds[1]) {
               GameData.noticeContent = this.input.getString();
            }

            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 191:
         case 192:
            if(currentField == fieldIds[0]) {
               GameData.account = this.input.getString();
            } else if(currentField == fieldIds[1]) {
               GameData.password = this.input.getString();
            }

            if(GameData.currentMenu.id == 191) {
               if(GameData.inputFields.size() == 3) {
                  if(currentField == fieldIds[2]) {
                     GameData.phone = this.input.getString();
                  }
               } else if(GameData.inputFields.size() == 4) {
                  if(currentField == fieldIds[2]) {
                     GameAssets.nickname = this.input.getString();
                  } else if(currentField == fieldIds[3]) {
                     GameData.phone = this.input.getString();
                  }
               }
            }

            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 194:
            GameAssets.nickname = this.input.getString();
            break;
         case 196:
            GameData.code = this.input.getString();
            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 197:
            if(currentField == fieldIds[0]) {
               GameData.serial = this.input.getString();
            } else if(currentField == fieldIds[1]) {
               GameData.cardPin = this.input.getString();
            }

            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 205: {
            // This reads the same context slot that show read, so the name goes back to the combo
            // being edited.
            int comboIndex = ((Integer)GameData.context).intValue();
            GameAssets.comboNames[comboIndex] = this.input.getString();
            MenuActions.confirm(GameData.currentMenu.id);
            break;
         }
         case 208:
            if(currentField == fieldIds[0]) {
               GameData.oldPassword = this.input.getString();
            } else if(currentField == fieldIds[1]) {
               GameData.newPassword = this.input.getString();
            } else if(currentField == fieldIds[2]) {
               GameData.confirmPassword = this.input.getString();
            }

            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 233:
            GameAssets.chatText = this.input.getString();
            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 236:
            if(currentField == fieldIds[0]) {
               GameData.moneyText = this.input.getString();
            }

            GameData.currentMenu.cursor = 0;
            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 237:
            if(currentField == fieldIds[0]) {
               GameData.messageText = this.input.getString();
            }

            GameData.currentMenu.cursor = 0;
            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 243:
            GameData.paymentFields[0] = this.input.getString();
            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 245:
            if(currentField == fieldIds[0]) {
               GameData.newPassword = this.input.getString();
            } else if(currentField == fieldIds[1]) {
               GameData.confirmPassword = this.input.getString();
            }

            MenuActions.confirm(GameData.currentMenu.id);
            break;
         case 246:
            if(currentField == fieldIds[0]) {
               GameData.oldPassword = this.input.getString();
            }

            MenuActions.confirm(GameData.currentMenu.id);
            break;
         default:
            break;
         }

         GameMain.display.setCurrent(Tribe.gameScreen);
         return;
      }

      if(commandType == Command.CANCEL) {
         // Backing out of menu 70 pops one menu level, whereas OK there pops two before sending.
         if(GameData.currentMenu.id == 70) {
            MenuActions.back();
         }

         GameMain.display.setCurrent(Tribe.gameScreen);
         return;
      }

      if(commandType == Command.SCREEN) {
         String label;
         // Screen commands are told apart by label, so these strings must match the labels created
         // in show exactly. The emote and chest labels are checked before the chat target's name.
         if((label = command.getLabel()).equals("\u8868\u60c5")) {
            // This form becomes the emote picker's target before the emote list is shown.
            EmotePicker.target = this;
            GameMain.display.setCurrent(GameMain.emoteList);
            return;
         }

         if(label.equals("R\u01b0\u01a1ng \u0111\u1ed3")) {
            // Opens the chest through GameUi command 198 and stores this form in GameData.context,
            // replacing whatever was there, such as a combo index.
            GameUi.handleCommand(198, null);
            GameData.context = this;
            GameMain.display.setCurrent(Tribe.gameScreen);
            return;
         }

         int channel;
         int target;
         // Each route sets the menu's chat channel and picks the channel and target id passed to
         // sendChat. The private route matches the target's current name.
         if(GameData.chatTarget != null && label.equals(GameData.chatTarget.name)) {
            GameData.currentMenu.chatChannel = GameData.privateChannel;
            channel = GameData.privateChannel;
            target = GameData.chatTarget.id;
         } else if(label.equals("PM khu v\u1ef1c")) {
            GameData.currentMenu.chatChannel = GameData.publicChannel;
            channel = GameData.publicChannel;
            target = -3;
         } else if(label.equals("Chat Th\u1ebf gi\u1edbi")) {
            GameData.currentMenu.chatChannel = GameData.publicChannel;
            channel = GameData.publicChannel;
            target = -4;
         } else if(label.equals("PM cho bang")) {
            GameData.currentMenu.chatChannel = GameData.guildChannel;
            channel = GameData.guildChannel;
            target = -5;
         } else if(label.equals("PM cho nho\u0301m")) {
            GameData.currentMenu.chatChannel = GameData.partyChannel;
            channel = GameData.partyChannel;
            target = -1;
         } else {
            // A label that matches none of the routes returns without sending.
            if(!label.equals("PM k\u00eanh")) {
               return;
            }

            GameData.currentMenu.chatChannel = GameData.publicChannel;
            channel = GameData.publicChannel;
            target = -7;
         }

         sendChat(channel, target, this.input.getString());
      }
   }

   // Turns typed [n] item tags and [表情n] emote tags into display markup, trimming at maxLength
   public static String parseChatTags(String text, int maxLength) {
      // The first '>' is located before any '<' is replaced; turning '<' into '[' keeps every
      // index the same, so this position stays valid for the second loop.
      int open = text.indexOf("<");
      int close = text.indexOf(">");
      int guard = 0;

      // Each pass turns the first remaining '<' into '[' until none remain; after 100 replacements
      // an error dialog is shown and the rest are left as they are.
      while(open != -1) {
         if(++guard > 100) {
            GameClient.showDialog(-1, 1, "chatshow0 error while break;", -1);
            break;
         }

         text = text.substring(0, open) + "[" + text.substring(open + 1, text.length());
         open = text.indexOf("<");
      }

      int closeGuard = 0;

      // Same single-replacement loop for '>' into ']', with its own 100-pass limit and error
      // dialog.
      while(close != -1) {
         if(++closeGuard > 100) {
            GameClient.showDialog(-1, 1, "chatshow1 error while break;", -1);
            break;
         }

         text = text.substring(0, close) + "]" + text.substring(close + 1, text.length());
         close = text.indexOf(">");
      }

      int tagGuard = 0;
      // Converted angle brackets and typed square brackets are now read alike as tags, and end is
      // the first ']' after start.
      int start = text.indexOf("[");
      int end = text.indexOf("]", start + 1);

      while(start != -1 && end != -1) {
         if(++tagGuard > 100) {
            GameClient.showDialog(-1, 1, "chatshow2 error while break;", -1);
            return text;
         }

         String tag = text.substring(start + 1, end);
         String result;
         // A tag of digits is an index into Inventory.bagList. With head "hi " (3 characters) and
         // item icon 12, the check is 3+4+2=9, so with maxLength 40 the tag becomes a marker
         // holding 12 and the rest of the text is kept; if the sum were over maxLength, everything
         // from the tag on would be dropped, leaving only the head.
         if(Screens.isNumber(tag)) {
            int index;
            // An item index outside Inventory.bagList ends parsing. The text comes back with this tag
            // and any later ones unconverted.
            if((index = Integer.parseInt(tag)) >= Inventory.bagList.size()) {
               return text;
            }

            ItemInfo item = (ItemInfo)Inventory.bagList.elementAt(index);
            String head = text.substring(0, start);
            String icon = String.valueOf(item.item.icon);
            result = head.length() + 4 + icon.length() <= maxLength
                  ? head + "<\u56fe\u7247" + icon + ">" + text.substring(end + 1, text.length()) : head;
         } else {
            String number;
            // Otherwise the tag must be the two-character emote prefix followed by digits, with a
            // number below 30; anything else ends parsing with the text as it stands.
            if(tag.length() <= 2 || !tag.substring(0, 2).equals("\u8868\u60c5")
                  || !Screens.isNumber(number = tag.substring(2, tag.length()))) {
               return text;
            }

            int index = Integer.parseInt(number);
            String head = text.substring(0, start);
            if(index >= 30) {
               return text;
            }

            // The length check mirrors the item case, counting the head plus 4 plus the digits as
            // typed, while the marker uses the parsed number.
            result = head.length() + 4 + number.length() <= maxLength
                  ? head + "<\u8868\u60c5" + index + ">" + text.substring(end + 1, text.length()) : head;
         }

         text = result;
         // The next '[' is searched from end + 1, where end is the previous tag's closing index.
         if((start = result.indexOf("[", end + 1)) != 0) {
            end = text.indexOf("]", start + 1);
         }
      }

      return text;
   }

   /**
    * Replaces both corner-bracket characters, U+3010 and U+3011, with spaces, so the length is
    * unchanged for the 40-character check in sendChat.
    */
   private static String stripBrackets(String text) {
      return text.replace('\u3010', ' ').replace('\u3011', ' ');
   }

   /**
    * Marks the channel as active and read and resets the menu's scroll, then converts tags with a
    * 40-character budget. A message still longer than 40 characters is dropped and this method
    * does not switch screens; otherwise it is sent as {target, message} with code 138, and the
    * game screen is shown again.
    */
   private static void sendChat(int channel, int target, String text) {
      GameData.activeChannel = channel;
      Screens.unread[channel] = false;
      GameData.currentMenu.scroll = 0;
      String message;
      if((message = stripBrackets(parseChatTags(text, 40))).length() > 40) {
         return;
      }

      GameClient.send(new Object[]{new Integer(target), message}, 138);
      GameMain.display.setCurrent(Tribe.gameScreen);
   }
}
