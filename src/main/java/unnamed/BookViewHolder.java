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

   /**
    * Child views are found by id. The casts throw if the item layout uses other view types.
    */
   public BookViewHolder(LibraryGridAdapter adapter, View view) {
      super(adapter, adapter.fragment.getItemConfig(), view, adapter.fragment.itemFlags);
      this.adapter = adapter;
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
      // The clicked item is passed on even when getItem returns null.
      adapter.fragment.onBookClick(view, adapter.getItem(position));
   }

   @Override
   public final void onItemLongClick(View view, int position) {
      LibraryGridAdapter adapter = this.adapter;
      ELibraryFragment fragment = adapter.fragment;
      BaseBundle item = adapter.getItem(position);
      // A long click is ignored unless the item exists and has an "id" key.
      if (item != null && item.containsKey("id")) {
         fragment.onBookLongClick(item.getLong("id"));
      }

   }
}
