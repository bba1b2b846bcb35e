/*
 * Holds attribute id arrays used as styleable sets; the position of each id in its array is the
 * index that a TypedArray built from it reports.
 */
package unnamed;

import kpw.ebook0.R;

public abstract class StyleableIds {
    /**
     * When reading ACTION_SPINNER_ATTRS, for example, index 0 is kpw_util_actionButtonLayout and
     * index 1 is kpw_util_actionDropLayout.
     */
    public static final int[] ACTION_SPINNER_ATTRS = new int[]{
            R.attr.kpw_util_actionButtonLayout, R.attr.kpw_util_actionDropLayout};
    public static final int[] BREADCRUMB_BAR = new int[]{
            R.attr.kpw_util_breadcrumbSegmentLayout, R.attr.kpw_util_breadcrumbSpinnerLayout};
    public static final int[] CUTOUT_INSET_FRAME_LAYOUT = new int[]{
            R.attr.kpw_util_insetPositions, R.attr.kpw_util_overlapCutout, R.attr.kpw_util_wrappedView, R.attr.kpw_util_wrappedViewWidth};
    public static final int[] DURATION_PICKER = new int[]{
            R.attr.kpw_util_maxDays, R.attr.kpw_util_showDays, R.attr.kpw_util_showHours, R.attr.kpw_util_showMinutes, R.attr.kpw_util_showSeconds};
    public static final int[] FAST_SCROLLER = new int[]{
            R.attr.kpw_util_fastScrollList};
    /**
     * HELPFUL_CHECK_BOX and HELPFUL_SWITCH hold the same single id, so helpText is read at index 0
     * in both.
     */
    public static final int[] HELPFUL_CHECK_BOX = new int[]{
            R.attr.kpw_util_helpText};
    public static final int[] HELPFUL_SWITCH = new int[]{
            R.attr.kpw_util_helpText};
    /**
     * The numeric literal id sits ahead of the R.attr reference, so the literal is index 0 and
     * marqueeLayout is index 1.
     */
    public static final int[] MARQUEE_TEXT_VIEW = new int[]{
            16843087, R.attr.kpw_util_marqueeLayout};
    public static final int[] MESSAGE_TEXT_VIEW = new int[]{
            R.attr.kpw_util_detailsLinkLayout, R.attr.kpw_util_messageLayout};
    public static final int[] NUMBER_PICKER = new int[]{
            R.attr.kpw_util_max, R.attr.kpw_util_min, R.attr.kpw_util_showSlider};
    /**
     * Likewise, the three literals take indexes 0 to 2, and helpText starts the R.attr ids at
     * index 3.
     */
    public static final int[] SETTINGS_ROW_VIEW = new int[]{
            16842948, 16843091, 16843296, R.attr.kpw_util_helpText, R.attr.kpw_util_initialText, R.attr.kpw_util_labelText, R.attr.kpw_util_showEditButton};
    public static final int[] STYLEABLE_ATTRS_L = new int[]{
            R.attr.kpw_util_caseOverride, R.attr.kpw_util_caseSensitive, R.attr.kpw_util_matchAddToName, R.attr.kpw_util_showAdd, R.attr.kpw_util_showChoices};
    public static final int[] SYSTEM_BAR_INSET_FRAME_LAYOUT = new int[]{
            R.attr.kpw_util_barInsetDrawable, R.attr.kpw_util_insetPositions, R.attr.kpw_util_systemViewTypes};
    public static final int[] VIEW_DOCK = new int[]{
            R.attr.kpw_util_applyInsetsPadding};
}
