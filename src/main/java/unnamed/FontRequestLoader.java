package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.Executor;

/**
 * Loads the emoji font from a font provider: fetches it on a background executor (ViewTask kind
 * 11) and reports to the callback until finish() drops it.
 */
public final class FontRequestLoader {
    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public CornerCalculator callback;

    public FontRequestLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    public final void load(CornerCalculator callback, Executor executor) {
        synchronized (this.lock) {
            this.callback = callback;
        }
        executor.execute(new ViewTask(this, (byte) 11));
    }

    /**
     * The first font of the provider's answer; a failed or empty answer throws.
     */
    public final FontFile fetchFonts() throws PackageManager.NameNotFoundException {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(this.context, null, this.request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return FontFile.from(fonts[0]);
    }

    /**
     * Drops the callback, so a fetch still running reports to nobody.
     */
    public final void finish() {
        synchronized (this.lock) {
            this.callback = null;
        }
    }
}
