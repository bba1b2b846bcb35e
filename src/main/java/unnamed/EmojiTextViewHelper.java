/*
 * Forwards emoji text handling to an EmojiTextHelper, but only once EmojiCompatHolder has an
 * instance. Before that, each call returns its input unchanged or does nothing. The exception is
 * setEnabled, which still records the flag so that isEnabled reports it.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class EmojiTextViewHelper extends EmojiHelperBase {

    public final EmojiTextHelper helper;

    public EmojiTextViewHelper(TextView textView) {
        this.helper = new EmojiTextHelper(textView);
    }

    @Override
    public final boolean isEnabled() {
        return this.helper.enabled;
    }

    @Override
    public final void setEnabled(boolean z) {
        if (!(EmojiCompatHolder.instance != null)) {
            // without an emoji instance only remember the flag
            this.helper.enabled = z;
        } else {
            this.helper.setEnabled(z);
        }
    }

    @Override
    public final void setAllCaps(boolean z) {
        // Unlike the enabled flag, an all-caps change made while no instance exists is not
        // recorded, so it is not applied later.
        boolean z2 = !(EmojiCompatHolder.instance != null);
        if (z2) {
            return;
        }
        this.helper.setAllCaps(z);
    }

    @Override
    public final InputFilter[] filterInputs(InputFilter[] inputFilterArr) {
    	// Returning the same array keeps the view's filters exactly as they are until an instance
    	// exists.
    	if (!(EmojiCompatHolder.instance != null)) {
           return inputFilterArr;
        }
        return this.helper.filterInputs(inputFilterArr);
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
    	if (!(EmojiCompatHolder.instance != null)) {
           return transformationMethod;
        }
        return this.helper.wrapTransformationMethod(transformationMethod);
    }
}
