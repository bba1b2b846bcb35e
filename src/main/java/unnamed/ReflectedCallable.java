package unnamed;

/**
 * Marker of a callable reached by reflection (a function or property reference).
 */
public interface ReflectedCallable {
}
