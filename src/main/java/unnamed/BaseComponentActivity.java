package unnamed;

import android.content.res.Resources;
import android.view.Window;

/**
 * An activity whose window can be laid out edge to edge.
 */
public interface BaseComponentActivity {
    Window getWindow();

    Resources getResources();
}
