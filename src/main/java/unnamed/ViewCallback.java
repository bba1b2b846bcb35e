/*
 * Single-method listener handed a View through onViewChanged.
 */
package unnamed;

import android.view.View;

public interface ViewCallback {

    void onViewChanged(View view);
}
