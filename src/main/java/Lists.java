import java.util.Vector;

/**
 * The alliance list, filled by the reply to packet 145 with Labels (guild id, name).
 */
public final class Lists {
   public static Vector items = new Vector();
}
