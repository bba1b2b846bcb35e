/*
 * Adds single-choice checking to a Bundle-backed list adapter. The checked state lives as a
 * boolean under one key in each item's Bundle. Binding copies that flag into item views that are
 * Checkable, and setItemChecked moves the flag between items and notifies each changed row so it
 * rebinds.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.Checkable;

import java.util.ArrayList;

import kpw.util.view.RecyclerView;

public abstract class RecyclerAdapter extends BundleListAdapter {
   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      View itemView = holder.itemView;
      if(itemView instanceof Checkable) {
         BaseBundle it = this.getBundle(position);
         if(it != null) {
            // Items without the key read as unchecked, because getBoolean defaults to false.
            boolean checked = it.getBoolean("kpw.util.view.CheckRecyclerAdapter.isChecked");
            itemView.getClass();
            ((Checkable)itemView).setChecked(checked);
         }
      }
   }

   /**
    * Returns the first index whose Bundle has the flag set, or -1 when none is checked or the list
    * is null.
    */
   public final int findCheckedIndex() {
      ArrayList<Bundle> bundles = super.bundles;
      if(bundles != null) {
         bundles.getClass();
         int size = bundles.size();

         for(int i = 0; i < size; ++i) {
            Bundle it = bundles.get(i);
            it.getClass();
            if(((Bundle)it).getBoolean("kpw.util.view.CheckRecyclerAdapter.isChecked")) {
               return i;
            }
         }
      }
      return -1;
   }

   /**
    * Single-choice semantics: checking an item unchecks the previously checked one.
    */
   public final void setItemChecked(int position, boolean newState, RecyclerView recyclerView) {
      ArrayList<Bundle> items = super.bundles;
      if(items != null) {
         // Out-of-range positions are ignored without error and notify nothing.
         if(position < 0 || position >= items.size()) {
            return;
         }

         int originallyCheckedIndex = this.findCheckedIndex();
         // Clears the old flag when another item is being checked or the checked item is being
         // unchecked. With item 2 checked, checking 5 clears 2, and unchecking 2 clears it here so
         // the later step sees no change. The flag is removed rather than stored as false.
         if(originallyCheckedIndex >= 0 && (newState && position != originallyCheckedIndex || !newState && position == originallyCheckedIndex)) {
            ((Bundle)items.get(originallyCheckedIndex)).remove("kpw.util.view.CheckRecyclerAdapter.isChecked");
            this.notifyItemChanged(originallyCheckedIndex);
         }
         Object isChecked = items.get(position);
         isChecked.getClass();
         boolean wasChecked = ((Bundle)isChecked).getBoolean("kpw.util.view.CheckRecyclerAdapter.isChecked");
         if(wasChecked != newState) {
            if(newState) {
               ((Bundle)isChecked).putBoolean("kpw.util.view.CheckRecyclerAdapter.isChecked", true);
            } else {
               ((Bundle)isChecked).remove("kpw.util.view.CheckRecyclerAdapter.isChecked");
            }

            this.notifyItemChanged(position);
         }

         // Scrolls only when checking, and also when the item was already checked, so the checked
         // row is brought into view.
         if(newState) {
            if(recyclerView != null) {
               recyclerView.scrollToPosition(position);
            }
         }
      }
   }

   public RecyclerAdapter(ArrayList list) {
      super(list);
   }
}
