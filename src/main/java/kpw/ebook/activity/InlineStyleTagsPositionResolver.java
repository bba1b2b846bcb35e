/*
 * Gives a BundleFilter the inline style tag rows of the fragment's list to search.
 */
package kpw.ebook.activity;

import java.util.ArrayList;

import unnamed.BundleFilter;
import unnamed.BaseListAdapter;

public final class InlineStyleTagsPositionResolver extends BundleFilter
{
   public final AppExtensions.InlineStyleTagsFragment owner;


   public InlineStyleTagsPositionResolver(final AppExtensions.InlineStyleTagsFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final ArrayList getBundles()
   {
      // The adapter is looked up on each call, so the filter follows the list currently shown.
      final BaseListAdapter adapter = owner.recyclerView.getAdapter();
      // The cast fails with ClassCastException unless the recycler view holds a InlineStyleTagsAdapter.
      return ((InlineStyleTagsAdapter)adapter).bundles;
   }
}
