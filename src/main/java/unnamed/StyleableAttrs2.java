package unnamed;

/**
 * Attribute id arrays of Material's bottom navigation view, text appearance and shape appearance,
 * in the order their TypedArray indices are read.
 */
public abstract class StyleableAttrs2 {
    /** 0 minimum height, 2 item horizontal translation. */
    public static final int[] BOTTOM_NAVIGATION_VIEW = {android.R.attr.minHeight,
            com.google.android.material.R.attr.compatShadowEnabled,
            com.google.android.material.R.attr.itemHorizontalTranslationEnabled,
            com.google.android.material.R.attr.shapeAppearance,
            com.google.android.material.R.attr.shapeAppearanceOverlay};

    /** 1 android:lineHeight, 2 lineHeight. */
    public static final int[] TEXT_APPEARANCE = {android.R.attr.letterSpacing, android.R.attr.lineHeight,
            com.google.android.material.R.attr.lineHeight};

    /** 0 shape appearance style, 1 its overlay. */
    public static final int[] shapeAppearance = {com.google.android.material.R.attr.shapeAppearance,
            com.google.android.material.R.attr.shapeAppearanceOverlay};

    public static final int[] styleRefAttrs = shapeAppearance;

    /** 0 corner family, 1-4 per corner (bottom left, bottom right, top left, top right), 5 corner size, 6-9 per corner. */
    public static final int[] shapeAttrs = {com.google.android.material.R.attr.cornerFamily,
            com.google.android.material.R.attr.cornerFamilyBottomLeft,
            com.google.android.material.R.attr.cornerFamilyBottomRight,
            com.google.android.material.R.attr.cornerFamilyTopLeft,
            com.google.android.material.R.attr.cornerFamilyTopRight,
            com.google.android.material.R.attr.cornerSize,
            com.google.android.material.R.attr.cornerSizeBottomLeft,
            com.google.android.material.R.attr.cornerSizeBottomRight,
            com.google.android.material.R.attr.cornerSizeTopLeft,
            com.google.android.material.R.attr.cornerSizeTopRight};
}
