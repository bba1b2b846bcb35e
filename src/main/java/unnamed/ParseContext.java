package unnamed;

/**
 * What the table-of-contents listeners resolve links against: the Context (first) and the path of
 * the document being parsed (second).
 */
public abstract class ParseContext {
    public final Object first;
    public final Object second;

    public ParseContext(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
