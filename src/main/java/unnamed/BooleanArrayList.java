package unnamed;

/**
 * Mutable box for one nullable Boolean result, filled in by the method it is passed to.
 */
public final class BooleanArrayList {
    public Object value;

    public BooleanArrayList(Object value) {
        this.value = value;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.value);
    }
}
