import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Opens the client's screens.
 */
public final class GameUi {
   /** The item info panel, shown over the screen while it has lines. */
   public static EventNode infoPanel = new EventNode();
   /** The one text-entry form of the client. */
   public static InputForm form;

   /**
    * Opens node id with data as the current node; the node before is its parent.
    */
   public static void handleCommand(int id, Object data) {
      GameData.currentMenu = createEvent(GameData.currentMenu, data, id);
      Tribe.gameScreen.repaint();
   }

   public static EventNode createEvent(EventNode parent, Object data, int id) {
      EventNode node = new EventNode();
      node.parent = parent;
      node.data = data;
      node.id = id;
      node.refresh();
      return node;
   }

   /**
    * Back to the scene.
    */
   public static void reset() {
      GameData.currentMenu = Scene.listPanel;
      Scene.listPanel.refresh();
   }

   /**
    * Forgets the known items, so their details are asked again.
    */
   public static void clearCaches() {
      Inventory.known.table.clear();
   }

   /**
    * Empties the texts that the auction menus 18 and 103 collect.
    */
   public static void clearTexts() {
      GameData.serial = "";
      GameData.code = "";
      GameData.priceText = "";
      GameData.moneyText = "";
   }

   public static Image loadImage(String path) throws IOException {
      return Image.createImage(path);
   }
}
