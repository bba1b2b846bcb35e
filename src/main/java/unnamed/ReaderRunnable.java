package unnamed;

import kpw.ebook.activity.EPubReader;

/**
 * Deferred reader action. 0 dismisses a showing search bar, 1 finishes toolbar setup, 2 turns the
 * pending page, 3 speaks from speakOffset, and any other value opens the TTS dialog.
 */
public final class ReaderRunnable implements Runnable {
    public final byte action;
    public final EPubReader reader;

    public ReaderRunnable(EPubReader reader, byte b) {
        this.action = b;
        this.reader = reader;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                EPubReader reader = this.reader;
                int i = EPubReader.SEARCH_ATTEMPTS;
                BaseDialog baseDialog = reader.searchBar;
                if (baseDialog != null && baseDialog.showing) {
                    baseDialog.dismiss(true);
                    return;
                }
                return;
            case 1:
                // The menus are refreshed only while the reader is not stopped.
                if (this.reader.stopped) {
                    return;
                }
                this.reader.onToolbarsCreated();
                return;
            case 2:
                EPubReader reader2 = this.reader;
                // pendingPageTurn is read when this runs, not when it was posted.
                reader2.turnPage(reader2.pendingPageTurn);
                return;
            case 3:
                EPubReader reader3 = this.reader;
                reader3.startSpeaking(reader3.speakOffset);
                return;
            default:
                EPubReader reader4 = this.reader;
                int i2 = EPubReader.SEARCH_ATTEMPTS;
                reader4.startTtsDialog(false);
                return;
        }
    }
}
