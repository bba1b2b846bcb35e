package unnamed;

import android.content.Context;
import android.widget.Toast;

import kpw.ebook0.R;

/**
 * Posted to the main thread to tell the user of a scan event; kind 3: a manual scan was not started
 * because a scan is already in progress.
 */
public final class ScanNotifyTask implements Runnable {
    public final Context context;
    public final byte kind;

    public ScanNotifyTask(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                Toast.makeText(this.context, R.string.kpw_ebook_activity_label_scanInProgress, Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
