/*
 * Receives the results of service requests made by EPubReaderSettings and applies them, with the
 * mode byte telling which request it answers. Mode 0 takes the loaded reader config and rebuilds
 * the default settings bundle when needed. It then queues a font list load, whose result comes
 * back to a new mode 1 callback. Mode 1 stores the font arrays and refreshes the settings pages;
 * other modes finish the activity once a stored config returns. Every path except that finish
 * checks the service helper's destroyed flag first, so a torn-down activity gets no UI updates.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import kpw.ebook.activity.EPubReaderSettings;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

public final class SettingsLoadCallback extends ResultCallback2 {

    public final EPubReaderSettings settings;
    public final byte mode;

    public SettingsLoadCallback(EPubReaderSettings settingsActivity, byte mode) {
        // Registers with scope 0 of the activity's service helper and with the helper's handler,
        // both passed to ResultCallback2.
        super(settingsActivity.getServiceHelper().getScope(0), (Handler) settingsActivity.getServiceHelper().handler);

        this.mode = mode;

        // Every mode stores the same activity; the mode only changes behaviour in onError and
        // onUpdate.
        switch (mode) {
            case 0: {

                this.settings = settingsActivity;

                break;
            }
            case 1: {
                this.settings = settingsActivity;

                break;
            }
            default: {

                this.settings = settingsActivity;

                break;
            }
        }
    }

    @Override
    public final void onError(Throwable th) {

        // All modes treat errors the same way: nothing happens once the helper is destroyed;
        // otherwise the generic load error is shown with the Throwable.
        switch (mode) {

            case 0: {

                if (settings.getServiceHelper().destroyed) {
                    return;
                }

                settings.showLoadError(R.string.kpw_util_activity_message_loadError, th);

                return;
            }
            case 1: {
                if (settings.getServiceHelper().destroyed) {

                    return;
                }

                settings.showLoadError(R.string.kpw_util_activity_message_loadError, th);
                return;
            }
            default: {

                if (settings.getServiceHelper().destroyed) {

                    return;

                }

                settings.showLoadError(R.string.kpw_util_activity_message_loadError, th);
                return;
            }
        }
    }

    @Override
    public final void onUpdate(Bundle bundle) {
        byte by = mode;

        switch (by) {
            case 0: {

                if (!settings.getServiceHelper().destroyed) {
                    Bundle bundle2 = bundle;


                    // A null result shows the load error, while a missing EBookService skips
                    // everything without any message.
                    if (bundle2 != null) {

                        EBookService eBookService = (EBookService) settings.getServiceHelper().getService(0);


                        if (eBookService != null) {

                            Bundle bundle3 = bundle2.getBundle("readerConfig");
                            settings.loadedConfig = bundle3;
                            // readerConfig must be present; when it is missing, loadedConfig
                            // becomes null and this line throws NullPointerException.
                            bundle3.getClass();
                            long cfgTimestamp = bundle3.getLong("timestamp");
                            BaseBundle baseBundle = settings.configData;
                            // i starts at 1 when there is no settings data yet, so the defaults
                            // get built on the first load.
                            int i = baseBundle != null && !baseBundle.isEmpty() ? 0 : 1;
                            long l2 = settings.configTimestamp;

                            if (cfgTimestamp != l2) {
                                // A changed timestamp always refreshes the reader fragments and
                                // forces the defaults to rebuild; the "config updated" message
                                // shows only when the old timestamp was non-negative.
                                if (l2 >= 0) {
                                    ViewDock dock = settings.getViewDock();
                                    StringUtils2.showMessage(dock, R.string.kpw_ebook_activity_message_configUpdated, dock);
                                }

                                settings.configTimestamp = cfgTimestamp;
                                ReaderUtils.refreshReaderFragments(settings);
                                i = 1;

                            }

                            // Rebuild the defaults when the config is new or was empty
                            if (i != 0) {

                                // The defaults go into a fresh bundle that replaces any previous
                                // settings data.
                                settings.configData = new Bundle();

                                settings.setDefaultString("textAlign", MultiRoleHelper.textAlignValues[0]);

                                settings.setDefaultString("lineHeight", MultiRoleHelper.lineHeightValues[1]);

                                settings.setDefaultString("margin", MultiRoleHelper.letterSpacingValues[1]);

                                // Extra-large screens get ordinals[0] as the column default, and
                                // other screens get ordinals[1].
                                int columnIndex = BookMetadataHelper.isXLargeScreen(settings) ? 0 : 1;
                                settings.setDefaultInt(MultiRoleHelper.ordinals[columnIndex], "columns");

                                settings.setDefaultString("nightForeground", "#FFFAFA");

                                settings.setDefaultString("nightBackground", "#2F4F4F");

                                settings.setDefaultInt(3, "fontSize");

                                String[] strArrComputeGridSizes = ReaderUtils.computeGridSizes(settings);

                                BaseBundle baseBundle2 = settings.loadedConfig;
                                baseBundle2.getClass();

                                String[] strArr = baseBundle2.getStringArray("fontSizes");

                                BaseBundle baseBundle3 = settings.configData;
                                baseBundle3.getClass();

                                // The config's own fontSizes array takes precedence over the sizes
                                // computed for this screen.
                                if (strArr != null) {
                                    strArrComputeGridSizes = strArr;
                                }

                                baseBundle3.putStringArray("fontSizes", strArrComputeGridSizes);

                                settings.setDefaultString("font", null);


                                settings.setDefaultInt(20, "historyDepth");

                                settings.setDefaultInt(20, "syncDepth");

                                settings.setDefaultInt(10, "syncTimeout");


                                Bundle bundle4 = settings.loadedConfig;
                                bundle4.getClass();

                                float tolerance = bundle4.getFloat("toleranceDrift");

                                BaseBundle baseBundle4 = settings.configData;
                                baseBundle4.getClass();

                                // A negative drift falls back to 8 and is stored as a string, so
                                // -1 becomes "8.0".
                                float tol = tolerance >= 0.0f ? tolerance : 8.0f;

                                baseBundle4.putString("toleranceDrift", String.valueOf(tol));

                                settings.setDefaultInt(150, "delayFlip");

                                settings.setDefaultInt(250, "delayDoubleTap");

                                settings.setDefaultInt(3, "maxOpen");

                                settings.setDefaultInt(20, "styleCallDepth");

                                settings.setDefaultString("exportDirPath", ReaderUtils.getExportDirectory(settings));

                                settings.setDefaultInt(0, "defTextAction");

                                settings.setDefaultInt(0, "flags");


                            }

                            int i3 = settings.driveId;

                            // The font list load is queued only after a config has been applied;
                            // its result arrives in a new mode 1 callback.
                            SettingsLoadCallback handler = new SettingsLoadCallback(settings, (byte) 1);
                            FontListLoader loader = new FontListLoader(eBookService, i3, true, false, (ResultCallback2) handler);

                            eBookService.enqueue(loader);

                            return;

                        }


                    } else {

                        settings.showLoadError(R.string.kpw_util_activity_message_loadError, (Throwable) null);

                    }


                }

                return;
            }
            case 1: {
                if (!settings.getServiceHelper().destroyed) {

                    Bundle bundle5 = bundle;

                    if (bundle5 != null) {


                        settings.fontEntries = BundleUtils.getParcelables(bundle5, "fontsAll");

                    } else {


                        settings.fontEntries = null;
                    }


                    // A missing key or a null result leaves an empty array, so both font arrays
                    // are non-null before the pages refresh.
                    if (settings.fontEntries == null) {
                        settings.fontEntries = new Parcelable[0];
                    }

                    if (bundle5 != null) {


                        settings.fontFaceEntries = BundleUtils.getParcelables(bundle5, "fontsShort");
                    } else {

                        settings.fontFaceEntries = null;
                    }


                    if (settings.fontFaceEntries == null) {
                        settings.fontFaceEntries = new Parcelable[0];
                    }

                    ((ActivityContext) settings.getPagerAdapter()).refresh();


                    // After the pages refresh with both arrays, the dock returns to its normal
                    // state and the activity's resume callbacks are dispatched.
                    settings.getViewDock().showNormal();

                    settings.dispatchResumeCallbacks();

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
                if (!settings.getServiceHelper().destroyed && bundle == null) {

                    settings.showLoadError(R.string.kpw_util_activity_message_loadError, (Throwable) null);
                }


                if (bundle != null) {

                    settings.finish();
                }
            }

        }

    }
}
