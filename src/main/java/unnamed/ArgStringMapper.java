/*
 * Maps an index to the string form of the element of args at that index, giving "<null>" for a
 * null element.
 */
package unnamed;

import java.util.Objects;
import java.util.function.IntFunction;

public final class ArgStringMapper implements IntFunction {
    public final Object[] args;

    public ArgStringMapper(final Object[] args) {
        this.args = args;
    }

    @Override
    public final Object apply(final int n) {
        return Objects.toString(this.args[n], "<null>");
    }
}
