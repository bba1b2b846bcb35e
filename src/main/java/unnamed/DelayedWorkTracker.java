/*
 * Keeps the two objects it is built with and starts an empty map. The third constructor argument
 * is not stored.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker
{
    public static final String d = fa0.f("DelayedWorkTracker");
    public final p30 a;
    public final y0 b;
    public final HashMap c;

    public DelayedWorkTracker(p30 a, y0 b, nw0 ignored)
    {
        this.a = a;
        this.b = b;
        c = new HashMap();
    }
}
