package unnamed;

/**
 * Thrown to stop a whole book scan; ScanBooksAction lets it through instead of moving on to the next file.
 */
public final class AbortException extends RuntimeException {
    public AbortException() {
        super();
    }
}
