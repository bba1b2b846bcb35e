package unnamed;

/**
 * Holds a context value set by SwitchFunction.
 */
public class ContextHolder {
    public Object context;
}
