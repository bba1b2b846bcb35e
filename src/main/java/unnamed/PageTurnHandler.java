package unnamed;

import kpw.ebook.activity.EPubReader;

/**
 * Press handler of the reader's page buttons: a tap or a long press turns one page in the
 * button's direction (1 back, -1 forward).
 */
public final class PageTurnHandler implements Lifecycle {
    public final EPubReader reader;
    public final int direction;

    public PageTurnHandler(EPubReader reader, int direction) {
        this.reader = reader;
        this.direction = direction;
    }

    @Override
    public final void onStart() {
        this.reader.turnPage(this.direction);
    }

    /** A completed long press turns no page. */
    @Override
    public final void onStop() {
    }

    /** A tap (LongPressButton reports it as the release of a press) turns one page. */
    @Override
    public final void onRelease() {
        this.reader.turnPage(this.direction);
    }
}
