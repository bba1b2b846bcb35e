package unnamed;

/**
 * Attribute id arrays for obtainStyledAttributes. A TypedArray index is the position within its
 * array, so reordering entries changes which attribute each index reads.
 */
public abstract class StyleableIds {
    public static final int[] STYLEABLE_ATTRS_A = new int[]{
            2130969282, 2130969283};
    public static final int[] STYLEABLE_ATTRS_B = new int[]{
            2130969286, 2130969287};
    public static final int[] STYLEABLE_ATTRS_C = new int[]{
            2130969297, 2130969306, 2130969321, 2130969322};
    public static final int[] STYLEABLE_ATTRS_D = new int[]{
            2130969302, 2130969312, 2130969314, 2130969315, 2130969316};
    public static final int[] STYLEABLE_ATTRS_E = new int[]{
            2130969293};
    public static final int[] STYLEABLE_ATTRS_F = new int[]{
            2130969295};
    public static final int[] STYLEABLE_ATTRS_G = new int[]{
            2130969295};
    public static final int[] STYLEABLE_ATTRS_H = new int[]{
            16843087, 2130969299};
    public static final int[] STYLEABLE_ATTRS_I = new int[]{
            2130969291, 2130969304};
    public static final int[] STYLEABLE_ATTRS_J = new int[]{
            2130969301, 2130969305, 2130969317};
    public static final int[] STYLEABLE_ATTRS_K = new int[]{
            16842948, 16843091, 16843296, 2130969295, 2130969296, 2130969298, 2130969313};
    public static final int[] STYLEABLE_ATTRS_L = new int[]{
            2130969288, 2130969289, 2130969300, 2130969310, 2130969311};
    public static final int[] STYLEABLE_ATTRS_M = new int[]{
            2130969285, 2130969297, 2130969318};
    public static final int[] STYLEABLE_ATTRS_N = new int[]{
            2130969284};
}
