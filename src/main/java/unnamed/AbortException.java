package unnamed;

/**
 * Thrown to stop a whole book scan; the scan worker lets it through instead of moving on to the next file.
 */
public final class AbortException extends RuntimeException {
    /** The document whose import outlasted the scan's time limit, or null. */
    public final String path;

    public AbortException() {
        this(null);
    }

    public AbortException(String path) {
        super(path);
        this.path = path;
    }
}
