package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.TextView;

/**
 * Emoji support of one text view: adds or removes the emoji input filter and wraps or unwraps
 * the emoji transformation as emoji are enabled or not.
 */
public final class EmojiTextHelper {
    public final TextView textView;
    public final EmojiTextFilter emojiFilter;
    public boolean enabled = true;

    public EmojiTextHelper(TextView textView) {
        this.textView = textView;
        this.emojiFilter = new EmojiTextFilter(textView);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.textView.setTransformationMethod(wrapTransformationMethod(this.textView.getTransformationMethod()));
        this.textView.setFilters(filterInputs(this.textView.getFilters()));
    }

    /**
     * All-caps text replaces the transformation, so the emoji one is put back around it.
     */
    public final void setAllCaps(boolean allCaps) {
        if (allCaps) {
            this.textView.setTransformationMethod(wrapTransformationMethod(this.textView.getTransformationMethod()));
        }
    }

    /**
     * Enabled: the emoji filter is added unless present; disabled: every emoji filter is removed.
     */
    public final InputFilter[] filterInputs(InputFilter[] filters) {
        int count = filters.length;
        if (!this.enabled) {
            int emojiFilters = 0;
            for (InputFilter filter : filters) {
                if (filter instanceof EmojiTextFilter) {
                    emojiFilters++;
                }
            }
            if (emojiFilters == 0) {
                return filters;
            }
            InputFilter[] result = new InputFilter[count - emojiFilters];
            int j = 0;
            for (InputFilter filter : filters) {
                if (!(filter instanceof EmojiTextFilter)) {
                    result[j++] = filter;
                }
            }
            return result;
        }
        for (InputFilter filter : filters) {
            if (filter == this.emojiFilter) {
                return filters;
            }
        }
        InputFilter[] result = new InputFilter[count + 1];
        System.arraycopy(filters, 0, result, 0, count);
        result[count] = this.emojiFilter;
        return result;
    }

    /**
     * Enabled: wraps the method in the emoji transformation (never a password one); disabled:
     * unwraps it.
     */
    public final TransformationMethod wrapTransformationMethod(TransformationMethod method) {
        if (this.enabled) {
            if (method instanceof EmojiTransformationMethod || method instanceof PasswordTransformationMethod) {
                return method;
            }
            return new EmojiTransformationMethod(method);
        }
        if (method instanceof EmojiTransformationMethod) {
            return ((EmojiTransformationMethod) method).wrapped;
        }
        return method;
    }
}
