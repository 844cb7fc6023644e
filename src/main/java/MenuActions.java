/**
 * Steps back through the nodes, and submits what a menu collected.
 */
public final class MenuActions {
   public static void back() {
      if(GameData.currentMenu.parent != null) {
         GameData.currentMenu = GameData.currentMenu.parent;
      }

      GameData.currentMenu.refresh();
   }

   /**
    * Shows the entered values, and once every input line of the menu holds a value, sends them:
    * 139 on its packet to its target, 18 and 103 their two fields on 18 and 103, and the sign-in
    * 192 the account and password on 1, then asks for the player's own character and opens the
    * scene.
    */
   public static void confirm(int menuId) {
      EventNode node = GameData.currentMenu;
      node.refresh();

      for(int i = 0; i < node.lines.size(); ++i) {
         String line = (String)node.lines.elementAt(i);
         if(line.endsWith("\u6587\u5b57>") || line.endsWith("\u6570\u5b57>")) {
            return;
         }
      }

      switch(menuId) {
      case 139:
         int[] target = (int[])((Object[])node.data)[0];
         GameClient.send(new Object[]{new Integer(target[0]), GameAssets.chatText}, target[1]);
         back();
         break;
      case 18:
         GameClient.send(new Object[]{GameData.serial, GameData.code}, 18);
         back();
         break;
      case 103:
         GameClient.send(new Object[]{GameData.priceText, GameData.moneyText}, 103);
         back();
         break;
      case 192:
         GameClient.send(new Object[]{GameData.account, GameData.password}, 1);
         GameClient.player.getOrCreateAppearance();
         GameUi.reset();
         break;
      default:
         break;
      }
   }
}
