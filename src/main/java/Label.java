/**
 * A number with a text: a list entry, a coloured chat line or the private chat target.
 */
public final class Label {
   public int id;
   public String name;
   public String hint = "";

   public Label(int id, String name) {
      this.id = id;
      this.name = name;
   }
}
