package unnamed;

/**
 * A view's padding as it was before insets were applied, with start and end relative to the
 * layout direction.
 */
public final class BarInsets {
    public int start;
    public int top;
    public int end;
    public int bottom;

    public BarInsets(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    public BarInsets(BarInsets other) {
        this(other.start, other.top, other.end, other.bottom);
    }
}
