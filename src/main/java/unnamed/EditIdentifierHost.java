package unnamed;

/**
 * Controller of EditIdentifierFragment (IdentifierEditDialog).
 */
public interface EditIdentifierHost {
}
