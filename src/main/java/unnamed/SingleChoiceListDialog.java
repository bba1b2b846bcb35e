/*
 * Dialog fragment that shows a single-choice list built from Bundles. Each item's "label" string
 * becomes a row, and mSelectedItemPos marks the preselected row. Items and selection are written
 * in onSaveInstanceState and read back in onCreateDialog, so a recreated dialog rebuilds from
 * saved state rather than from fresh fields. Row clicks go to a ListClickListener bound to this
 * fragment.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import kpw.ebook0.R;

public final class SingleChoiceListDialog extends BaseDialogFragment {
   public final String dialogTag = "kpw.util.view.ListDialog";

   /**
    * Each Bundle is read for a "label" when building rows and for an "index" by findItemIndex.
    */
   public ArrayList<Bundle> mItems = new ArrayList();
   public int mSelectedItemPos;

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putParcelableArrayList("items", this.mItems);
      int selectedItemPos = this.mSelectedItemPos;
      outState.putInt("selectedItemPos", selectedItemPos);
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      HostActivity activity = getHostActivity();
      // On recreation the saved list replaces mItems. A saved state without "items" throws at the
      // null check.
      if(savedInstanceState != null) {
         ArrayList<Bundle> savedItems = BundleUtils.getParcelableList(savedInstanceState, "items");
         savedItems.getClass();
         this.mItems = savedItems;
         this.mSelectedItemPos = savedInstanceState.getInt("selectedItemPos");
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      ArrayList<String> labels = new ArrayList();
      final int size = this.mItems.size();

      for(int i = 0; i < size; ++i) {
         Object item = this.mItems.get(i);
         String label = ((Bundle) item).getString("label");
         // A missing label becomes an empty row, so row positions stay aligned with positions in
         // mItems.
         if(label == null) {
            label = "";
         }

         labels.add(i, label);
      }

      Object[] labelArray = labels.toArray(new String[0]);
      String[] choices = (String[])labelArray;
      choices.getClass();
      HostActivity context = getHostActivity();
      context.getClass();
      ChoiceArrayAdapter adapter = new ChoiceArrayAdapter(context, R.layout.kpw_util_action_spinner_choice, choices, (byte) 2);
      // With the default selection of 0, the first row starts checked.
      builder.setSingleChoiceItems(adapter, this.mSelectedItemPos, new ListClickListener(this));
      AlertDialog dialog = builder.create();
      dialog.getClass();
      return dialog;
   }

   @Override
   public final String getDialogTag() {
      return this.dialogTag;
   }

   /**
    * Scans the items for one whose "index" equals the argument and returns that value. With
    * indices 4 and 7 stored, 7 returns 7 and 5 returns 0.
    */
   public final int findItemIndex(int index) {
      Iterator iterator = this.mItems.iterator();
      iterator.getClass();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         ((Bundle) item).getClass();
         int itemIndex = ((Bundle) item).getInt("index");
         if(itemIndex == index) {
            return itemIndex;
         }
      }

      return 0;
   }

}
