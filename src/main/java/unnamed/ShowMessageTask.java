/*
 * Packs a context, a message and a kind byte into a Runnable, so the toast is shown when run is
 * called rather than when the task is built.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ShowMessageTask implements Runnable {

    public final Context context;
    public final String message;
    public final byte kind;

    public ShowMessageTask(Context context, String message, byte kind) {
        this.kind = kind;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run(){
        // Any kind other than 0 takes the default branch.
        switch (this.kind){
            case 0:
                // Both kinds show the same long toast; 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.context, this.message, 1).show();
                break;
            default:
                Toast.makeText(this.context, this.message, 1).show();
        }


    }
}
