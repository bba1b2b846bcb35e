/*
 * Pairs notifications for an ActionModeWrapper being opened and closed.
 */
package unnamed;

public interface PageCallback {

  boolean onOpen(final ActionModeWrapper mode);

  void onClose(final ActionModeWrapper mode, final boolean flag);
}
