package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Store of view models by key (the ViewModelStore role); a model it replaces or drops is cleared.
 */
public final class ModelStore {
    public final LinkedHashMap<String, ScopedModel> models = new LinkedHashMap<>();

    public final void put(String key, ScopedModel model) {
        ScopedModel old = this.models.put(key, model);
        if (old != null && old != model) {
            old.clear();
        }
    }

    public final ScopedModel get(String key) {
        return this.models.get(key);
    }

    public final Set<String> keys() {
        return new HashSet<>(this.models.keySet());
    }

    /**
     * Clears every model and empties the store.
     */
    public final void clear() {
        for (ScopedModel model : this.models.values()) {
            model.clear();
        }
        this.models.clear();
    }
}
