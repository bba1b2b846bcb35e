/*
 * Mutable record of a view holder with start and end positions and offsets.
 */
package unnamed;

public final class ScrollRange {
    public ViewHolder holder;
    public int startPosition;
    public int endPosition;
    public int startOffset;
    public int endOffset;
}
