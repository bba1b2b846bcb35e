/*
 * Lazily creates one of two objects, chosen by kind. Kind 0 builds an EmptyPlaceholder and
 * registers it with the owner's registry before returning it. Any other kind returns a
 * BackDispatcherHelper that wraps a ViewTask of kind 9.
 */
package unnamed;

public final class ServiceFactory implements LazyInitializer {

    public final byte kind;
    public final AppComponent component;

    public ServiceFactory(AppComponent component, byte kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                EmptyPlaceholder emptyPlaceholder = new EmptyPlaceholder();

                this.component.getOwner().getRegistry().entries.register(emptyPlaceholder);
                return emptyPlaceholder;
            default:
                return new BackDispatcherHelper(new ViewTask(this.component, (byte) 9));
        }
    }
}
