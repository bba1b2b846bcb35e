package unnamed;

/**
 * A value-list request from a choice dialog: the key whose values are wanted and the dialog to fill.
 */
public final class DialogRequest {
    public final String key;
    public final ChoiceDialog dialog;

    public DialogRequest(String key, ChoiceDialog dialog) {
        super();
        this.key = key;
        this.dialog = dialog;
    }
}
