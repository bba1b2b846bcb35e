/*
 * Serializable mutable box around one public boolean field; toString yields "true" or "false".
 */
package unnamed;

import java.io.Serializable;

public final class BooleanHolder implements Serializable {

    public boolean value;

    public BooleanHolder() {
    }

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public final String toString() {
        return String.valueOf(this.value);
    }
}
