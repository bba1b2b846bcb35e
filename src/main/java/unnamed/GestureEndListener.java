package unnamed;

/**
 * Told when the finger is lifted after a long press.
 */
public interface GestureEndListener {
    void onLongPressComplete();
}
