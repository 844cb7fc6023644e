/**
 * Helpers of the menus.
 */
public final class Screens {
   /** Per chat channel, whether it has unread lines. */
   public static boolean[] unread = new boolean[4];
   public static ItemInfo selectedItem;

   /**
    * True for 1 to 9 digits, so Integer.parseInt takes the text.
    */
   public static boolean isNumber(String text) {
      if(text.length() == 0 || text.length() > 9) {
         return false;
      }

      for(int i = 0; i < text.length(); ++i) {
         if(!Character.isDigit(text.charAt(i))) {
            return false;
         }
      }

      return true;
   }
}
