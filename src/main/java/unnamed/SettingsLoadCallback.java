package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import kpw.ebook.activity.EPubReaderSettings;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

/**
 * Load callback for the reader settings. Mode 0 handles the reader config, mode 1 the font lists,
 * and any other mode only checks for a result, then finishes the activity.
 */
public final class SettingsLoadCallback extends ResultCallback2 {

    public final EPubReaderSettings settings;
    public final byte mode;

    public SettingsLoadCallback(EPubReaderSettings settingsActivity, byte mode) {
        // Results arrive through the service helper's scope 0 and its handler.
        super(settingsActivity.getServiceHelper().getScope(0), (Handler) settingsActivity.getServiceHelper().handler);

        this.mode = mode;

        // Every branch stores the same activity. The final field must be assigned on each path.
        switch (mode) {
            case 0: {

                this.settings = (EPubReaderSettings) settingsActivity;

                break;
            }
            case 1: {
                this.settings = (EPubReaderSettings) settingsActivity;

                break;
            }
            default: {

                this.settings = (EPubReaderSettings) settingsActivity;

                break;
            }
        }
    }

    @Override
    public final void onError(Throwable th) {
        Object obj3 = settings;

        switch (mode) {

            case 0: {

                // Errors are dropped once the service helper is destroyed, so no message reaches a
                // torn-down activity.
                if (((EPubReaderSettings) obj3).getServiceHelper().destroyed) {
                    return;
                }

                ((EPubReaderSettings) obj3).showLoadError(R.string.kpw_util_activity_message_loadError, th);

                return;
            }
            case 1: {
                if (((EPubReaderSettings) obj3).getServiceHelper().destroyed) {

                    return;
                }

                ((EPubReaderSettings) obj3).showLoadError(R.string.kpw_util_activity_message_loadError, th);
                return;
            }
            default: {

                if (((EPubReaderSettings) obj3).getServiceHelper().destroyed) {

                    return;

                }

                ((EPubReaderSettings) obj3).showLoadError(R.string.kpw_util_activity_message_loadError, th);
                return;
            }
        }
    }

