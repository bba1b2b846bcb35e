/*
 * Gives a BundleFilter the named entity rows to search, matching each bundle by its "name" string.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import java.util.ArrayList;

import unnamed.BundleFilter;
import unnamed.BaseListAdapter;

public final class NamedEntitiesPositionResolver extends BundleFilter
{
   public final AppExtensions.NamedEntitiesFragment owner;


   public NamedEntitiesPositionResolver(final AppExtensions.NamedEntitiesFragment owner)
   {
      super();
      this.owner = owner;
   }


   @Override
   public final String getPattern(final Bundle item)
   {
      // A bundle without a "name" entry yields null here.
      return item.getString("name");
   }


   @Override
   public final ArrayList getBundles()
   {
      // The adapter is read from the recycler view on each call, so the filter always sees the
      // current list.
      final BaseListAdapter adapter = owner.recyclerView.getAdapter();
      // The cast fails with ClassCastException unless the adapter is a NamedEntitiesAdapter.
      return ((NamedEntitiesAdapter)adapter).bundles;
   }
}
