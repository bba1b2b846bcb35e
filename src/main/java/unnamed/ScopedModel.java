package unnamed;

/**
 * Base of the project's view models (the ViewModel role): kept in a ModelStore and cleared when
 * the store is cleared.
 */
public abstract class ScopedModel {
    /**
     * Called once when the owning store is cleared; releases what the model holds.
     */
    public void clear() {
    }
}
