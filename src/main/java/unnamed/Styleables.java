package unnamed;

import kpw.ebook0.R;

/**
 * Attribute id arrays of the paged list, paging bar and query views, and of the constraint layout
 * state and property parsers; a TypedArray index is the position within its array.
 */
public abstract class Styleables {
    public static final int[] PAGED_LIST = {R.attr.kpw_util_pagingEnabled};

    public static final int[] PAGING_BAR = {R.attr.kpw_util_pageRangeLayout};

    /** 0 filter entry layout, 1 maximum results, 2 query delay, 3 threshold. */
    public static final int[] QUERY_TEXT_VIEW = {R.attr.kpw_util_filterEntryLayout, R.attr.kpw_util_maxResults,
            R.attr.kpw_util_queryDelay, R.attr.kpw_util_threshold};

    /** A constraint layout state variant: 0 constraints layout, then the four region bounds. */
    public static final int[] layoutState = {androidx.constraintlayout.widget.R.attr.constraints,
            androidx.constraintlayout.widget.R.attr.region_heightLessThan,
            androidx.constraintlayout.widget.R.attr.region_heightMoreThan,
            androidx.constraintlayout.widget.R.attr.region_widthLessThan,
            androidx.constraintlayout.widget.R.attr.region_widthMoreThan};

    /** A constraint property set: 0 visibility, 1 alpha, 2 tag, 3 motion progress, 4 visibility mode. */
    public static final int[] LAYOUT_ATTRS = {android.R.attr.visibility, android.R.attr.alpha,
            androidx.constraintlayout.widget.R.attr.layout_constraintTag,
            androidx.constraintlayout.widget.R.attr.motionProgress,
            androidx.constraintlayout.widget.R.attr.visibilityMode};
}
