package unnamed;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

/**
 * Stores the text of an NCX navLabel as the "label" of the entry at its level.
 */
public final class LabelTextListener implements EndTextElementListener {

    public final ArrayList list;
    public final int level;

    /**
     * The parser is not stored.
     */
    public LabelTextListener(TocParser parser, ArrayList list, int level) {
        this.list = list;
        this.level = level;
    }

    @Override
    public final void end(String body) {
        ValuePair.bundleAt(this.level, this.list).putString("label", body);
    }
}
