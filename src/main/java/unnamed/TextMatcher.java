package unnamed;

/**
 * Matches text at a position.
 */
public interface TextMatcher {

    /** The object this matcher stands for. */
    Object getSelf();

    /** Whether text from offset up to end matches, with matcher as the code point lookup. */
    boolean matches(CharSequence text, int offset, int end, CodepointMap matcher);
}
