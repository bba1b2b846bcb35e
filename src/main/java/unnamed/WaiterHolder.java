/*
 * Holds one Waiter in a final field, and its string form wraps the waiter's own string.
 */
package unnamed;

public final class WaiterHolder {

    public final Waiter waiter;

    public WaiterHolder(Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final String toString() {
        return "WaiterEB(" + waiter + ")";
    }
}
