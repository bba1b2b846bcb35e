package unnamed;

import android.os.Bundle;

import java.util.List;

/**
 * Finds online dictionaries (bundles with "name" and "url") by name.
 */
public final class DictionaryUtils {
    private DictionaryUtils() {
    }

    /**
     * The dictionary called name, else the one called defaultName, else null.
     */
    public static Bundle findDictionary(String name, String defaultName, List<Bundle> dictionaries) {
        if (dictionaries == null)
            return null;
        Bundle fallback = null;
        for (Bundle dictionary : dictionaries) {
            String dictName = dictionary.getString("name");
            if (name != null && name.equals(dictName))
                return dictionary;
            if (fallback == null && defaultName != null && defaultName.equals(dictName))
                fallback = dictionary;
        }
        return fallback;
    }
}
