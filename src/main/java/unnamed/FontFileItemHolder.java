/*
 * Looks up the views of one font file row once, at construction. The label, found by its own id,
 * goes to FontItemHolder, which keeps it only when it is a TextView. This class keeps the styles
 * container and the four style indicator views, each found by id.
 */
package unnamed;

import android.view.View;

import kpw.ebook0.R;

/**
 * Row of a font file: its name and the indicators of the styles the font has.
 */
public final class FontFileItemHolder extends FontItemHolder {
    public final View container;
    public final View boldView;
    public final View italicView;
    public final View underlineView;
    public final View strikeView;

    public FontFileItemHolder(FontFileAdapter adapter, View itemView) {
        super(adapter, itemView, itemView.findViewById(R.id.fontFileItemLabel));
        // findViewById returns null when the row layout has no view with that id, so any of these
        // fields can be null.
        this.container = itemView.findViewById(R.id.fontFileItemStyles);
        this.boldView = itemView.findViewById(R.id.fontFileItemBold);
        this.italicView = itemView.findViewById(R.id.fontFileItemItalic);
        this.underlineView = itemView.findViewById(R.id.fontFileItemUnderline);
        this.strikeView = itemView.findViewById(R.id.fontFileItemStrike);
    }
}
