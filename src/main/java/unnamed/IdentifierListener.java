package unnamed;

/**
 * Receives the identifier composed in the identifier dialog, under the dialog's tag.
 */
public interface IdentifierListener {
    void onIdentifierSet(String tag, String identifier);
}
