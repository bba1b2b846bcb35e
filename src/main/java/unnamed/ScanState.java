/*
 * Mutable flags and a counter, all starting false or zero, with no behaviour.
 */
package unnamed;

public final class ScanState {
	public boolean closed = false;
	public boolean complete = false;
	public int count = 0;
	public boolean found = false;
}
