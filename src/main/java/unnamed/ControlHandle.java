package unnamed;

/**
 * Something a posted task can switch on or off.
 */
public interface ControlHandle {
    void setActive(boolean active);
}
