package unnamed;

/**
 * Lazy value without locking: initializer runs on the first getValue and is then dropped; value
 * holds the uninitialized marker until then.
 */
public final class ScopeHolder implements LazyValue {
    public LazyInitializer initializer;
    public Object value;

    @Override
    public final Object getValue() {
        if (this.value == MultiRoleHelper.TYPE_FIFTEEN) {
            LazyInitializer initializer = this.initializer;
            this.value = initializer.invoke();
            this.initializer = null;
        }
        return this.value;
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.value != MultiRoleHelper.TYPE_FIFTEEN ? String.valueOf(this.value) : "Lazy value not initialized yet.";
    }
}
