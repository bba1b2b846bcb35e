/*
 * Pairs a name with a value; the value must not be null, but the name may be.
 */
package unnamed;

public final class NamePair {
    public final String name;
    public final String value;

    public NamePair(String name, String value) {
        value.getClass();
        this.name = name;
        this.value = value;
    }
}
