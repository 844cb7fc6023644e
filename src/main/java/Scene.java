import java.util.Vector;

/**
 * The scene: its root node lists the NPCs the server pushed (data, ActionMenus) and the characters
 * in GameClient.characters.
 */
public final class Scene {
   public static EventNode listPanel = GameUi.createEvent(null, new Vector(), 0);

   /**
    * The kind without its sign.
    */
   public static int convertKind(int kind) {
      return kind < 0 ? -kind : kind;
   }
}
