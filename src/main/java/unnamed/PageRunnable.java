package unnamed;

import kpw.ebook.activity.EPubReader;

/**
 * Posted to the reader's main thread after a page request: kind 0 hides the loading overlay (a
 * page turn that had nowhere to go), kind 1 checks the current page now.
 */
public final class PageRunnable implements Runnable {
    public final EPubReader reader;
    public final boolean immediate;
    public final byte kind;

    public PageRunnable(EPubReader reader, boolean immediate, byte kind) {
        this.reader = reader;
        this.immediate = immediate;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EPubReader.updateLoadingOverlay(this.reader, false, null, 0);
                return;
            default:
                this.reader.checkPage(0, this.immediate);
                return;
        }
    }
}
