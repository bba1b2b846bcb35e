package unnamed;

/**
 * Mutable box for one value of type T, shared between a caller and the code that fills it (and
 * usable as a lock object).
 */
public final class ValueHolder<T> {
    public T value;

    public ValueHolder() {
    }

    public ValueHolder(T value) {
        this.value = value;
    }

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.value);
    }
}
