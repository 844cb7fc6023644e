/*
 * Checks that after Host.start() each listed GameAssets field, the first four entries of its two
 * image arrays, and Tribe.gameScreen are all non-null.
 */
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
   @Test
   public void startLoadsEveryImageThatLoadImagesNames() throws Exception {
      Host.start();
      String[] names = {"pwkImage", "zbkImage", "arImage", "lvImage", "lvNumImage", "bufficonImage", "dollarImage", "txkImage",
            "leaderImage", "leader1Image", "yzImage", "pixelsImage", "attbNumImage", "attsNumImage", "bjbNumImage", "bjsNumImage",
            "hxNumImage", "useIconImage", "taskIconImage", "defenceIconImage", "weapIconImage", "hotkeyIconImage", "keyImage"};
      for(String name : names) {
         // getField finds only public fields and get(null) reads a static one; an unknown name
         // throws NoSuchFieldException, which fails the test.
         assertNotNull(name, GameAssets.class.getField(name).get(null));
      }
      for(int i = 0; i < 4; ++i) {
         assertNotNull("tx" + i, GameAssets.txImages[i]);
         assertNotNull("skillk" + i, GameAssets.skillKeyImages[i]);
      }
      assertNotNull(Tribe.gameScreen);
   }
}
