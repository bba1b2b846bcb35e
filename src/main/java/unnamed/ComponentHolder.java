/*
 * Bundles a given Controller with a new Flags built from byte 5.
 */
package unnamed;

public final class ComponentHolder {
    public final Controller host;
    public final Flags helper;

    public ComponentHolder(Controller controller) {
        this.host = controller;
        this.helper = new Flags((byte) 5);
    }
}
