package unnamed;

import android.widget.ImageButton;

import java.text.MessageFormat;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;

/**
 * The reader's floating search bar: searches the book chapter by chapter for searchText, from
 * startIndex on, with buttons for the previous and next chapter that may hold a match.
 */
public final class SearchDialog extends ToolbarDialog {
    public EPubReader reader;
    public String searchText;
    public boolean caseSensitive;
    /** Chapter searched now. */
    public int startIndex;
    /** Screen of that chapter the search started from. */
    public int endIndex;
    /** One slot per chapter: TRUE with a match, FALSE without one, null not searched yet. */
    public Boolean[] results;
    public boolean started;
    /** True from show until dismiss. */
    public boolean isShowing;
    public boolean controlsEnabled;
    public ImageButton prevButton;
    public ImageButton nextButton;

    public SearchDialog(HostActivity activity, int theme, String title) {
        super(activity, theme, R.layout.kpw_ebook_internal_search_dialog, title);
    }

    /** Finds the chapter buttons once; later calls do nothing. */
    public final void initialize() {
        if (this.prevButton != null) {
            return;
        }
        this.prevButton = (ImageButton) findViewById(R.id.prevButton);
        this.prevButton.setOnClickListener(view -> searchChapter(findChapter(-1)));
        this.nextButton = (ImageButton) findViewById(R.id.nextButton);
        this.nextButton.setOnClickListener(view -> searchChapter(findChapter(1)));
    }

    /**
     * Nearest chapter in direction (-1 or 1) from startIndex that is not known to lack a match,
     * or -1 when there is none.
     */
    public final int findChapter(int direction) {
        Boolean[] results = this.results;
        if (results == null) {
            return -1;
        }
        for (int i = this.startIndex + direction; i >= 0 && i < results.length; i += direction) {
            if (!Boolean.FALSE.equals(results[i])) {
                return i;
            }
        }
        return -1;
    }

    /** Starts the search of chapter in the reader; -1 does nothing. */
    public final void searchChapter(int chapter) {
        if (chapter < 0 || this.reader == null || this.searchText == null) {
            return;
        }
        this.startIndex = chapter;
        refreshResults(null);
        this.reader.searchInChapter(chapter, this.searchText);
    }

    /**
     * Records whether the chapter searched now holds a match (null records nothing), then shows
     * that chapter and which buttons can move on.
     */
    public final void refreshResults(Boolean found) {
        Boolean[] results = this.results;
        if (found != null && results != null && this.startIndex >= 0 && this.startIndex < results.length) {
            results[this.startIndex] = found;
        }
        if (this.started) {
            setMessage(MessageFormat.format(getContext().getString(R.string.kpw_ebook_activity_message_searchingChapter),
                    this.startIndex + 1));
        }
        setControlsEnabled(this.controlsEnabled);
    }

    /** A chapter button is enabled only while the controls are and it has a chapter to go to. */
    public final void setControlsEnabled(boolean enabled) {
        this.controlsEnabled = enabled;
        if (this.prevButton == null) {
            return;
        }
        ReaderUtils.setImageButtonEnabled(this.prevButton, enabled && findChapter(-1) >= 0);
        ReaderUtils.setImageButtonEnabled(this.nextButton, enabled && findChapter(1) >= 0);
    }

    @Override
    public final void show() {
        super.show();
        this.isShowing = true;
        // The reader searches only while its search bar is showing.
        if (this.reader != null) {
            this.reader.searchBar = this;
        }
    }

    @Override
    public final void onDismissed() {
        this.isShowing = false;
        EPubReader reader = this.reader;
        if (reader != null && reader.searchBar == this) {
            reader.searchBar = null;
            reader.webController.searching = false;
        }
    }
}
