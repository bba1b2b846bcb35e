/*
 * Checks the advanced reader settings held in the settings fragment's config, and marks errors on
 * the matching rows when the advanced view exists.
 */
package kpw.ebook.activity;

import android.os.BaseBundle;

import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;

import unnamed.BaseFragment;

public abstract class SettingsValidator2{
// Checks the advanced settings, marking invalid rows with an error; returns whether all of them are valid
public static boolean validate(
 final EPubReaderSettings settings
 ,final EPubReaderSettings.AdvancedSettingsFragment advanced
 ){
 boolean result = true;
 // When the settings fragment is not alive, nothing is checked and the result stays true.
 if(BaseFragment.isAlive(settings)){
  // Each check runs on its own and can only clear valid, so every bad field gets its error in one
  // pass. The row argument is null while the advanced fragment is absent or its view is not yet
  // created, and then only the config is checked.
  boolean valid = EPubReaderSettings.BaseSettingsFragment.validateMinInt(settings ,"historyDepth" ,1 ,advanced == null || !advanced.viewCreated ? null : advanced.historyDepthRow);
  if(!EPubReaderSettings.BaseSettingsFragment.validateMinInt(settings ,"syncDepth" ,1 ,advanced == null || !advanced.viewCreated ? null : advanced.syncDepthRow))
   valid = false;
  if(!EPubReaderSettings.BaseSettingsFragment.validateMinInt(settings ,"syncTimeout" ,1 ,advanced == null || !advanced.viewCreated ? null : advanced.syncTimeoutRow))
   valid = false;
  SettingsRowView toleranceDriftRow;
  if(advanced == null || !advanced.viewCreated)
   toleranceDriftRow = null;
  else
   toleranceDriftRow = advanced.toleranceDriftRow;
  boolean valid2 = EPubReaderSettings.BaseSettingsFragment.validateRequired(settings ,"toleranceDrift" ,toleranceDriftRow);
  // A value that passed the required check is then parsed as a float: "0" and "2.5" pass, while
  // "-0.5" fails and marks the row with the positive-number message.
  if(valid2){
   BaseBundle configData = settings.configData;
   if(
    Float.parseFloat(configData.getString("toleranceDrift")) < 0
    ){
    valid2 = false;
    if(toleranceDriftRow != null)
     toleranceDriftRow.setError(settings.getString(R.string.kpw_util_activity_message_positiveFloatField));
   }
  }
  if(!valid2)
   valid = false;
  // The two delays take 0 as their bound, unlike the counts and the timeout, which are checked
  // with 1.
  if(!EPubReaderSettings.BaseSettingsFragment.validateMinInt(settings ,"delayFlip" ,0 ,advanced == null || !advanced.viewCreated ? null : advanced.delayFlipRow))
   valid = false;
  if(!EPubReaderSettings.BaseSettingsFragment.validateMinInt(settings ,"delayDoubleTap" ,0 ,advanced == null || !advanced.viewCreated ? null : advanced.delayDoubleTapRow))
   valid = false;
  if(!EPubReaderSettings.BaseSettingsFragment.validateMinInt(settings ,"maxOpen" ,1 ,advanced == null || !advanced.viewCreated ? null : advanced.maxOpenRow))
   valid = false;
  if(!EPubReaderSettings.BaseSettingsFragment.validateMinInt(settings ,"styleCallDepth" ,1 ,advanced == null || !advanced.viewCreated ? null : advanced.styleCallDepthRow))
   valid = false;
  result = valid;
 }
 return result;
}
}
