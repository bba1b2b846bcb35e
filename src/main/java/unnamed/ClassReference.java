/*
 * Wraps a Java Class as a Kotlin classifier that has no Kotlin reflection behind it. Two wrappers
 * are equal, and hash alike, exactly when they wrap equal Class objects.
 */
package unnamed;

import kotlin.reflect.KClassifier;

public final class ClassReference implements KClassifier {

    public final Class type;

    /**
     * Constructs a reflection implementation for the given Java class.
     */
    public ClassReference(Class type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        // The type must be non-null, since equals and hashCode both dereference it.
        return other instanceof ClassReference &&
                this.type.equals(((ClassReference) other).type);

    }

    @Override
    public final int hashCode() {
        return type.hashCode();
    }

    @Override
    public final String toString() {
        return type.toString() + " (Kotlin reflection is not available)";
    }

}
