package unnamed;

import java.util.LinkedHashMap;

/**
 * Per-activity menu state: for each fragment, whether its options menu has been created since the
 * activity last started.
 */
public final class MenuStateHolder {
    public final LinkedHashMap states = new LinkedHashMap();

    public MenuStateHolder(byte kind) {
    }
}
