/*
 * Holds twelve attribute ids in a fixed order: three raw integer ids first, then nine RecyclerView
 * attributes for fast scrolling, layout manager, reverse layout, span count and stack-from-end.
 */
package unnamed;

public abstract class AttrIds
{
    // styleable attribute ids
    public static final int attrs[] = {16842948, 16842987, 16842993, androidx.recyclerview.R.attr.fastScrollEnabled, androidx.recyclerview.R.attr.fastScrollHorizontalThumbDrawable,
                                       androidx.recyclerview.R.attr.fastScrollHorizontalTrackDrawable, androidx.recyclerview.R.attr.fastScrollVerticalThumbDrawable,
                                       androidx.recyclerview.R.attr.fastScrollVerticalTrackDrawable, androidx.recyclerview.R.attr.layoutManager, androidx.recyclerview.R.attr.reverseLayout,
                                       androidx.recyclerview.R.attr.spanCount, androidx.recyclerview.R.attr.stackFromEnd};
}
