package unnamed;

import android.os.Bundle;

import java.text.Collator;
import java.util.Comparator;

import kpw.ebook.activity.ELibrarySettings;

/**
 * Orders bundles by autoScanFolderPath using the collator's locale rules. Both modes compare
 * identically.
 */
public final class FolderPathComparator implements Comparator {

    public final byte mode;

    public final Collator collator;

    public FolderPathComparator(Collator collator, byte mode) {
        this.mode = mode;
        this.collator = collator;
    }

    @Override
    public int compare(Object first, Object second) {
        Bundle b1 = (Bundle) first;
        Bundle b2 = (Bundle) second;
        switch (mode) {
            case 0:
                int requestCode = ELibrarySettings.ZERO;
                // A null bundle throws here before any comparison happens.
                b1.getClass();
                b2.getClass();


                return collator.compare(b1.getString("autoScanFolderPath"), b2.getString("autoScanFolderPath"));
            default:
                requestCode = ELibrarySettings.ZERO;
                b1.getClass();
                b2.getClass();

                return collator.compare(b1.getString("autoScanFolderPath"), b2.getString("autoScanFolderPath"));
        }

    }
}
