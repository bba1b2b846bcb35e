/*
 * Mutable holder for a single long byte count, extending ObjectHeap.
 */
package unnamed;

public final class ByteCountHolder extends ObjectHeap
{
	public long byteCount;
}
