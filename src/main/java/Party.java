/**
 * The player's party; active while the player is in one.
 */
public final class Party {
   public static Party instance = new Party();
   public boolean active;
}
