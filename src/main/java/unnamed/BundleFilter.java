/*
 * Matches the "pattern" string of a list entry's Bundle against a typed prefix using a collator
 * set to primary strength. Subclasses supply the bundles through getBundles.
 */
package unnamed;

import android.os.Bundle;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

public abstract class BundleFilter implements ListPositionResolver{

    public final Collator collator;
    public int lastIndex;

    public BundleFilter() {
        Collator collator = Collator.getInstance();
        collator.getClass();
        this.collator = collator;
        // With PRIMARY strength, compare treats strings that differ only in case or accents as
        // equal, so the prefix match ignores both.
        this.collator.setStrength(Collator.PRIMARY);
    }

    public String getPattern(Bundle bundle){
        bundle.getClass();
        return bundle.getString("pattern");
    }

    public abstract ArrayList getBundles();

    /**
     * Returns index when the entry's pattern, cut by StringUtils.take to the typed pattern's
     * length, compares equal under the collator, and -1 otherwise. A null name, or one shorter
     * than the typed pattern, gives -1 before anything is compared.
     */
    public final int findPatternPosition(List list, String pattern, int index) {
        String name = getPattern((Bundle) list.get(index));
        if (name == null || name.length() < pattern.length()) {
            return -1;
        }
        String prefix = StringUtils.take(pattern.length(), name);
        return this.collator.compare(prefix, pattern) != 0 ? -1 : index;
    }
}
