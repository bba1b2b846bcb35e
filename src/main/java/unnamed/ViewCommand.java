package unnamed;

import android.view.View;

/**
 * Command run for an accessibility action on a view; returns whether it was performed.
 */
public interface ViewCommand {
    boolean perform(View view);
}
