/*
 * Wraps another transformation and then passes its output through EmojiCompatHolder, but only
 * while the holder's load state is 1. The wrapped transformation may be null, in which case the
 * source is used as is.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod wrapped;

    public EmojiTransformationMethod(TransformationMethod wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

        if (this.wrapped != null) {
            wrapped.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }

    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // In edit mode even the wrapped transformation is skipped and the raw source comes back.
        if (view.isInEditMode()) {
            return source;
        }

        CharSequence transformed = source;
        if (this.wrapped != null) {
            transformed = wrapped.getTransformation(source, view);
        }
        // A null result from the wrapped method is returned as null without processing.
        if (transformed != null && EmojiCompatHolder.getInstance().getLoadState() == 1) {
            EmojiCompatHolder instance = EmojiCompatHolder.getInstance();

            // The whole text is processed, from index 0 to its length.
            return instance.process(0, transformed.length(), transformed);
        }
        return transformed;
    }
}
