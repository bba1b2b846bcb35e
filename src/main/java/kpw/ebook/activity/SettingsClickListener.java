package kpw.ebook.activity;

import android.view.View;

import unnamed.TextFieldHandler;

public final class SettingsClickListener implements TextFieldHandler{
 public final EPubReaderSettings.AdvancedSettingsFragment settings;
 public SettingsClickListener(final EPubReaderSettings.AdvancedSettingsFragment settings){
  this.settings = settings;
 }
 /**
  * The clicked view is ignored; any row click copies the rows into the config through onPrepare.
  */
 @Override public final void onViewClicked(final View rowView){
  EPubReaderSettings.AdvancedSettingsFragment settings;
  settings = this.settings;
  // Rows filled in from code (the host counter raised) are not saved back one by one.
  if (settings.getHostActivity().savedIndex == 0)
   settings.onPrepare();
 }
}
