package unnamed;

import java.util.List;

/**
 * The host that edits a book's identifiers: it takes the list the identifier dialog saved.
 */
public interface IdentifierEditor {
    void onIdentifiersChanged(String tag, List identifiers);
}
