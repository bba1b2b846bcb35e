/*
 * Ties one back-callback source to the BackCallbackRegistry and BackHandlerStack it belongs to.
 * active holds enabled AND the source's active flag. setEnabled recomputes it and updates the
 * stack only when it changes. cancel detaches this registration from both and clears the stack's
 * current state if this was current.
 */
package unnamed;

public final class Registration
{
    public boolean active;
    public boolean enabled;
    public final RegistrationSource source;
    public final RegistrationOwner owner;
    public BackCallbackRegistry registry;

    public Registration(final RegistrationSource source, final RegistrationOwner owner)
    {
        this.active = source.active;
        this.owner = owner;
        this.source = source;
        this.enabled = true;
    }

    public final void cancel()
    {
        final BackCallbackRegistry result = registry;

        // Returns when never registered or already removed, so repeated cancels have no effect.
        if (result == null || !result.registered.remove(this)) {
            return;
        }

        final BackHandlerStack dispatcher = result.stack;

        if (this == dispatcher.current) {
            // When the stack's state is -1, the source is cancelled before current, state and
            // pending are reset.
            if (dispatcher.state == -1) {
                source.cancel();
            }

            dispatcher.current = null;
            dispatcher.state = 0;
            dispatcher.pending = null;
        }

        dispatcher.handlers.remove(this);
        dispatcher.enabledRegistrations.remove(this);
        registry = null;
        dispatcher.update();
    }

    public final void setEnabled(final boolean isEnabled)
    {
        enabled = isEnabled;

        final boolean isActive = isEnabled && source.active;

        if (active != isActive) {
            active = isActive;

            final BackCallbackRegistry result = registry;

            if (result != null) {
                result.stack.update();
            }
        }
    }
}
