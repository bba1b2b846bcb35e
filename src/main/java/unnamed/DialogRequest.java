package unnamed;

/**
 * A value-list request: the key whose values are wanted and the dialog waiting for them (a choice
 * dialog to fill, or a working dialog to close).
 */
public final class DialogRequest {
    public final String key;
    public final BaseDialog dialog;

    public DialogRequest(String key, BaseDialog dialog) {
        super();
        this.key = key;
        this.dialog = dialog;
    }
}
