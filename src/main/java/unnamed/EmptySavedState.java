package unnamed;

/**
 * The saved state with no parent state, used as SavedStateBase's EMPTY_STATE sentinel.
 */
public final class EmptySavedState extends SavedStateBase {

    public EmptySavedState() {
        super();
    }
}
