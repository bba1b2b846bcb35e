/*
 * LruCache whose entry weight depends on the kind byte. Kind 0 weighs each bitmap by its
 * allocation byte count, which makes maxSize a byte budget. Other kinds keep LruCache's default
 * weight of one per entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapSizeCalculator extends LruCache {
    public final byte kind;

    public BitmapSizeCalculator(int maxSize, byte kind) {
        super(maxSize);
        this.kind = kind;
    }

    @Override
    public int sizeOf(Object key, Object value) {
        switch (this.kind) {
            case 0:
                String cacheKey = (String) key;
                Bitmap bitmap = (Bitmap) value;
                bitmap.getClass();
                return bitmap.getAllocationByteCount();
            default:
                return super.sizeOf(key, value);
        }
    }
}
