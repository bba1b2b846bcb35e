/*
 * Holds two distinct marker objects that a channel's close-handler slot uses to tell its states
 * apart.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

/**
 * Markers of a channel's close-handler slot.
 */
public final class ChannelSymbols {
    public static final Symbol CLOSE_HANDLER_CLOSED = new Symbol("CLOSE_HANDLER_CLOSED");
    public static final Symbol CLOSE_HANDLER_INVOKED = new Symbol("CLOSE_HANDLER_INVOKED");

    private ChannelSymbols() {
    }
}
