package unnamed;

/**
 * Mutable int box shared between a method and the runnables it posts.
 */
public final class IntHolder {
    public int value;

    @Override // java.lang.Object
    public final String toString() {
        return String.valueOf(this.value);
    }
}
