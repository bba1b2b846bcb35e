package unnamed;

/**
 * Mutable box for one value (a flag, a count or a result), set at construction and read back by the caller.
 */
public final class BooleanHolder2 {
    public Object value;

    public BooleanHolder2(Object value) {
        this.value = value;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.value);
    }
}
