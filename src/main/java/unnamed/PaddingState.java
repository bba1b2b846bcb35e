package unnamed;

/**
 * A view's padding (left and right meaning start and end), kept to apply window insets onto.
 */
public final class PaddingState {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public PaddingState(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public PaddingState(PaddingState other) {
        this(other.left, other.top, other.right, other.bottom);
    }
}
