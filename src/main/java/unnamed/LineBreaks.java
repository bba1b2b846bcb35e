package unnamed;

/**
 * Holds the platform line separator written between serialised elements.
 */
public final class LineBreaks {
    public static final String SEPARATOR = System.getProperty("line.separator", "\n");

    private LineBreaks() {
    }
}
