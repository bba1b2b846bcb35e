package unnamed;

/**
 * The options of a QueryRunner's queries, told apart by kind.
 */
public final class QueryOptions {
    public final byte kind;

    public QueryOptions(byte kind) {
        this.kind = kind;
    }
}
