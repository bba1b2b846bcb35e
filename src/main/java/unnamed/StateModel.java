package unnamed;

/**
 * The fragment manager's retained view model (the FragmentManagerViewModel role).
 */
public final class StateModel extends ScopedModel {
    public final boolean stateAutomaticallySaved;
    public boolean cleared;

    public StateModel(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }

    @Override
    public final void clear() {
        this.cleared = true;
    }
}
