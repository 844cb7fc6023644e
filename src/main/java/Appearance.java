/**
 * A character's look: style, worn equipment and its levels, caption, and the learned school in level.
 */
public final class Appearance {
   public byte style;
   public int[] equipIds = new int[8];
   public short[] equipLevels = new short[11];
   public String caption = "";
   public byte level;
}
