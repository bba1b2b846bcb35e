/*
 * Matches a text slice against a fixed literal and prints itself as <literal> when type is 1.
 */
package unnamed;

import android.text.TextUtils;

public final class LiteralMatcher implements TextMatcher {
    public final byte type;
    public final String literal;

    public LiteralMatcher(String literal, byte type) {
        this.type = type;
        this.literal = literal;
    }

    @Override
    public Object getSelf() {
        return this;
    }

    @Override
    public boolean matches(CharSequence text, int offset, int end, CodepointMap matcher) {
        // The result is inverted: an equal slice returns false and sets bit 2 of cachedHash while
        // keeping its low two bits, for example 11 becomes 7. Any other slice returns true and
        // leaves cachedHash as it was.
        if (TextUtils.equals(text.subSequence(offset, end), this.literal)) {
            matcher.cachedHash = (matcher.cachedHash & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        switch(this.type) {
            case 1:
                return '<' + this.literal + '>';
            default:
                return super.toString();
        }
    }
}
