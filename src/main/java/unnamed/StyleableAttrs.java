package unnamed;

/**
 * Each array lists attribute ids for a styled lookup, kept in ascending order. An id's position is
 * the index its value is read back by, so entries must not be reordered.
 */
public abstract class StyleableAttrs {
    public static final int[] colorStateListItemAttrs = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969323};
    public static final int[] fontFamilyAttrs = new int[]{2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160};
    public static final int[] fontFamilyFontAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969151, 2130969161, 2130969162, 2130969163, 2130970027};
    public static final int[] fontSubsetAttrs = new int[]{2130969159, 2130969160, 2130969162};
    public static final int[] gradientColorAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] gradientColorItemAttrs = new int[]{16843173, 16844052};
}
