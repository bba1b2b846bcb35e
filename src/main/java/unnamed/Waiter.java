package unnamed;

/**
 * Marker of a party suspended in a channel or semaphore slot.
 */
public interface Waiter {
}
