/*
 * Orders folder Bundles by their "autoScanFolderPath" string through the supplied Collator, so
 * sorting follows the collator's locale rules rather than raw character codes. The mode byte is
 * stored, but both switch branches compare in the same way.
 */
package unnamed;

import android.os.Bundle;

import java.text.Collator;
import java.util.Comparator;

import kpw.ebook.activity.ELibrarySettings;

public final class FolderPathComparator implements Comparator {

    public final byte mode;

    public final Collator collator;

    public FolderPathComparator(Collator collator, byte mode) {
        this.mode = mode;
        this.collator = collator;
    }

    @Override
    public int compare(Object first, Object second) {
        Bundle firstFolder = (Bundle) first;
        Bundle secondFolder = (Bundle) second;
        switch (mode) {
            case 0:
                int requestCode = ELibrarySettings.ZERO;
                // Calling getClass on each bundle throws a NullPointerException for a null element
                // before any comparison is made.
                firstFolder.getClass();
                secondFolder.getClass();


                return collator.compare(firstFolder.getString("autoScanFolderPath"), secondFolder.getString("autoScanFolderPath"));
            default:
                requestCode = ELibrarySettings.ZERO;
                firstFolder.getClass();
                secondFolder.getClass();

                return collator.compare(firstFolder.getString("autoScanFolderPath"), secondFolder.getString("autoScanFolderPath"));
        }

    }
}
