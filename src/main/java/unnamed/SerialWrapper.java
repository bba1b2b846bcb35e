/*
 * Serializable final BaseValue subtype that adds no members of its own.
 */
package unnamed;

import java.io.Serializable;

public final class SerialWrapper extends BaseValue implements Serializable {
}
