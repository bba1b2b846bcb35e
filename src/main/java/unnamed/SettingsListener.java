package unnamed;

/**
 * Marks the reader settings screens whose settings the reader listens to.
 */
public interface SettingsListener {
}