    @Override
    public final void onUpdate(Bundle bundle) {
        byte by = mode;

        Object obj3 = settings;
        switch (by) {
            case 0: {

                if (!((EPubReaderSettings) obj3).getServiceHelper().destroyed) {
                    Bundle bundle2 = bundle;


                    // A null result shows the load error. A missing service returns silently and
                    // starts no font load.
                    if (bundle2 != null) {

                        EBookService eBookService = (EBookService) ((EPubReaderSettings) obj3).getServiceHelper().getService(0);


                        if (eBookService != null) {

                            Bundle bundle3 = bundle2.getBundle("readerConfig");
                            ((EPubReaderSettings) obj3).loadedConfig = bundle3;
                            bundle3.getClass();
                            long cfgTimestamp = bundle3.getLong("timestamp");
                            BaseBundle baseBundle = ((EPubReaderSettings) obj3).configData;
                            // 1 forces the defaults to be rebuilt when no config data exists yet,
                            // whether null or empty.
                            int i = baseBundle != null && !baseBundle.isEmpty() ? 0 : 1;
                            long l2 = ((EPubReaderSettings) obj3).configTimestamp;

                            if (cfgTimestamp != l2) {
                                // A negative stored timestamp suppresses the "updated" message, so
                                // only a change after a real earlier load is announced.
                                if (l2 >= 0) {
                                    EPubReaderSettings eBookSettingsActivity = (EPubReaderSettings) obj3;
                                    ViewDock dock = eBookSettingsActivity.getViewDock();
                                    StringUtils2.showMessage(dock, R.string.kpw_ebook_activity_message_configUpdated, dock);
                                }

                                ((EPubReaderSettings) obj3).configTimestamp = cfgTimestamp;
                                ReaderUtils.refreshReaderFragments((EPubReaderSettings) obj3);
                                i = 1;

                            }

                            // Rebuild the defaults when the config is new or was empty
                            if (i != 0) {

                                ((EPubReaderSettings) obj3).configData = new Bundle();

                                EPubReaderSettings eBookSettingsActivity2 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity2.setDefaultString("textAlign", MultiRoleHelper.textAlignValues[0]);

                                EPubReaderSettings eBookSettingsActivity3 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity3.setDefaultString("lineHeight", MultiRoleHelper.lineHeightValues[1]);

                                EPubReaderSettings eBookSettingsActivity4 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity4.setDefaultString("margin", MultiRoleHelper.letterSpacingValues[1]);

                                EPubReaderSettings eBookSettingsActivity5 = (EPubReaderSettings) obj3;
                                // Default columns: ordinals[0] on xlarge screens, ordinals[1]
                                // otherwise.
                                int columnIndex = BookMetadataHelper.isXLargeScreen(eBookSettingsActivity5) ? 0 : 1;
                                eBookSettingsActivity5.setDefaultInt(MultiRoleHelper.ordinals[columnIndex], "columns");

                                EPubReaderSettings eBookSettingsActivity6 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity6.setDefaultString("nightForeground", "#FFFAFA");

                                EPubReaderSettings eBookSettingsDialog2 = (EPubReaderSettings) obj3;
                                eBookSettingsDialog2.setDefaultString("nightBackground", "#2F4F4F");

                                EPubReaderSettings eBookSettingsActivity7 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity7.setDefaultInt(3, "fontSize");

                                EPubReaderSettings eBookSettingsActivity8 = (EPubReaderSettings) obj3;
                                String[] strArrComputeGridSizes = ReaderUtils.computeGridSizes(eBookSettingsActivity8);

                                BaseBundle baseBundle2 = ((EPubReaderSettings) obj3).loadedConfig;
                                baseBundle2.getClass();

                                String[] strArr = baseBundle2.getStringArray("fontSizes");

                                BaseBundle baseBundle3 = ((EPubReaderSettings) obj3).configData;
                                baseBundle3.getClass();

                                // Font sizes from the loaded config take priority over the
                                // computed grid sizes.
                                if (strArr != null) {
                                    strArrComputeGridSizes = strArr;
                                }

                                baseBundle3.putStringArray("fontSizes", strArrComputeGridSizes);

                                EPubReaderSettings eBookSettingsActivity9 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity9.setDefaultString("font", null);


                                EPubReaderSettings eBookSettingsActivity10 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity10.setDefaultInt(20, "historyDepth");

                                EPubReaderSettings eBookSettingsActivity11 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity11.setDefaultInt(20, "syncDepth");

                                EPubReaderSettings eBookSettingsActivity12 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity12.setDefaultInt(10, "syncTimeout");


                                Bundle bundle4 = ((EPubReaderSettings) obj3).loadedConfig;
                                bundle4.getClass();

                                float tolerance = bundle4.getFloat("toleranceDrift");

                                BaseBundle baseBundle4 = ((EPubReaderSettings) obj3).configData;
                                baseBundle4.getClass();

                                // Only a negative drift becomes 8.0. Bundle.getFloat returns 0.0f
                                // for a missing key, so a missing entry is stored as "0.0".
                                float tol = tolerance >= 0.0f ? tolerance : 8.0f;

                                baseBundle4.putString("toleranceDrift", String.valueOf(tol));

                                EPubReaderSettings eBookSettingsActivity13 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity13.setDefaultInt(150, "delayFlip");

                                EPubReaderSettings eBookSettingsActivity14 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity14.setDefaultInt(250, "delayDoubleTap");

                                EPubReaderSettings eBookSettingsActivity15 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity15.setDefaultInt(3, "maxOpen");

                                EPubReaderSettings eBookSettingsActivity16 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity16.setDefaultInt(20, "styleCallDepth");

                                EPubReaderSettings eBookSettingsActivity17 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity17.setDefaultString("exportDirPath", ReaderUtils.getExportDirectory(eBookSettingsActivity17));

                                EPubReaderSettings eBookSettingsActivity18 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity18.setDefaultInt(0, "defTextAction");

                                EPubReaderSettings eBookSettingsActivity19 = (EPubReaderSettings) obj3;
                                eBookSettingsActivity19.setDefaultInt(0, "flags");


                            }

                            int i3 = ((EPubReaderSettings) obj3).driveId;

                            // The font lists load next with a mode-1 callback, whether or not the
                            // defaults were rebuilt.
                            SettingsLoadCallback handler = new SettingsLoadCallback((EPubReaderSettings) obj3, (byte) 1);
                            FontListLoader loader = new FontListLoader(eBookService, i3, true, false, (ResultCallback2) handler);

                            eBookService.enqueue(loader);

                            return;

                        }


                    } else {

                        ((EPubReaderSettings) obj3).showLoadError(R.string.kpw_util_activity_message_loadError, (Throwable) null);

                    }


                }

                return;
            }
            case 1: {
                if (!((EPubReaderSettings) obj3).getServiceHelper().destroyed) {

                    Bundle bundle5 = bundle;

                    if (bundle5 != null) {


                        ((EPubReaderSettings) obj3).fontEntries = BundleUtils.getParcelables(bundle5, "fontsAll");

                    } else {


                        ((EPubReaderSettings) obj3).fontEntries = null;
                    }


                    // A null bundle or a missing list becomes an empty array, so fontEntries is
                    // never null afterwards.
                    if (((EPubReaderSettings) obj3).fontEntries == null) {
                        ((EPubReaderSettings) obj3).fontEntries = new Parcelable[0];
                    }

                    if (bundle5 != null) {


                        ((EPubReaderSettings) obj3).fontFaceEntries = BundleUtils.getParcelables(bundle5, "fontsShort");
                    } else {

                        ((EPubReaderSettings) obj3).fontFaceEntries = null;
                    }


                    // Same fallback for fontFaceEntries.
                    if (((EPubReaderSettings) obj3).fontFaceEntries == null) {
                        ((EPubReaderSettings) obj3).fontFaceEntries = new Parcelable[0];
                    }

                    // The views refresh only after both arrays are set.
                    EPubReaderSettings eBookSettingsActivity20 = (EPubReaderSettings) obj3;
                    ((ActivityContext) eBookSettingsActivity20.getPagerAdapter()).refresh();


                    EPubReaderSettings eBookSettingsActivity21 = (EPubReaderSettings) obj3;
                    eBookSettingsActivity21.getViewDock().showNormal();

                    EPubReaderSettings eBookSettingsActivity22 = (EPubReaderSettings) obj3;
                    eBookSettingsActivity22.dispatchResumeCallbacks();

                    return;
                }

                return;
            }
            default: {
                // The result holds the stored config, or none when the provider refused the values
                // (or the store was busy): then the error shows unless destroyed. A stored config
                // finishes the activity even when destroyed.
                if (bundle != null && bundle.getBundle("readerConfig") == null) {
                    bundle = null;
                }
                if (!((EPubReaderSettings) obj3).getServiceHelper().destroyed && bundle == null) {

                    ((EPubReaderSettings) obj3).showLoadError(R.string.kpw_util_activity_message_loadError, (Throwable) null);
                }


                if (bundle != null) {

                    ((EPubReaderSettings) obj3).finish();
                }
            }

        }

    }
}
