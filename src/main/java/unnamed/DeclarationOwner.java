package unnamed;

/**
 * Marker of the class or package that declares a referenced callable.
 */
public interface DeclarationOwner {
}
