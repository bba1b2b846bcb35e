/*
 * Gives a BundleFilter the dictionary rows to search. getBundles returns the item bundles of the
 * adapter currently shown, and getPattern gives the text each bundle is matched by.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import java.util.ArrayList;

import unnamed.BundleFilter;
import unnamed.BaseListAdapter;

public final class DictionariesPositionResolver extends BundleFilter
{
   public final AppExtensions.DictionariesFragment owner;


   public DictionariesPositionResolver(final AppExtensions.DictionariesFragment owner)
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
      // The adapter is fetched again on every call, so the filter always sees the list the
      // recycler view holds at that moment.
      final BaseListAdapter adapter = owner.recyclerView.getAdapter();
      // The cast fails with ClassCastException unless the adapter is an
      // DictionariesAdapter.
      return ((DictionariesAdapter)adapter).bundles;
   }
}
