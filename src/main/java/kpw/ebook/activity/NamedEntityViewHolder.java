/*
 * Holds, in addition to what AppExtensionViewHolder keeps, the name and value text views of one
 * NamedEntitiesAdapter item. They are found once by id in the item view, so binding code can reach
 * them without looking them up again.
 */
package kpw.ebook.activity;

import android.view.View;
import android.widget.TextView;

import kpw.ebook0.R;

public final class NamedEntityViewHolder extends AppExtensionViewHolder
{
   public final TextView nameView2;
   public final TextView valueView2;


   public NamedEntityViewHolder(final NamedEntitiesAdapter adapter, final View view)
   {
      super(adapter, view);

      // Both views must exist in the layout inflated by NamedEntitiesAdapter.
      nameView2 = (TextView)view.findViewById(R.id.appExtItemNameRender);
      valueView2 = (TextView)view.findViewById(R.id.appExtItemValueRender);
   }
}
