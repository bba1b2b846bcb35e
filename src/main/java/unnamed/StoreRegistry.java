/*
 * Pairs an EmojiCallback owner with a list of listeners that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class StoreRegistry {
    public final EmojiCallback owner;
    public final ArrayList listeners;

    public StoreRegistry(EmojiCallback owner) {
        this.owner = owner;
        this.listeners = new ArrayList();
    }
}
