/*
 * Compares an old and a new list of extension Bundles, matching entries by name, and writes the
 * new list into target only when they differ.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BundleUtils;
import unnamed.DocumentStorageUtils;

import static java.util.Objects.requireNonNull;

public abstract class ExtensionListMerger {

    // Stores the new list in target only when it differs from the old one
    public static void mergeBundleLists(Bundle target, Bundle data, Bundle extra, String listKey, String nameKey, String valueKey) {
        // Both data and extra must hold a list under listKey; a missing list throws
        // NullPointerException.
        final ArrayList<Bundle> oldElements = requireNonNull(BundleUtils.getBundleList(requireNonNull(data), listKey));
        final ArrayList<Bundle> newElements = requireNonNull(BundleUtils.getBundleList(requireNonNull(extra), listKey));
        boolean valid;
        // Lists of different sizes count as changed without looking at their entries.
        if (oldElements.size() == newElements.size()) {
            // New entries are indexed by their name in a Bundle, so with duplicate names the last
            // one wins. Matching runs only from old to new: old [A, A] against new [A, B], with
            // equal values, finds A both times and counts as unchanged.
            final Bundle newMap = new Bundle();
            for (Bundle o : newElements) {
                final String key = o.getString(nameKey);
                newMap.putBundle(key, o);
            }
            valid = true;
            final Iterator<Bundle> iterator = oldElements.iterator();
            while (iterator.hasNext()) {
                final Bundle o = iterator.next();
                final String key = o.getString(nameKey);
                final Bundle otherBundle = newMap.getBundle(key);
                // An entry counts as changed when its name is missing from the new list, or when
                // its value, "bundled" flag or "disabled" flag differs; all other keys are
                // ignored.
                if (otherBundle == null ||
                        !DocumentStorageUtils.objectsEqual(o.getString(valueKey), otherBundle.getString(valueKey)) ||
                        (o.getBoolean("bundled") != otherBundle.getBoolean("bundled")) ||
                        (o.getBoolean("disabled") != otherBundle.getBoolean("disabled"))) {
                    valid = false;
                    break;
                }
            }
        } else {
            valid = false;
        }
        // When the lists match, target gets no entry for listKey at all.
        if (!valid) {
            target.putParcelableArrayList(listKey, newElements);
        }
    }

}
