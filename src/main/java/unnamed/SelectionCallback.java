package unnamed;

/**
 * Host of the value-list selection dialogs: a dialog asks for its list (or tells that it was
 * dismissed), and registers itself as the listener for its key.
 */
public interface SelectionCallback {
    void onListRequested(String key, ChoiceDialog dialog, boolean dismissed);

    void addListener(String key, ChoiceDialog dialog);
}
