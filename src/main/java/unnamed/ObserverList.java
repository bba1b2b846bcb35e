package unnamed;

/**
 * The handler slot of a result callback made for an owner (ResultCallback2(ResultCallback3)):
 * it marks the callback as having no Handler of its own, so results reach it on the main thread.
 */
public final class ObserverList {
}
