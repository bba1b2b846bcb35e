package unnamed;

/**
 * What a screen asks of its service handler: the bound service of a given connection type.
 */
public interface HandlerFragment {
    /**
     * The connected service of the given connection type, or null while it is not connected.
     */
    Object getService(int type);
}
