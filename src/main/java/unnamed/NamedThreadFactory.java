/*
 * Thread factory that gives every thread the same name and priority 10, which is
 * Thread.MAX_PRIORITY.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory
{
    public final String threadName;

    public NamedThreadFactory(String s)
    {
        threadName = s;
    }

    @Override
    public final Thread newThread(Runnable r)
    {
        Thread t = new Thread(r, threadName);
        t.setPriority(10);
        return t;
    }
}
