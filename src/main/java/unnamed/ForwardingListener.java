/*
 * Adapts a Listener to EventListener by passing each received event to its handle method.
 */
package unnamed;

public final class ForwardingListener extends EventListener {
    public final Listener listener;

    public ForwardingListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(Event event) {
        listener.handle(event);
    }
}
