import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: loads the images, shows the game screen with the sign-in menu 192 and connects to the
 * server that the JAD's Server setting names.
 */
public class GameMain extends MIDlet {
   public static Display display;
   /** The open dialog; its second-to-last line is the prompt's input line when it has one. */
   public static EventNode dialog;
   public static boolean dialogMode;
   public static boolean textPrompt;
   public static boolean codePrompt;
   public static String dialogInput = "";
   /** Which chat channels the chat form offers: 6 area, 7 world, 8 guild, 9 channel. */
   public static boolean[] chatOptions = new boolean[]{true, true, true, true, true, true, true, true, true, true};
   public static int guildId;
   public static List emoteList;

   protected void startApp() {
      if(display != null) {
         return;
      }

      display = Display.getDisplay(this);
      emoteList = new List("\u8868\u60c5", List.IMPLICIT);

      for(int i = 0; i < 30; ++i) {
         emoteList.append("\u8868\u60c5" + i, null);
      }

      emoteList.setCommandListener(new EmotePicker());
      GameAssets.loadImages();
      Tribe.gameScreen = new Tribe();
      GameClient.messages = Tribe.gameScreen;
      GameUi.form = new InputForm();
      // MicroEmulator's removeCommand throws on null, which InputForm.show passes it until each of
      // its commands has been made; an unused command stands in for them until then.
      InputForm.okCommand = InputForm.backCommand = InputForm.emoteCommand = InputForm.chestCommand = InputForm.targetCommand
            = InputForm.areaCommand = InputForm.worldCommand = InputForm.guildCommand = InputForm.partyCommand
            = InputForm.channelCommand = new Command("", Command.SCREEN, 1);
      GameData.currentMenu = GameUi.createEvent(null, null, 192);
      display.setCurrent(Tribe.gameScreen);
      GameClient.connect(this.getAppProperty("Server"));
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
   }
}
