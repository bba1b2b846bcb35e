/*
 * Predicate that passes a SeekableByteChannel only while it is open; any other object type fails
 * the cast.
 */
package unnamed;

import java.nio.channels.SeekableByteChannel;
import java.util.function.Predicate;

public final class OpenChannelPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        boolean isOpen = ((SeekableByteChannel) obj).isOpen();
        return isOpen;
    }
}
