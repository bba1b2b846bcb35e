/*
 * Re-runs emoji processing over a TextView's text through weak references, so this callback keeps
 * neither the view nor the EmojiTextFilter alive. reapply acts only when both referents still
 * exist, the filter is still installed on the view, and the view is attached to a window;
 * otherwise it does nothing.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Reapplies a text filter to its text view, holding weak references of both the
 * text view and the corresponding text filter.
 */
public final class WeakFilterReapplier extends FilterReadyCallback {
    public final WeakReference viewRef, filterRef;

    public WeakFilterReapplier(final TextView textView, final EmojiTextFilter filter) {
        viewRef = new WeakReference(textView);
        filterRef = new WeakReference(filter);
    }

    @Override
    public final void reapply() {
        final TextView textView = (TextView) viewRef.get();
        final InputFilter inputFilter = (InputFilter) filterRef.get();

        if (inputFilter != null && textView != null) {
            final InputFilter[] filters = textView.getFilters();

            if (filters != null) {
                final int length = filters.length;

                // Compares by identity, so only this exact filter instance counts; after a match
                // the method returns whether or not it processed any text.
                for (int i = 0; i < length; ++i)
                    if (filters[i] == inputFilter) {
                        if (textView.isAttachedToWindow()) {
                            final CharSequence text = textView.getText();
                            final EmojiCompatHolder emojiCompat = EmojiCompatHolder.getInstance();
                            final int count;
                            // Null text gives a count of 0, so the range 0..0 is processed.
                            if (text == null) {
                                count = 0;
                            } else {
                                emojiCompat.getClass();
                                count = text.length();
                            }

                            final CharSequence sequence = emojiCompat.processText(0, count, text);

                            // Getting the same instance back means nothing changed, so setText and
                            // the selection work are skipped.
                            if (text == sequence)
                                return;

                            // The selection is read from the processed sequence before setText and
                            // set on it again afterwards; if only one bound is non-negative, it
                            // becomes a plain cursor position.
                            final int selectionStart = Selection.getSelectionStart(sequence);
                            final int selectionEnd = Selection.getSelectionEnd(sequence);
                            textView.setText(sequence);

                            if (sequence instanceof Spannable) {
                                final Spannable spannable = (Spannable) sequence;

                                if (selectionStart >= 0 && selectionEnd >= 0)
                                    Selection.setSelection(spannable, selectionStart, selectionEnd);
                                else if (selectionStart >= 0)
                                    Selection.setSelection(spannable, selectionStart);
                                else if (selectionEnd >= 0)
                                    Selection.setSelection(spannable, selectionEnd);
                            }
                        }

                        return;
                    }
            }
        }
    }
}
