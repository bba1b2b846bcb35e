/*
 * A value type holding a label, a text and a list of items; equality and hashing use all three
 * fields.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class ParsedEntry {
   public String label;
   public List items;
   public String text;

   @Override
   public final boolean equals(Object other) {
      boolean equal;
      if(this == other) {
         equal = true;
      } else {
         equal = false;
         if(other instanceof ParsedEntry) {
            ParsedEntry entry = (ParsedEntry)other;
            equal = false;
            if(Objects.equals(this.label, entry.label)) {
               equal = false;
               if(Objects.equals(this.text, entry.text)) {
                  equal = Objects.equals(this.items, entry.items);
               }
            }
         }
      }

      return equal;
   }

   /**
    * Hashes the same fields that equals compares. Because the fields are mutable, an entry changed
    * while it is a hash key can no longer be found.
    */
   @Override
   public final int hashCode() {
      return Objects.hash(new Object[]{this.label, this.text, this.items});
   }
}
