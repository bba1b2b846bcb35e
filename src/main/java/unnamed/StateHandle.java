package unnamed;

/**
 * A view model's saved-state handle (the SavedStateHandle role): the values restored for it.
 */
public final class StateHandle {
    public StateMap values;
}
