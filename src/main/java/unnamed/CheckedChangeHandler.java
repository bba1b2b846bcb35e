/*
 * Turns a check-box change into a selection change: the row's bundle records the new state, and
 * the owning fragment's selection map gains or loses the book's id.
 */
package unnamed;

import android.os.Bundle;
import android.widget.CompoundButton;

import java.util.LinkedHashMap;

import kpw.ebook.activity.ELibraryFragment;

/**
 * Check-box listener of a library row; kind 2 marks the row's book selected or not in the
 * library's multi-selection.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final LibraryGridAdapter adapter;
    public final Bundle bundle;
    public final byte kind;

    public CheckedChangeHandler(LibraryGridAdapter adapter, Bundle bundle, byte kind) {
        this.adapter = adapter;
        this.bundle = bundle;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (kind != 2) {
            return;
        }
        // The flag is stored even when the bundle has no id, so the row keeps its check state
        // without touching the selection.
        bundle.putBoolean("bookSelected", isChecked);
        if (!bundle.containsKey("id")) {
            return;
        }
        long id = bundle.getLong("id");
        ELibraryFragment fragment = adapter.fragment;
        if (isChecked) {
            // The map is created on the first check; unchecking while no map exists leaves it
            // null.
            if (fragment.mSelectedBooks == null) {
                fragment.mSelectedBooks = new LinkedHashMap();
            }
            fragment.mSelectedBooks.put(id, id);
        } else if (fragment.mSelectedBooks != null) {
            fragment.mSelectedBooks.remove(id);
        }
    }
}
