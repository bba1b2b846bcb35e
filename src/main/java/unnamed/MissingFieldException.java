package unnamed;

/**
 * Search query error: a term names a property the library does not have, or one that cannot take
 * the term's value.
 */
public final class MissingFieldException extends SearchPropertyException {
    public final String term;
    public final String field;

    public MissingFieldException(String term, String field) {
        super(ELibraryResources.INSTANCE.format("SEARCH_EXPRESSION_UNKNOWN_PROPERTY", term, field), null);
        this.term = term;
        this.field = field;
    }
}
