/*
 * Bundle filter for the export files tab. Each entry is matched through its fileLabel string, and
 * the bundles to filter are the ones held by the tab's recycler adapter.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import java.util.ArrayList;

import unnamed.BaseRecyclerView;
import unnamed.BundleFilter;
import unnamed.BaseListAdapter;

public final class FileListSource extends BundleFilter {
    public final AppFiles.ExportFilesTab owner;

    public FileListSource(AppFiles.ExportFilesTab _owner) {
        owner = _owner;
    }

    @Override
    public final String getPattern(Bundle entry) {
        entry.getClass();
        return entry.getString("fileLabel");
    }

    @Override
    public final ArrayList<Bundle> getBundles() {
        BaseRecyclerView recycler = owner.recyclerView;
        recycler.getClass();
        BaseListAdapter adapter = recycler.getAdapter();
        adapter.getClass();
        // The adapter must be an ExportFileAdapter, or this throws ClassCastException. A missing
        // recycler or adapter throws NullPointerException earlier.
        return ((ExportFileAdapter) adapter).bundles;
    }
}
