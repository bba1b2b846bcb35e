/*
 * Fills the font tab's list from a loader result and refreshes the tab around it. onUpdate takes
 * the "fontsShort" parcelable array from the result bundle and puts those bundles in place of the
 * tab's items. It then updates the empty view, scrolls to the "name" item, flags pending fonts,
 * shows the dock and refreshes the buttons, while onError reports the failure. Both do nothing
 * once the loader state is destroyed.
 */
package kpw.ebook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import java.util.ArrayList;

import kpw.ebook0.R;
import kpw.util.view.RecyclerView;
import kpw.util.view.ViewDock;

import unnamed.BundleUtils;
import unnamed.ResultCallback2;

public final class FontListCallback extends ResultCallback2{
 public final AppFiles.FontFilesTab settings;
 public FontListCallback(final AppFiles.FontFilesTab settings){
  // Work runs on the loader state's executor 0, and results come back through its handler.
  super(settings.loaderState().getExecutor(0) ,(Handler)settings.loaderState().handler);
  this.settings = settings;
 }
 @Override public final void onUpdate(final Bundle config){
  AppFiles.FontFilesTab settings = this.settings;
  final ArrayList<Bundle> fontFiles = settings.items;
  if(settings.loaderState().destroyed)
   return;
  final Parcelable[] fontFilesParcelables;
  // A null result still reaches the clear below, so the list ends up empty rather than keeping old
  // items.
  if(config == null)
   fontFilesParcelables = null;
  else
   fontFilesParcelables = BundleUtils.getParcelableArray(config ,"fontsShort");
  final RecyclerView fontList = settings.recyclerView;
  fontList.setNotifyOnChange(false);
  fontFiles.clear();
  if(fontFilesParcelables != null && fontFilesParcelables.length != 0){
   ArrayList<Bundle> lst = new ArrayList<>();
   for(Parcelable bundle: fontFilesParcelables)
    lst.add((Bundle)bundle);
   fontFiles.addAll(lst);
  }
  final RecyclerView fontList2 = settings.recyclerView;
  fontList2.updateEmptyViewVisibility();
  settings.scrollToItem("name" ,true);
  settings.hasPendingFonts = true;
  final ViewDock viewDock = settings.dock;
  viewDock.showNormal();
  settings.updateButtons();
 }
 @Override public final void onError(final Throwable exc){
  AppFiles.FontFilesTab settings = this.settings;
  if(!settings.loaderState().destroyed)
   settings.showLoadError(R.string.kpw_util_activity_message_loadError ,exc);
 }
}
