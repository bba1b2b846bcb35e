package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

/**
 * Hands the result of a font request to its callback on the callback's handler: the typeface when
 * it was retrieved, otherwise the failure reason.
 */
public final class ConstructorCache {
    public final FontsContractCompat.FontRequestCallback callback;
    public final Handler handler;

    public ConstructorCache(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public final void deliver(TypefaceResult result) {
        final FontsContractCompat.FontRequestCallback callback = this.callback;
        if (result.resultCode == 0) {
            final Typeface typeface = result.typeface;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTypefaceRetrieved(typeface);
                }
            });
        } else {
            final int reason = result.resultCode;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTypefaceRequestFailed(reason);
                }
            });
        }
    }
}
