/**
 * Records the effect to play on an actor; the scene marks the character whose actor it is.
 */
public final class SkillTable {
   /** The level-up effect. */
   public static int effectId = 1;
   public static int effectTarget = -1;

   public static void showEffect(int target, int effect, byte x, byte y, byte loops) {
      effectTarget = target;
   }
}
