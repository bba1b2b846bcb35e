package unnamed;

/**
 * An action of no arguments; kinds 8 and 9 are the default start and finish actions of a
 * listing, which do nothing.
 */
public final class SimpleAction implements Runnable {
    public final byte kind;

    public SimpleAction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The default start (8) and finish (9) actions have nothing to do.
    }
}
