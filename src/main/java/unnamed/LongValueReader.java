/*
 * Wraps a SQL string in a QueryCallable, runs it through BundleUtils.execute against the given
 * Controller, and casts the returned object to Long.
 */
package unnamed;

public final class LongValueReader
{
    public final Controller source;
    public final Flags helper;

    public LongValueReader(Controller source)
    {
        this.source = source;
        helper = new Flags((byte) 1);
    }

    public final Long readLong(String sql)
    {
        QueryCallable callable = new QueryCallable(sql, (byte) 3);
        return (Long) BundleUtils.execute(source, true, false, callable);
    }
}
