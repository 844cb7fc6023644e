/*
 * Holds the client's shared state as public static fields, so any class reads and writes them
 * directly, with no instance and no locking here. Besides mutable strings, lists and selections,
 * it carries lookup tables kept as parallel arrays: the command arrays line up index by index, and
 * each action table lines up cell by cell with its key and label tables. loadImages is the one
 * method; it fills most of the Image fields from resource paths, and until it runs every image
 * field is null.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameAssets {
   public static Object sharedLock = null;
   public static EventNode gameCanvas = null;
   public static String loginHost = "";
   public static String loginUser = "";
   public static String sessionToken = "";
   public static String statusText = "";
   public static String hintText = "";
   public static String chatText = "";
   public static String noticeText = "";
   public static String tipText = "";
   public static String versionText = "";
   public static byte[] imageData = null;
   public static int[] mapTileIds = null;
   public static String nickname = "";
   public static String guildName = "";
   public static String teamName = "";
   public static String partyName = "";
   public static String friendName = "";
   public static String mailTitle = "";
   public static String chatTarget = "";
   public static String shopTitle = "";
   public static String ownerName = "";
   public static String questTitle = "";
   /**
    * Vector methods are synchronized, so a single add or remove on these lists is atomic, but a
    * check followed by a change made in two calls is not.
    */
   public static Vector pendingMessages = new Vector();
   public static Vector friendList = new Vector();
   /**
    * These five slots start as null, not as empty strings like the single string fields above, so
    * readers must allow for null entries.
    */
   public static String[] menuLabels = new String[5];
   public static String[] menuHints = new String[5];
   public static String[] comboLabels = new String[2];
   public static int selectedIndex = 0;
   public static int pageSize = 1;
   public static int defaultMode = 0;
   public static int defaultLevel = 1;
   /**
    * These state numbers run from 2 to 6 and are plain non-final ints, so a write anywhere changes
    * them for every reader.
    */
   public static int stateLoading = 2;
   public static int stateReady = 3;
   public static int stateBattle = 4;
   public static int stateMenu = 5;
   public static int stateResult = 6;
   public static Lists lists = null;
   public static boolean isPaused = false;
   public static byte[] cacheBuffer = null;
   public static Image bgImage = null;
   /**
    * Five null entries, the same length as menuLabels and menuHints.
    */
   public static Inventory[] slotItems = new Inventory[5];
   public static Vector buffList = new Vector();
   public static Vector itemList = new Vector();
   public static Vector taskList = new Vector();
   public static Vector skillList = new Vector();
   public static Vector mailList = new Vector();
   public static Vector eventList = new Vector();
   public static byte defaultTab = 2;
   public static byte defaultSlot = 3;
   public static byte maxSlot = 3;
   public static byte roleCode = 0;
   public static boolean loggedIn = false;
   public static byte maxLevelCount = 11;
   public static int selectedTab = 0;
   public static int selectedRow = 0;
   public static int selectedCol = 0;
   public static String currentTitle = "?";
   public static byte mapFlag = 0;
   public static byte mapLevel = 0;
   public static byte mapRegion = 0;
   /**
    * Starts as null rather than an empty string.
    */
   public static String lastError = null;
   /**
    * final fixes only the array reference; its four elements can still be reassigned.
    */
   public static final String[] menuTitles = new String[]{"\u00c2\u0309n t\u00ean", "Hi\u00ea\u0309n thi\u0323 m\u00f4n pha\u0301i", "Hi\u00ea\u0323n t\u00e2\u0301t ca\u0309", "Hi\u00ea\u0309n Thi\u0323 t\u00ean"};
   /**
    * Five rows of seven ints; a row above 4 or a column above 6 throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final int[][] colorTable = new int[][]{{6184542, 4342081, 2565670, 13924682, 12598846, 6890018, 0}, {8467771, 6039078, 4922653, 16744024, 16657920, 10098176, 1966337}, {6430571, 5115991, 3671613, 16744393, 16720547, 10428010, 1638683}, {5140077, 3363152, 1782579, 7077803, 1958258, 1080126, 72475}, {7033128, 5651734, 4008714, 16768619, 14792221, 8086288, 1971201}};
   /**
    * 35 entries that line up by index with slotIconIds and slotKeyCodes. Indices 22 to 32 are
    * empty here and hold -1 in both int arrays, and indices 33 and 34 hold the same text as
    * comboNames.
    */
   public static String[] commandNames = new String[]{"Tu\u0301i \u0111\u1ed3", "Nhi\u1ec7m v\u1ee5", "Ng\u01b0\u1eddi \u0111\u1ee9ng g\u1ea7n", "Chi\u0309 \u0111\u01b0\u01a1\u0300ng", "B\u1ea3n \u0111\u1ed3", "E-Mail", "Bang ph\u00e1i", "Nh\u00f3m", "B\u1ea1n b\u00e8", "Hi\u00ea\u0323n t\u00e2\u0301t ca\u0309", "Khai tha\u0301c", "Chuy\u1ec3n mu\u0323c ti\u00eau", "G\u01b0\u0309i tin cho nho\u0301m", "\u0110i l\u00ean", "\u0110i xu\u1ed1ng", "B\u00ean tr\u00e1i", "B\u00ean ph\u1ea3i", "M\u00e1u", "Mana", "Ng\u1ef1a", "PK", "T\u1ea5n c\u00f4ng th\u01b0\u1eddng", "", "", "", "", "", "", "", "", "", "", "", "Combo 1", "Combo 2"};
   /**
    * Example of the index pairing: index 21 holds 1000 here, and slotKeyCodes[21] holds 13. Those
    * are the same pair found at actionIds[0][0] and actionKeyIds[0][0].
    */
   public static int[] slotIconIds = new int[]{14, 2, 25, 5, 8, 9, 27, 28, 26, 115, 211, 212, 213, 179, 180, 181, 182, 214, 215, 203, 223, 1000, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1100, 1101};
   /**
    * Key 211 appears at both index 7 and index 8, so a key code alone does not pick out one entry.
    */
   public static int[] slotKeyCodes = new int[]{209, 218, 210, 215, 216, 223, 61, 211, 211, 217, 214, 212, 213, 221, 222, 219, 220, 58, 67, 55, 62, 13, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 153, 155};
   public static String[] comboNames = new String[]{"Combo 1", "Combo 2"};
   /**
    * Two rows of five identical strings, the same 2 by 5 shape as cooldownTimes.
    */
   public static String[][] statusNames = new String[][]{{"Kh\u00f4ng khi\u0301", "Kh\u00f4ng khi\u0301", "Kh\u00f4ng khi\u0301", "Kh\u00f4ng khi\u0301", "Kh\u00f4ng khi\u0301"}, {"Kh\u00f4ng khi\u0301", "Kh\u00f4ng khi\u0301", "Kh\u00f4ng khi\u0301", "Kh\u00f4ng khi\u0301", "Kh\u00f4ng khi\u0301"}};
   /**
    * Java fills new int arrays with zeros, so every cooldown starts at 0.
    */
   public static int[][] cooldownTimes = new int[2][5];
   public static Vector pendingActions = new Vector();
   public static int pendingCount = 0;
   /**
    * Each value other than -1 appears in slotIconIds, and the matching cell of actionKeyIds holds
    * the slotKeyCodes entry at that index. Example: actionIds[0][1] is 179, found at
    * slotIconIds[13]; slotKeyCodes[13] is 221, which is actionKeyIds[0][1]. -1 marks an empty
    * cell, and row 2 is empty throughout.
    */
   public static final int[][] actionIds = new int[][]{{1000, 179, 14, 181, 211, 182, 2, 180, 212}, {1000, -1, -1, -1, -1, -1, -1, 223, 212}, {-1, -1, -1, -1, -1, -1, -1, -1, -1}};
   /**
    * Same 3 by 9 shape as actionIds, with every cell -1. Unlike actionIds it is not final, so the
    * whole array can also be replaced.
    */
   public static int[][] actionSlots = new int[][]{{-1, -1, -1, -1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1, -1, -1}};
   /**
    * Holds -1 in exactly the cells where actionIds holds -1.
    */
   public static final int[][] actionKeyIds = new int[][]{{13, 221, 209, 219, 214, 220, 218, 222, 212}, {13, -1, -1, -1, -1, -1, -1, 62, 212}, {-1, -1, -1, -1, -1, -1, -1, -1, -1}};
   public static int[][] actionKeySlots = new int[][]{{-1, -1, -1, -1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1, -1, -1}};
   /**
    * Each non-empty label starts with an angle-bracket tag that ends in the number held by the
    * same cell of actionKeyIds. For example, cell [0][2] carries 209 in both tables, and cells
    * whose key is -1 hold an empty string.
    */
   public static final String[][] actionLabels = new String[][]{{"<\u56fe\u680713> t\u00e2\u0301n c\u00f4ng th\u01b0\u01a1\u0300ng", "<\u56fe\u6807221>h\u01b0\u01a1\u0301ng", "<\u56fe\u6807209>go\u0301i", "<\u56fe\u6807219>b\u00ean tra\u0301i", "<\u56fe\u6807214>tu\u0301i \u0111\u00f4\u0300", "<\u56fe\u6807220>\u0111i\u0323nh h\u01b0\u01a1\u0301ng", "<\u56fe\u6807218>nhi\u00ea\u0323m vu\u0323", "<\u56fe\u6807222>theo s\u01b0\u0323 chi\u0309 \u0111a\u0323o cu\u0309a", "<\u56fe\u6807212>chuy\u00ea\u0309n mu\u0323c ti\u00eau"}, {"<\u56fe\u680713> t\u00e2\u0301n c\u00f4ng th\u01b0\u01a1\u0300ng", "", "", "", "", "", "", "<\u56fe\u680762>hi\u0300nh th\u01b0\u0301c vn", "<\u56fe\u6807212>chuy\u00ea\u0309n mu\u0323c ti\u00eau"}, {"", "", "", "", "", "", "", "", ""}};
   /**
    * Three rows of nine empty strings, the same shape as actionLabels.
    */
   public static String[][] actionTexts = new String[][]{{"", "", "", "", "", "", "", "", ""}, {"", "", "", "", "", "", "", "", ""}, {"", "", "", "", "", "", "", "", ""}};
   public static Image pwkImage = null;
   public static Image zbkImage = null;
   public static Image arImage = null;
   public static Image lvImage = null;
   public static Image lvNumImage = null;
   public static Image dollarImage = null;
   public static Image txkImage = null;
   public static Image yzImage = null;
   public static Image leaderImage = null;
   public static Image leader1Image = null;
   public static Image bufficonImage = null;
   public static Image useIconImage = null;
   public static Image taskIconImage = null;
   public static Image defenceIconImage = null;
   public static Image weapIconImage = null;
   public static Image hotkeyIconImage = null;
   public static Image attbNumImage = null;
   public static Image attsNumImage = null;
   public static Image bjbNumImage = null;
   public static Image bjsNumImage = null;
   public static Image hxNumImage = null;
   public static Image pixelsImage = null;
   public static Image keyImage = null;
   /**
    * These arrays start as null. loadImages allocates only spareImages, txImages and
    * skillKeyImages, so effectImages, rankImages and bossImages are still null after it runs.
    */
   public static Image[] effectImages = null;
   public static Image[] txImages = null;
   public static Image[] skillKeyImages = null;
   public static Image[] spareImages = null;
   public static Image[] rankImages = null;
   public static Image[] bossImages = null;
   /**
    * Sixteen rows of eleven names. mapLinkCodes has the same shape.
    */
   public static final String[][] mapNames = new String[][]{{"Khu Tuen", "Khu hengzun", "Khu Tamaga", "M\u01b0\u01a1ng Jinyi", "\u0110\u00f4\u0301i m\u0103\u0323t", "Pha\u0301o \u0111a\u0300i", "La\u0300ng hongyan", "", "", "", ""}, {"C\u00e2\u0301m \u0111i\u0323a", "Ca\u0301c tu\u00f4\u0309i", "R\u01b0\u0300ng r\u00f4\u0309", "", "B\u0103\u0301c t\u0103ng c\u01b0\u01a1ng", "Hoa\u0300ng long", " jian kang city", "Bilake", "", "", ""}, {"", "", "V\u01b0\u01a1\u0300n hoa", "La\u0323c", "Kim th\u01b0\u0301 6", "Tr\u01b0\u01a1\u0300ng xanh", "linh h\u00f4\u0300n ma\u0309ng", "La\u0300ng liu", "Khu Shichiku", "Khu Zhuzilin", ""}, {"", "", "Xem yunfeng", "Khu Myoken", "Quy\u00ea\u0301t chi\u00ea\u0301n", "ma tr\u00e2\u0323n", "Khu balate", "Hujian", "Mass m\u00f4\u0323", "Khu Juyi", "Khu th\u01b0\u0323c ha\u0300nh"}, {"", "", "thi\u0323 tr\u00e2\u0301n c\u00f4\u0309", "C\u00e2\u0301m \u0111i\u0323a", "H\u00f4\u0300 s\u01a1 bi\u0301 m\u00e2\u0323t", "\u0110\u01b0\u01a1\u0300g Kha\u0301nh d\u01b0\u01a1ng", "C\u00e2y g\u01a1m", "t\u01b0\u01a1ng d\u01b0\u01a1ng city", "Th.tr\u00e2\u0301n ebony", "Ba\u0309o v\u00ea\u0323", "Xiang shuipier"}, {"", "", "", "", "", "\u0110\u01b0\u01a1\u0300ng he\u0303m", "Ma\u0300n hi\u0300nh hi\u00ea\u0309n thi\u0323", "La\u0303ng ma\u0323ng c\u00f4ng", "Khu Chim \u01b0ng", "Khu tha\u0300nh vi\u00ean", ""}, {"", "", "", "", "", "Tr\u01b0\u01a1\u0300ng \u0111ua ng\u01b0\u0323a", "gia\u0301o h\u00f4\u0323i", "Ch\u00ea\u0301 ta\u0323o \u0111\u00f4\u0300", "Khu n\u00f4ng th\u00f4n", "", ""}, {"", "", "", "", "", "", "Th.tr\u00e2\u0301n kha\u0301nh d\u01b0\u01a1ng", "Kung peng tao", "Khu Juxian", "Kho va\u0300ng", ""}, {"", "", "", "", "", "", "Khu Mapo", "Thung lu\u0303ng", "Khu ushiyama", "Tra\u0323i ushiyama", ""}, {"", "", "", "M\u0103\u0323t tr\u0103\u0323ng t\u00e2y", "m\u0103\u0323t tr\u0103\u0323ng \u0111\u00f4ng", "", "Ngu\u0323y t\u01b0\u01a1ng d\u01b0\u01a1ng", "Ki\u00ea\u0301n khang cu\u00f4\u0301i", "Bi\u00ea\u0323t th\u01b0\u0323 M\u0103\u0323t tr\u0103ng", "Khu fang chuen", "Khu c\u00e2y \u0111\u00e2\u0301t"}, {"", "", "", "H\u00e2m m\u00f4\u0323", "Khu Swallow", "Khu cu\u0309a co\u0323p", "\u0110\u01b0\u01a1\u0300ng l\u01a1\u0301n", "Tre la\u0300ng", "Th\u01b0 vi\u00ea\u0323n a\u0309nh ", "Jiu li\u00ean s\u01a1n", "H\u00e2\u0300m r\u01b0\u0323u b\u0103\u0301c"}, {"", "", "", "Giang ha\u0300ng", "\u0110.hoa\u0300ng anh", "M\u00f4\u0323 dung", "Pha\u0323m lu\u00e2\u0323t", "D\u01b0a gan", "K\u00eanh \u0111a\u0300o", "\u0110\u00f4\u0300i da\u0300i", "H\u00e2\u0300m r\u01b0\u0323u nam"}, {"", "Boss", "Lina cu\u0303", "B\u0103\u0301c city", "La\u0300ng gio\u0301 \u0111en", "", "Tra\u0323i gio\u0301 \u0111en", "Toa\u0300 a\u0301n", "Khu zhiping", "Nam thi\u00ea\u0301u l\u00e2m", "Khu Linpu"}, {"", "Khu Taiping", "Khu Cheonggye", "L\u00e2m an", "ngoa\u0323i \u00f4 \u0111\u00f4ng", "\u0110\u00f4\u0300ng co\u0309", "", "\u0110e\u0300o d\u00f4\u0301c", "\u0110\u01b0\u01a1\u0300ng yang", "", ""}, {"", "Boss", "\u0110a\u0300o vi\u00ean la\u0300ng", "Linan nam", "\u0110\u01b0\u01a1\u0300ng vip", "Tha\u0300nh ph\u00f4\u0301", "Yezhulin", "Louqiu", "", "", ""}, {"", "", "", "", "", "H\u00f4\u0301 \u0111en", "Ch\u00f4ng l\u00f4\u0303", "", "", "", ""}};
   /**
    * Holds 0 exactly in the cells where mapNames has an empty string, for example row 1, column 3.
    * Every named cell has a non-zero code, which may be negative, as with -50 at row 1, column 0.
    */
   public static final byte[][] mapLinkCodes = new byte[][]{{23, 23, 23, 42, 32, 73, 11, 0, 0, 0, 0}, {-50, 60, 11, 0, 23, 20, 52, 41, 0, 0, 0}, {0, 0, 43, 43, 33, -50, -51, 13, 52, 41, 0}, {0, 0, 73, 30, -50, -52, 33, 41, 23, 63, 31}, {0, 0, 32, 52, 42, 23, 22, 73, 33, 30, 30}, {0, 0, 0, 0, 0, 31, 43, 43, 43, -70, 0}, {0, 0, 0, 0, 0, 42, 63, 30, -30, 0, 0}, {0, 0, 0, 0, 0, 0, 32, 32, 21, -30, 0}, {0, 0, 0, 0, 0, 0, 23, 52, 21, -31, 0}, {0, 0, 0, 53, 51, 0, 63, 21, 43, 11, 31}, {0, 0, 0, 63, 41, 53, 42, 13, 73, 22, 51}, {0, 0, 0, 41, 42, 20, -52, 43, 43, 21, 51}, {0, -41, -30, 31, -10, 0, -10, -50, 43, 62, 40}, {0, 12, 43, 73, 42, 40, 0, 23, 40, 0, 0}, {0, -42, 10, 32, 42, 63, 43, 20, 0, 0, 0}, {0, 0, 0, 0, 0, 52, 50, 0, 0, 0, 0}};
   /**
    * Eight rows that start identical but are separate arrays, so changing one row's bytes leaves
    * the others unchanged.
    */
   public static byte[][] mapSpawnData = new byte[][]{{1, 37, 0, 0}, {1, 37, 0, 0}, {1, 37, 0, 0}, {1, 37, 0, 0}, {1, 37, 0, 0}, {1, 37, 0, 0}, {1, 37, 0, 0}, {1, 37, 0, 0}};

   /**
    * Assigns each image field in a fixed order from resource paths through GameUi.loadImage, then
    * builds the three four-slot arrays.
    */
   public static void loadImages() {
      // One try block covers every load, so the first load that throws skips all later ones.
      // Earlier assignments stay in place. Example: if the load of "/lv.h" throws, pwkImage,
      // zbkImage and arImage are set, while lvImage and every later field keep their previous
      // values.
      try {
         pwkImage = GameUi.loadImage("/pwk.h");
         zbkImage = GameUi.loadImage("/zbk.h");
         arImage = GameUi.loadImage("/ar.h");
         lvImage = GameUi.loadImage("/lv.h");
         lvNumImage = GameUi.loadImage("/lvnum.h");
         bufficonImage = GameUi.loadImage("/bufficon.h");
         dollarImage = GameUi.loadImage("/$.h");
         txkImage = GameUi.loadImage("/txk.h");
         leaderImage = GameUi.loadImage("/leader.h");
         leader1Image = GameUi.loadImage("/leader1.h");
         yzImage = GameUi.loadImage("/yz.h");
         pixelsImage = GameUi.loadImage("/pixels.h");
         attbNumImage = GameUi.loadImage("/attbnum.h");
         attsNumImage = GameUi.loadImage("/attsnum.h");
         bjbNumImage = GameUi.loadImage("/bjbnum.h");
         bjsNumImage = GameUi.loadImage("/bjsnum.h");
         hxNumImage = GameUi.loadImage("/hxnum.h");
         useIconImage = GameUi.loadImage("/useicon.h");
         taskIconImage = GameUi.loadImage("/taskicon.h");
         defenceIconImage = GameUi.loadImage("/defenceicon.h");
         weapIconImage = GameUi.loadImage("/weapicon.h");
         hotkeyIconImage = GameUi.loadImage("/hotkeyicon.h");
         keyImage = GameUi.loadImage("/key.h");
         // spareImages gets four null slots that this method never fills. It is allocated before
         // the loops, so it exists even if a later load fails.
         spareImages = new Image[4];
         txImages = new Image[4];

         for(int i = 0; i < txImages.length; ++i) {
            // Builds the paths "/tx0.h" to "/tx3.h", one for each slot.
            txImages[i] = GameUi.loadImage((new StringBuffer()).append("/tx").append(i).append(".h").toString());
         }

         // Allocated only after all four tx loads return without throwing.
         skillKeyImages = new Image[4];

         for(int i = 0; i < skillKeyImages.length; ++i) {
            skillKeyImages[i] = GameUi.loadImage((new StringBuffer()).append("/skillk").append(i).append(".h").toString());
         }
      } catch (Exception e) {
         // The failure is printed and the method returns normally, so the caller gets no signal.
         // Any field not yet reached keeps its previous value.
         e.printStackTrace();
      }

   }
}
