package unnamed;

/**
 * Builds the owners of callable references without full reflection: a member's owner stands for
 * its declaring class.
 */
public final class ReflectionSupport {
    /**
     * The one factory used by callable references.
     */
    public static final ReflectionSupport factory = new ReflectionSupport();

    /**
     * The owner of a callable declared as a member of jClass.
     */
    public static DeclarationOwner ownerOf(Class jClass) {
        return new ClassOwner(jClass);
    }

    /**
     * The owner of a member callable: its declaring class; equal when the classes are equal.
     */
    public static final class ClassOwner implements DeclarationOwner {
        public final Class jClass;

        public ClassOwner(Class jClass) {
            jClass.getClass();
            this.jClass = jClass;
        }

        @Override
        public final boolean equals(Object other) {
            return other instanceof ClassOwner && jClass.equals(((ClassOwner) other).jClass);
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
}
