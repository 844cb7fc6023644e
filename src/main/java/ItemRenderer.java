import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws item icons, 12x12 cells of an icon sheet with 16 to a row, in a frame. Without a sheet
 * given it uses GameAssets.useIconImage, a blank placeholder until the art is there.
 */
public final class ItemRenderer {
   public static void draw(Graphics g, int icon, int x, int y, Image sheet) {
      if(sheet == null) {
         sheet = GameAssets.useIconImage;
      }

      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      g.clipRect(x, y, 12, 12);
      g.drawImage(sheet, x - icon % 16 * 12, y - icon / 16 * 12, Graphics.TOP | Graphics.LEFT);
      g.setClip(clipX, clipY, clipWidth, clipHeight);
      g.drawRect(x, y, 11, 11);
   }
}
