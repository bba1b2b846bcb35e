/*
 * Holds a one-element attribute array containing the drawer layout library's elevation attribute.
 */
package unnamed;

public abstract class ThemeAttrs {

    public static final int[] attributeIds;

    static {
        attributeIds = new int[]{androidx.drawerlayout.R.attr.elevation};
    }
}
