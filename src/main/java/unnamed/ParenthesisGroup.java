package unnamed;

import java.util.regex.Pattern;

/**
 * One inline-style tagging rule applied to a book's HTML: text matching the pattern is wrapped in
 * the tag.
 */
public final class ParenthesisGroup {
    public final Pattern pattern;
    public final String tag;

    public ParenthesisGroup(Pattern pattern, String tag) {
        this.pattern = pattern;
        this.tag = tag;
    }
}
