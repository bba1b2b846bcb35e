/*
 * Holds attribute-id arrays for color state list items, font families, fonts, font subsets and
 * gradient colors. Each array mixes numeric literals with androidx.core R.attr ids. Code that
 * reads values by index depends on each array's order, so reordering or inserting entries shifts
 * those positions.
 */
package unnamed;

import kpw.ebook0.R;

public abstract class StyleableAttrs {
    public static final int[] colorStateListItemAttrs = new int[]{16843173, 16843551, 16844359, androidx.core.R.attr.alpha, androidx.core.R.attr.lStar};
    /**
     * fontProviderFallbackQuery comes from the app's own R class, while the other entries come
     * from androidx.core.
     */
    public static final int[] fontFamilyAttrs = new int[]{androidx.core.R.attr.fontProviderAuthority, androidx.core.R.attr.fontProviderCerts, R.attr.fontProviderFallbackQuery, androidx.core.R.attr.fontProviderFetchStrategy, androidx.core.R.attr.fontProviderFetchTimeout, androidx.core.R.attr.fontProviderPackage, androidx.core.R.attr.fontProviderQuery, androidx.core.R.attr.fontProviderSystemFontFamily};
    public static final int[] fontFamilyFontAttrs = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, androidx.core.R.attr.font, androidx.core.R.attr.fontStyle, androidx.core.R.attr.fontVariationSettings, androidx.core.R.attr.fontWeight, androidx.core.R.attr.ttcIndex};
    /**
     * All three ids also appear in the font family or font arrays.
     */
    public static final int[] fontSubsetAttrs = new int[]{androidx.core.R.attr.fontProviderQuery, androidx.core.R.attr.fontProviderSystemFontFamily, androidx.core.R.attr.fontVariationSettings};
    public static final int[] gradientColorAttrs = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] gradientColorItemAttrs = new int[]{16843173, 16844052};
}
