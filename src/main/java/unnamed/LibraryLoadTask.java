/*
 * Callback for a library settings load that shows load errors on the settings screen. From a
 * returned bundle it records the library config timestamp. With ids it submits an OpenBookTask
 * whose callback is a second LibraryLoadTask without ids; that follow-up pass applies the UI
 * settings and closes the activity.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import kpw.ebook.activity.ELibrarySettings;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;

/** Library load task */
public final class LibraryLoadTask extends ResultCallback2 {

    public final Boolean flag;
    public final Integer mode;
    public final ArrayList ids;
    public final ELibrarySettings settings;
    public final Boolean enabled;

    public LibraryLoadTask(ELibrarySettings settings, ArrayList ids, Boolean enabled, Integer mode, Boolean flag) {
        super(settings.getServiceHelper().getOwner(0), (Handler) settings.getServiceHelper().handler);
        this.settings = settings;
        this.ids = ids;
        this.enabled = enabled;
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public void onError(Throwable error) {
        // Errors that arrive after the service helper is destroyed are dropped silently.
        if(!this.settings.getServiceHelper().destroyed) {
            this.settings.showLoadError(R.string.kpw_util_activity_message_loadError, error);
        }
    }

    @Override
    public void onUpdate(Bundle bundle) {
        // A null bundle shows the error unless destroyed and then does nothing more, since every
        // later step needs a bundle.
        if(!this.settings.getServiceHelper().destroyed && bundle == null) {
            this.settings.showLoadError(R.string.kpw_util_activity_message_loadError, null);
        }

        if(bundle != null) {
            BaseBundle config = bundle.getBundle("libConfig");
            if(config != null) {
                // Updated only when the bundle has a libConfig sub-bundle; otherwise the previous
                // timestamp stays.
                this.settings.configTimestamp = config.getLong("timestamp");
            }
            if(this.ids != null) {
                EBookService service = (EBookService)this.settings.getServiceHelper().getService(0);
                if(service == null) {
                    this.settings.showLoadError(R.string.kpw_util_activity_message_loadError, null);
                }
                else {
                    int sensorType = this.settings.driveId;
                    // The chained task gets null ids, so its onUpdate takes the apply-and-finish
                    // branch instead of opening books again.
                    service.submit(new OpenBookTask(service, sensorType, this.ids, new LibraryLoadTask(this.settings, null, this.enabled, this.mode, this.flag)));
                }
            }
            else {
                this.settings.applyUiSettings(this.enabled, this.mode, this.flag);
                this.settings.finish();
            }
        }
    }
}
