/*
 * A reference to a named property on a receiver, compared by owner adapter, name, signature and
 * receiver. fixed is always false, so getReflectedProperty binds on its first call and caches this
 * object in delegate; later calls return the cached delegate. toString uses that result, and while
 * the delegate is this object it falls back to text saying Kotlin reflection is not available.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PropertyReference extends MethodReference
        implements LazyInitializer, PropertyMarker {

    public final boolean fixed;

    public PropertyReference(Object receiver, Class owner, String name,
                             String signature, int flags) {
        // Only bit 0 of flags reaches the superclass, as a boolean: flags 3 gives true and flags 2
        // gives false.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        fixed = false;
    }

    @Override
    public final Object invoke() {
        return receiver.getClass().getSimpleName();
    }

    public final ReflectedProperty getReflectedProperty() {
        if (fixed) {
            return this;
        } else {
            ReflectedProperty property = this.delegate;
            if (property == null) {
                this.bind();
                this.delegate = this;
                return this;
            } else {
                return property;
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof PropertyReference) {
            MethodReference reference = (PropertyReference) other;
            return this.createAdapter().equals(reference.createAdapter())
                    && this.name.equals(reference.name)
                    && this.signature.equals(reference.signature)
                    && Intrinsics.areEqual(this.receiver, reference.receiver);
        } else if (other instanceof PropertyMarker) {
            // Other property markers are compared against the resolved property, so the equality
            // test is handed over to them.
            return other.equals(this.getReflectedProperty());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The receiver is left out of the hash; equal references still share adapter, name and
        // signature, so they hash the same.
        return (this.createAdapter().hashCode() * 31 + this.name.hashCode()) * 31 + this.signature.hashCode();
    }

    @Override
    public final String toString() {
        ReflectedProperty property = this.getReflectedProperty();
        return (property == this ?
                "property " + this.name + " (Kotlin reflection is not available)" : property.toString());
    }
}
