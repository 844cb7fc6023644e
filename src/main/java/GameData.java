import java.util.Vector;

import javax.microedition.lcdui.Item;

/**
 * Static store of what the menus collect.
 */
public final class GameData {
   /** Object[]{Integer fieldId, Integer lineIndex} for each input line of the current node. */
   public static Vector inputFields = new Vector();
   public static EventNode currentMenu = Scene.listPanel;
   public static Object context;
   public static Label chatTarget;
   public static String account = "";
   public static String password = "";
   public static String phone = "";
   public static String code = "";
   public static String serial = "";
   public static String cardPin = "";
   public static String priceText = "";
   public static String moneyText = "";
   public static String messageText = "";
   public static String noticeTitle = "";
   public static String noticeContent = "";
   public static String oldPassword = "";
   public static String newPassword = "";
   public static String confirmPassword = "";
   public static String[] paymentFields = new String[]{""};
   /** Shown below the input of a code prompt. */
   public static Item extraItem;
   public static int privateChannel = 0;
   public static int publicChannel = 1;
   public static int guildChannel = 2;
   public static int partyChannel = 3;
   public static int activeChannel = 1;
}
