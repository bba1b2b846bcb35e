package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes one cover bitmap from a stream: running out of memory sets the memory-pressure flag,
 * any other failure is written to the error log under the stream's label; both give null.
 */
public final class BitmapStreamDecoder {
    public final InputStream input;

    public BitmapStreamDecoder(final InputStream input) {
        this.input = input;
    }

    /**
     * A null stream gives null. Null options decode with the defaults; scaled sets the options'
     * density scaling.
     */
    public final Bitmap decode(final Context context, final String label, final BooleanHolder2 memoryPressure,
                               BitmapFactory.Options options, final boolean scaled) {
        if (input == null) {
            return null;
        }
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inScaled = scaled;
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } catch (OutOfMemoryError e) {
            if (memoryPressure != null) {
                memoryPressure.value = Boolean.TRUE;
            }
            return null;
        } catch (RuntimeException e) {
            ErrorLogs.logMessage(context, "Cannot decode the bitmap of " + label + ": " + e);
            return null;
        }
    }
}
