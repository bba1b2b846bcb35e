/*
 * Runs typed or set text through EmojiCompatHolder's processing once its load state is 1. In
 * states 0 and 3 it registers a WeakFilterReapplier as an init callback and lets the text through
 * unchanged; that callback is built once and kept in watcher.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class EmojiTextFilter implements InputFilter {
    public WeakFilterReapplier watcher;
    public final TextView textView;

    @Override
    public final CharSequence filter(
            final CharSequence source, final int start, final int end,
            final Spanned dest, final int dstart, final int dend) {

        final TextView tv = textView;
        if (tv.isInEditMode()) {
            return source;
        }

        final int emojiMatchStrategy = EmojiCompatHolder.get().getLoadState();

        switch (emojiMatchStrategy) {
            case 1: {
                // When the view's own current text is being set into an empty destination, it is
                // returned as is, without processing.
                if (dend == 0 && dstart == 0 && dest.length() == 0 && source == tv.getText()) {
                    // nothing to process
                    return source;
                }
                if (source == null) {
                    return source;
                }

                // Only the replaced range start..end is processed. When the range covers all of
                // source, for example start 0 and end 5 on a 5-char source, source itself is used
                // and subSequence is not called.
                final CharSequence charSequence =
                        start == 0 && end == source.length() ? source
                                : source.subSequence(start, end);

                return EmojiCompatHolder
                        .get().process(0, charSequence.length(), charSequence);
            }
            case 0: // fall-through
            case 3: {
                final EmojiCompatHolder emojiCompat = EmojiCompatHolder.get();

                // Made on first need and then reused, so repeated calls in these states register
                // the same callback object.
                if (watcher == null) {
                    watcher = new WeakFilterReapplier(tv, this);
                }

                emojiCompat.registerInitCallback(watcher);

                return source;
            }
            default:
                return source;
        }
    }

    public EmojiTextFilter(final TextView textView) {
        this.textView = textView;
    }
}
