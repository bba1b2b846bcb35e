package unnamed;

import android.view.View;

/**
 * The empty transformPage lets subclasses override only what they use.
 */
public abstract class PageTransformerAdapter implements ViewTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
