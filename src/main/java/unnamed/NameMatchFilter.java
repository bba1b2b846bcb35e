/*
 * Filters book entries by name against a search text. With no text, every entry passes; otherwise
 * the name is lowercased and tested against the text. matchMode true tests for a prefix and false
 * tests for containment.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

public final class NameMatchFilter extends FileMatcher {
   public String text;
   public boolean matchMode;

   public NameMatchFilter(ExportResult result) {
      // A null result gives the base matcher a null list; otherwise the list holds that one
      // result, with matchAll true.
      super(result != null ? BundleUtils.listOf(result) : null, true);
   }

   @Override
   public final boolean matches(BookEntry entry) {
      if (this.text != null) {
         // The boolean maps only to 1 or 0, so the prefix or contains branch is taken.
         int mode = this.matchMode ? 1 : 0;
         String name = entry.name;
         boolean matched;
         if (mode != 1) {
            if (mode != 2) {
               // Only the name is lowercased with Locale.ROOT and the text is used as given, so
               // text with upper-case letters finds no match.
               String lowerName = name.toLowerCase(Locale.ROOT);
               String text = this.text;
               matched = StringUtils.contains(lowerName, text);
            } else {
               String lowerName = name.toLowerCase(Locale.ROOT);
               String text = this.text;
               matched = lowerName.endsWith(text);
            }
         } else {
            String lowerName = name.toLowerCase(Locale.ROOT);
            String text = this.text;
            matched = lowerName.startsWith(text);
         }

         if (!matched) {
            return false;
         }
      }

      return true;
   }

   public NameMatchFilter(List matchers, boolean matchAll) {
      super(matchers, matchAll);
   }
}
