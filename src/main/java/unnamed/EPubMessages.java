/*
 * Gives ePub utility code one shared lookup of localized strings from a single resource bundle.
 */
package unnamed;

public final class EPubMessages extends LocalizedStrings {
   public static final EPubMessages messages = new EPubMessages("kpw.util.epub.resource.ePubUtilMessages");

   public EPubMessages(String bundleName) {
      super(bundleName);
   }
}
