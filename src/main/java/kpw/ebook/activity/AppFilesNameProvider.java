package kpw.ebook.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.BaseListAdapter;
import unnamed.BookListCallbacks;
import unnamed.BundleFilter;

import static java.util.Objects.requireNonNull;

/**
 * Filter source for the file list that matches on each item's "name".
 */
public final class AppFilesNameProvider extends BundleFilter {
    public final AppFiles.FileListFragment fragment;

    public AppFilesNameProvider(AppFiles.FileListFragment fragment) {
        this.fragment = fragment;
        super();
    }

    @Override
    public final ArrayList getBundles() {
        final AppFiles.FileListFragment fragment = this.fragment;
        // The list view must exist and its adapter must be an AppFilesAdapter; otherwise this
        // throws.
        final BookListCallbacks recyclerView = Objects.requireNonNull(fragment.recyclerView);
        final BaseListAdapter adapter = Objects.requireNonNull(recyclerView.getAdapter());
        return ((AppFilesAdapter) adapter).items;
    }

    @Override
    public final String getPattern(Bundle bundle) {
        // A null bundle throws; a missing name gives null.
        return requireNonNull(bundle).getString("name");
    }

}
