package unnamed;

/**
 * Base of ErrorLogService and StorageService: the shared FileLocks task queue with nothing added.
 */
public abstract class FontCache extends FileLocks {
}
