package unnamed;

/**
 * Static access to a class reference for naming it.
 */
public final class ClassRefs {

    private ClassRefs() {
    }

    /** The class itself, whose getName gives its qualified name. */
    public static Class of(Class cls) {
        return cls;
    }
}
