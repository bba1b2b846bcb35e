/*
 * Supplies AppExtensionAdapter with the layout and bundle keys for dictionary rows. Each row is
 * named by its "name" entry and shows its "url" entry as the value. Every override returns a field
 * that the constructor sets once and never changes.
 */
package kpw.ebook.activity;

import java.util.ArrayList;

import kpw.ebook0.R;

public final class DictionariesAdapter extends AppExtensionAdapter
{
   public final int itemLayout;
   public final String nameKey;
   public final String urlKey;
   public final String bundledKey;
   public final String disabledKey;


   /**
    * The same key names as NamedEntitiesAdapter are used, except that the value comes from
    * "url".
    */
   public DictionariesAdapter(final AppExtensions.DictionariesFragment owner, final ArrayList items)
   {
      super(owner, items);

      itemLayout = R.layout.kpw_ebook_internal_app_extension_item;
      nameKey = "name";
      urlKey = "url";
      bundledKey = "bundled";
      disabledKey = "disabled";
   }


   /**
    * The "bundled" key, not the "disabled" one, is the toggle key; the disabled key has its own
    * getter below.
    */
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


   /**
    * This getter is where the dictionary list differs from the other extension lists: the shown
    * value is the URL.
    */
   @Override
   public final String getValueKey()
   {
      return urlKey;
   }
}
