/*
 * Pairs a given Controller with a new Flags instance that is built with mode 2.
 */
package unnamed;

public final class ControllerHolder {
    public final Controller controller;
    public final Flags listener;

    public ControllerHolder(Controller controller) {
        this.controller = controller;
        listener = new Flags((byte)2);
    }
}
