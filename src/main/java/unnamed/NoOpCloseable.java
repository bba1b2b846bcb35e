/*
 * Shared AutoCloseable whose close does nothing, for try-with-resources blocks that hold nothing
 * to release.
 */
package unnamed;

public final class NoOpCloseable implements AutoCloseable
{
	public static final NoOpCloseable INSTANCE = new NoOpCloseable();

	@Override
	public final void close()
	{
		/* no-op */
	}
}
