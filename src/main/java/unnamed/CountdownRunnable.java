package unnamed;

import android.widget.Toast;

import kpw.ebook.service.EBookService;

/**
 * Tells the user, from the service, that a batch task goes on after its screen has gone.
 */
public final class CountdownRunnable implements Runnable {
    public final EBookService service;
    public final int messageRes;
    public final byte kind;

    public CountdownRunnable(EBookService service, int messageRes, byte kind) {
        this.service = service;
        this.messageRes = messageRes;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The only caller posts kind 2: a long toast with the task's message; 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.service, this.service.getString(this.messageRes), 1).show();
    }
}
