package unnamed;

/**
 * Starts an operation for a value (the ActivityResultLauncher role: onValue launches with the input).
 */
public abstract class Observer {
    public abstract void onValue(Object value);

    /**
     * Launches the operation for the input (the launcher callers' name for onValue).
     */
    public final void launch(Object input) {
        onValue(input);
    }
}
