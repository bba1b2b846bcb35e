/*
 * Holds mutable table data: shape models for the rows and the head, a grid of int cells, and a
 * count.
 */
package unnamed;

public final class TableState {
    public ShapeAppearanceModel[] rows;
    public ShapeAppearanceModel head;
    public int[][] cells;
    public int count;
}
