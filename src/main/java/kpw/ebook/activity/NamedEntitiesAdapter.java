/*
 * Adapter for named entity rows. On top of the usual name and value views, each row shows a second
 * rendering of the name and of the value. The base adapter binds the plain texts first. Each plain
 * text is then put into the localized label pattern and parsed as HTML. Rows are built by
 * createItemView as NamedEntityViewHolder, which bindItem relies on. The fragment's layout
 * inflater is reused.
 */
package kpw.ebook.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.TabFragment;
import unnamed.ViewHolder;

public final class NamedEntitiesAdapter extends AppExtensionAdapter
{
   public final AppExtensions.NamedEntitiesFragment owner;
   public final int itemLayout;
   public final String nameKey;
   public final String valueKey;
   public final String bundledKey;
   public final String disabledKey;
   public final String namedEntityLabel;


   public NamedEntitiesAdapter(final AppExtensions.NamedEntitiesFragment owner, final ArrayList items)
   {
      super(owner, items);

      itemLayout = R.layout.kpw_ebook_internal_named_entity_item;
      nameKey = "name";
      valueKey = "value";
      bundledKey = "bundled";
      disabledKey = "disabled";
      // The label pattern is read from resources once here and reused for every row.
      namedEntityLabel = owner.getString(R.string.kpw_ebook_view_label_namedEntityRender);

      this.owner = owner;
   }


   @Override
   public final void onBindViewHolder(final ViewHolder holder, final int position)
   {
      // The cast holds because onCreateViewHolder only ever creates NamedEntityViewHolder rows.
      bindItem((AppExtensionViewHolder)holder, position);
   }


   @Override
   public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
   {
      return createItemView(parent);
   }


   @Override
   public final String getToggleKey()
   {
      return bundledKey;
   }


   @Override
   public final String getDisabledKey()
   {
      return disabledKey;
   }


   @Override
   public final int getItemLayout()
   {
      return itemLayout;
   }


   @Override
   public final String getNameKey()
   {
      return nameKey;
   }


   @Override
   public final String getValueKey()
   {
      return valueKey;
   }


   @Override
   public final void bindItem(final AppExtensionViewHolder holder, final int position)
   {
      // The base call must come first: the second views are built from the text it puts into
      // nameView and valueView.
      super.bindItem(holder, position);

      final NamedEntityViewHolder viewHolder = (NamedEntityViewHolder)holder;

      // MessageFormat inserts the plain text into the label pattern, and Html.fromHtml renders the
      // result. For example, a value text of "&amp;" shows as "&" in the second view.
      viewHolder.nameView2.setText(Html.fromHtml(MessageFormat.format(namedEntityLabel, viewHolder.nameView.getText()), 0), TextView.BufferType.SPANNABLE);
      viewHolder.valueView2.setText(Html.fromHtml(MessageFormat.format(namedEntityLabel, viewHolder.valueView.getText()), 0), TextView.BufferType.SPANNABLE);
   }


   @Override
   public final AppExtensionViewHolder createItemView(final ViewGroup parent)
   {
      final TabFragment fragment = owner;
      LayoutInflater inflater = fragment.layoutInflater;
      // The fragment's inflater is created lazily on first use and stored back, so later rows
      // reuse it.
      if (inflater == null)
      {
         inflater = fragment.createLayoutInflater(null);
         fragment.layoutInflater = inflater;
      }

      // With a null parent, the item root's own layout parameters from the XML are not applied.
      final View itemView = inflater.inflate(itemLayout, null);

      return new NamedEntityViewHolder(this, itemView);
   }
}
