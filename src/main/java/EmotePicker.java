import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Listens to GameMain.emoteList: the chosen emote n goes into target's text as [表情n].
 */
public final class EmotePicker implements CommandListener {
   public static InputForm target;

   public final void commandAction(Command command, Displayable displayable) {
      insert(target, "[\u8868\u60c5" + GameMain.emoteList.getSelectedIndex() + "]");
   }

   /**
    * Puts tag at the end of the form's text when it fits, and shows the form again.
    */
   public static void insert(InputForm form, String tag) {
      if(form.input.size() + tag.length() <= form.input.getMaxSize()) {
         form.input.insert(tag, form.input.size());
      }

      GameMain.display.setCurrent(form);
   }
}
