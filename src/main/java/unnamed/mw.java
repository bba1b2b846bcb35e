/*
 * Gives each name one ReentrantLock from a static map guarded by c, so every mw built with the
 * same name shares the same lock. When the flag is set, it also builds an s90 from that name.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class mw
{

    public static final bq c = new bq((byte)6);
    public static final LinkedHashMap d = new LinkedHashMap();
    public final ReentrantLock a;
    public final s90 b;

    public mw(String s, boolean flag)
    {
        ReentrantLock reentrantlock;
        // one lock per name, shared by all instances
        synchronized (c)
        {
            // The lookup and the insert happen under the same monitor, so two threads asking for a
            // new name still end up with one lock.
            Object obj = d.get(s);
            if (obj == null)
            {
                obj = new ReentrantLock();
                d.put(s, obj);
            }
            reentrantlock = (ReentrantLock)obj;
        }
        a = reentrantlock;
        b = flag ? new s90(s) : null;
    }
}
