package unnamed;

/**
 * Controller of EditIdentifierFragment (IdentifierEditDialog).
 */
public interface EditIdentifierHost {
    /** Takes the identifier entered for action "add" (a new row) or "edit" (the checked row). */
    void onIdentifierEdited(String action, String identifier);
}
