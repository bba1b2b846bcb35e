package unnamed;

/**
 * Creates a model object of a given class.
 */
public interface AdapterFactory {

    /** A new instance of cls. */
    ScopedModel create(Class cls);
}
