/**
 * A character's look: style, worn equipment and its levels, caption, and the learned school.
 */
public final class Appearance {
   public byte style;
   public int[] equipIds = new int[8];
   public short[] equipLevels = new short[11];
   public String caption = "";
   public byte school;
}
