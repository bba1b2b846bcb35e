/*
 * Runnable that forwards a stored code and payload to the owner's sink when it runs, so a delivery
 * can be posted for later.
 */
package unnamed;

public final class DelayedCallback implements Runnable {
    public final MessageSender owner;
    public final byte code;
    public final Object payload;

    public DelayedCallback(MessageSender messageSender, int code, Object payload) {
        this.owner = messageSender;
        // code is narrowed to a byte before it is stored.
        this.code = (byte) code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        this.owner.sink.deliver(this.code, payload);
    }
}
