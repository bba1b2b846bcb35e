package kpw.ebook.activity;

import java.util.ArrayList;

import unnamed.BundleFilter;
import unnamed.RecyclerAdapter;

/**
 * Supplies the inline style tag list to the filter.
 */
public final class ExtensionListSource extends BundleFilter
{
   public final AppExtensions.InlineStyleTagsFragment owner;


   public ExtensionListSource(final AppExtensions.InlineStyleTagsFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final ArrayList getBundles()
   {
      final RecyclerAdapter adapter = owner.recyclerView.getAdapter();
      // The cast fails with ClassCastException unless the recycler view holds a PatternTabAdapter.
      return ((PatternTabAdapter)adapter).items;
   }
}
