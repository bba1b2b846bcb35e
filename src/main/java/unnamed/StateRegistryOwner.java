package unnamed;

/**
 * Owner of the registry its saved state is kept in (the SavedStateRegistryOwner role).
 */
public interface StateRegistryOwner {
    EmojiCallback getSavedStateRegistry();
}
