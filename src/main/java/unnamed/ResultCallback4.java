/*
 * Callback with two notices: one carries a Bundle, a string and a flag; the other carries only a
 * message.
 */
package unnamed;

import android.os.Bundle;

public interface ResultCallback4 {
    void onBundleEvent(Bundle bundle, String str, boolean z);

    void onMessage(String str);
}
