package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * Read-only collection base whose toString lists the elements as "[a, b]", printing the
 * collection itself as "(this Collection)" to avoid endless recursion.
 */
public abstract class BaseCollection extends AbstractCollection {

    @Override
    public String toString() {
        SwitchFunction format = new SwitchFunction(this, (byte) 0);
        StringBuilder builder = new StringBuilder("[");
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(format.apply(iterator.next()));
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.append(']').toString();
    }
}
