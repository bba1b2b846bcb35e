package unnamed;

/**
 * Box around an incomplete job state that is stored as a final value.
 */
public final class StateBox {
    public final Object state;

    public StateBox(Object state) {
        this.state = state;
    }
}
