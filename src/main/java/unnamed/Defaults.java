/*
 * Holds the constant DEFAULT, zero, set when the class initializes.
 */
package unnamed;

public abstract class Defaults {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        new IntValue(0);
    }
}
