/*
 * Function that returns the captured entry's key as a String whatever the input; a non-String
 * input still fails the cast with ClassCastException.
 */
package unnamed;

import java.util.Map;
import java.util.function.Function;

public final class EntryKeyFunction implements Function {

    public final Map.Entry entry;

    public EntryKeyFunction(Map.Entry entry) {
        super();
        this.entry = entry;
    }

    @Override
    public final Object apply(Object input) {
        String ignored = (String)input;
        return (String)this.entry.getKey();
    }
}
