package unnamed;

/**
 * Marker of the handler an IdentifierDialog2 reports to.
 */
public interface IdentifierHandler {
}
