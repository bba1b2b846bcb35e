/*
 * Static setup sets DEFAULT_SLOT to 0 and creates four ThreadLocal objects in a local array.
 */
package unnamed;

public abstract class ThreadLocalHolder
{

    public static final int DEFAULT_SLOT;

    static
    {
        DEFAULT_SLOT = 0;
        ThreadLocal threadLocalSlots[] = new ThreadLocal[4];
        for (int i = 0; i < 4; i++)
        {
            threadLocalSlots[i] = new ThreadLocal();
        }
    }

}
