package unnamed;

/**
 * Thrown when a book scan has entered more folders than it may (50,000); the scan stops and reports
 * too many documents.
 */
public final class ScanLimitException extends RuntimeException {
    public ScanLimitException() {
        super();
    }
}
