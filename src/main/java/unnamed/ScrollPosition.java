/*
 * Mutable holder of a scroll index, a float offset and a total.
 */
package unnamed;

public final class ScrollPosition {
    public int index;
    public float offset;
    public int total;
}
