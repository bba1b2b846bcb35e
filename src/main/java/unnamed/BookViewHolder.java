/*
 * Binds one book or group item of the library grid: it holds the item's cover, title, author,
 * progress and selection views and sends clicks to the adapter's fragment. A click opens the
 * bundle at the clicked position. A long click goes to the base holder only when the adapter has a
 * bundle there.
 */
package unnamed;

import android.os.BaseBundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook0.R;

public final class BookViewHolder extends BundleViewHolder {
   public final LibraryGridAdapter adapter;
   public final ImageView cover;
   public final TextView title;
   public final TextView author;
   public final TextView progress;
   public final CheckBox select;

   public BookViewHolder(LibraryGridAdapter adapter, View view) {
      // The adapter's fragment must already be set, since the base holder is built on the
      // fragment's book list view.
      super(adapter, adapter.fragment.bookListView(), view, null);
      this.adapter = adapter;
      // Each lookup is cast to its widget class: a view of another class throws
      // ClassCastException, while a missing id leaves the field null.
      View child = view.findViewById(R.id.bookItemCover);
      this.cover = (ImageView)child;
      child = view.findViewById(R.id.bookItemTitle);
      this.title = (TextView)child;
      child = view.findViewById(R.id.bookItemAuthor);
      this.author = (TextView)child;
      child = view.findViewById(R.id.bookItemProgress);
      this.progress = (TextView)child;
      child = view.findViewById(R.id.bookSelect);
      this.select = (CheckBox)child;
   }

   @Override
   public final void onItemClick(View view, int position) {
      LibraryGridAdapter adapter = this.adapter;
      // The bundle is read at click time, so the click follows the adapter's current data rather
      // than what was bound earlier.
      adapter.fragment.openBookOrGroup(view, adapter.getBundle(position));
   }

   @Override
   public final void onItemLongClick(View view, int position) {
      LibraryGridAdapter adapter = this.adapter;
      // A position with no bundle yields null, and the long click is then ignored.
      BaseBundle item = adapter.getBundle(position);
      // A long click on an item, book or group, opens its context menu (ELibraryFragment's
      // onCreateContextMenu); the menu's items set the position the list returns to.
      if (item != null) {
         super.onItemLongClick(view, position);
      }

   }
}
