package unnamed;

/**
 * Owner of a ModelStore that outlives configuration changes (the ViewModelStoreOwner role).
 */
public interface ModelStoreOwner {
    ModelStore getViewModelStore();
}
