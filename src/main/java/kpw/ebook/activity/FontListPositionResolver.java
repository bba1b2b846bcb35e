/*
 * Lets a BundleFilter search the font file list. getBundles walks from the tab to its recycler
 * view, then to that view's adapter, and returns the adapter's item bundles. getPattern matches
 * each bundle by its "name" string.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.BundleListAdapter;
import unnamed.BaseListAdapter;
import kpw.util.view.RecyclerView;
import unnamed.BundleFilter;

import static java.util.Objects.requireNonNull;

public final class FontListPositionResolver extends BundleFilter {
    public final AppFiles.FileListTab fragment;

    public FontListPositionResolver(AppFiles.FileListTab fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final ArrayList getBundles() {
        final AppFiles.FileListTab fragment = this.fragment;
        // The list view must exist and its adapter must be a BundleListAdapter; otherwise this
        // throws.
        final RecyclerView recyclerView = Objects.requireNonNull(fragment.recyclerView);
        // A view with no adapter set fails here with NullPointerException rather than at the cast
        // below.
        final BaseListAdapter adapter = Objects.requireNonNull(recyclerView.getAdapter());
        return ((BundleListAdapter) adapter).bundles;
    }

    @Override
    public final String getPattern(Bundle bundle) {
        // A null bundle throws NullPointerException; a bundle without "name" gives null.
        return requireNonNull(bundle).getString("name");
    }

}
