package unnamed;

/**
 * The owner of a top-level or local callable: the JVM class of the file that declares it. Two
 * owners are equal when they stand for the same class.
 */
public final class PackageOwner implements DeclarationOwner {
    public final Class jClass;

    public PackageOwner(Class jClass) {
        jClass.getClass();
        this.jClass = jClass;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PackageOwner && jClass.equals(((PackageOwner) other).jClass);
    }

    @Override
    public final int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public final String toString() {
        return jClass + " (Kotlin reflection is not available)";
    }
}
