/*
 * Turns a Bundle into WorkManager Data. Each key is copied into an insertion-ordered map, keeping
 * only the listed value types and boxing float arrays. The map is then wrapped in Data and passed
 * to ResultDecoder.checkInputData before it is returned.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

import java.io.Serializable;
import java.util.LinkedHashMap;

import androidx.work.Data;

/**
 * Builds the WorkManager input data of a scan worker from the scan's argument bundle.
 */
public final class InputData {
    /**
     * Static helper only; the private constructor blocks instances.
     */
    private InputData() {
    }

    /**
     * Only String, Long, Integer, Boolean and float[] values are copied; null values and other
     * types are dropped. A non-null workerInstance is added under "workerInstance".
     */
    public static Data fromBundle(Bundle scanState, Long workerInstance) {
        LinkedHashMap<String, Object> scanConfigMap = new LinkedHashMap<>();
        // A null bundle yields Data holding only workerInstance, or nothing at all.
        if (scanState != null) {
            for (String scanStateKey : scanState.keySet()) {
                // On API 33 and later the value is read through BundleUtils2; on older versions
                // the deprecated getSerializable is used.
                Serializable scanStateValue = Build.VERSION.SDK_INT >= 33 ? BundleUtils2.getSerializable(scanState, scanStateKey) : scanState.getSerializable(scanStateKey);
                if (scanStateValue != null) {
                    if (scanStateValue instanceof String) {
                        scanConfigMap.put(scanStateKey, (String) scanStateValue);
                    } else if (scanStateValue instanceof Long) {
                        // Long and Integer keep their own width, so an int stays an int in the
                        // Data.
                        scanConfigMap.put(scanStateKey, ((Number) scanStateValue).longValue());
                    } else if (scanStateValue instanceof Integer) {
                        scanConfigMap.put(scanStateKey, ((Number) scanStateValue).intValue());
                    } else if (scanStateValue instanceof Boolean) {
                        scanConfigMap.put(scanStateKey, (Boolean) scanStateValue);
                    } else if (scanStateValue instanceof float[]) {
                        // Copied element by element with boxing, so [1.5f, 2f] becomes a Float[]
                        // holding the same two values.
                        float[] floats = (float[]) scanStateValue;
                        int length = floats.length;
                        Float[] boxed = new Float[length];
                        for (int i = 0; i < length; i++) {
                            boxed[i] = floats[i];
                        }
                        scanConfigMap.put(scanStateKey, boxed);
                    }
                }
            }
        }
        // Put after the bundle's keys, so it replaces any bundle entry with the same key.
        if (workerInstance != null) {
            scanConfigMap.put("workerInstance", workerInstance);
        }
        Data workerInputData = new Data(scanConfigMap);
        ResultDecoder.checkInputData(workerInputData);
        return workerInputData;
    }
}
