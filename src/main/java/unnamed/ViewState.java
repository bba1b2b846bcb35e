package unnamed;

/**
 * The state a {@code ViewDock} shows: its client area, a message, or a progress view.
 */
public enum ViewState {
    NORMAL(0),
    MESSAGE(1),
    IN_PROGRESS(2);

    /** The code saved under "currentState"; the dock compares states by it. */
    public final int code;

    ViewState(final int code) {
        this.code = code;
    }
}
