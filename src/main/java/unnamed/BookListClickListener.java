/*
 * A single click listener serves four book-list buttons, and the mode byte given at construction
 * picks the action. Mode 0 saves the fragment's list, and mode 1 reports a finished save to the
 * fragment's callbacks. Mode 2 opens a single-choice dialog of sort options, and any other mode
 * flips the ascending sort flag. Each branch works through fields of the fragment, so those fields
 * must be set before a click arrives.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;

import kpw.ebook.activity.BookListFragment;

public final class BookListClickListener implements View.OnClickListener {
   /**
    * Values 0, 1 and 2 select their own branch; every other value falls to the sort-direction
    * toggle.
    */
   public final byte mode;
   public final BookListFragment fragment;

   public BookListClickListener(BookListFragment fragment, byte mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode){
         case 0:
            this.fragment.saveBookList(true, false);
            break;
         case 1:
            BookListCallbacks callbacks = this.fragment.callbacks;
            // With no callbacks attached, this click does nothing.
            if(callbacks != null){
               callbacks.onSaveFinished(true, false);
            }
            break;
         case 2:
            // Names are collected in the same order as sortOptions, so the index picked in the
            // dialog points back to the option at that position; an option without a displayName
            // fails on getClass.
            ArrayList<String> names = new ArrayList();
            ArrayList options = this.fragment.sortOptions;
            options.getClass();
            int size = options.size();

            for(int i = 0; i < size; ++i) {
               options = this.fragment.sortOptions;
               options.getClass();
               String displayName = ((Bundle)options.get(i)).getString("displayName");
               displayName.getClass();
               names.add(displayName);
            }

            // The current sort option is preselected, the dialog closes once a choice is made, and
            // the choice is delivered under the request key "sortPropSelection1".
            BaseDialogFragment dialog = ColourUtils.createChoiceDialog((String)null, (String[])names.toArray(new String[0]), this.fragment.findSortIndex());
            dialog.dismissOnSelect = true;
            dialog.requestKey = "sortPropSelection1";
            dialog.showDialog(this.fragment.requireActivity());
            break;
         default:
            BaseBundle bookList = this.fragment.bookList;
            bookList.getClass();
            BaseBundle current = this.fragment.bookList;
            current.getClass();
            // An absent flag reads as false, so the first toggle on a fresh list sets sortAsc to
            // true; the icon is updated before the decorator is told.
            bookList.putBoolean("sortAsc", !current.getBoolean("sortAsc"));
            this.fragment.updateSortDirIcon();
            MultiTypeListener decorator = this.fragment.sortDecorator;
            if(decorator != null){
               ImageButton sortDir = this.fragment.sortDirButton;
               // When a decorator exists the sort button must already be bound; otherwise
               // throwUninitialized is called and the click goes no further.
               if(sortDir == null){
                  DocumentStorageUtils.throwUninitialized("mSortDir");
                  throw null;
               }

               decorator.onViewClicked(sortDir);
            }
      }
   }
}
