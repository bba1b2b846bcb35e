package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

/**
 * Emoji support hooks of a text view; this base adds no emoji handling and passes filters and
 * transformation methods through unchanged.
 */
public abstract class EmojiHelperBase {

    /** Whether emoji processing is enabled; false here. */
    public boolean isEnabled() {
        return false;
    }

    /** Enables or disables emoji processing; ignored here. */
    public void setEnabled(boolean enabled) {
    }

    /** Follows the view's all-caps setting; ignored here. */
    public void setAllCaps(boolean allCaps) {
    }

    /** The input filters to install; the given ones here. */
    public InputFilter[] filterInputs(InputFilter[] filters) {
        return filters;
    }

    /** The transformation method to install; the given one here. */
    public TransformationMethod wrapTransformationMethod(TransformationMethod method) {
        return method;
    }
}
