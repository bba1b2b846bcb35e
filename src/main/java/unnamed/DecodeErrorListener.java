/*
 * Lets an image decode continue past errors and records that an error happened by setting the
 * shared holder's value to TRUE.
 */
package unnamed;

import android.graphics.ImageDecoder;

public final class DecodeErrorListener implements ImageDecoder.OnPartialImageListener {

    public final ResultHolder state;

    public DecodeErrorListener(ResultHolder state) {
        this.state = state;
    }

    @Override
    public final boolean onPartialImage(ImageDecoder.DecodeException err) {
        ResultHolder state = this.state;
        if (state != null) {
            state.value = Boolean.TRUE;
        }
        // keep the partially decoded image
        return true;
    }
}
