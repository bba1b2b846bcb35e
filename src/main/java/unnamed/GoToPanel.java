package unnamed;

import android.os.Bundle;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;
import kpw.util.view.NumberPicker;

/**
 * The reader's go-to panel (EPubReader.goToPanel, opened and closed by a tap on the page label):
 * a number, from the current page on, that goes to that page of the book or that screen of the
 * chapter through EPubReader.onNumberSet. It stays open over the jumps it makes.
 */
public final class GoToPanel extends ToolbarDialog {
    public final EPubReader reader;
    public final NumberPicker numberPicker;

    public GoToPanel(EPubReader reader) {
        super(reader, FullScreenDialogStyles.getFullScreenDialogStyle(reader, reader.immersiveMode),
                R.layout.kpw_ebook_internal_goto_panel, "kpw.ebook.view.GoToPanel");
        this.reader = reader;
        this.numberPicker = (NumberPicker) findViewById(R.id.picker);
        this.numberPicker.setMMin(1);
        findViewById(R.id.pageButton).setOnClickListener(view -> reader.onNumberSet(numberPicker.getMValue(), "goToPage"));
        findViewById(R.id.screenButton).setOnClickListener(view -> reader.onNumberSet(numberPicker.getMValue(), "goToScreen"));
    }

    @Override
    public final void show() {
        super.show();
        setShown(true);
        // As in the other toolbar dialogs, a message (none here) centres the toolbar and shows it.
        setMessage(null);
    }

    /**
     * Shown again (after a load): the number becomes the page shown, up to the book's pages or the
     * chapter's screens, whichever is more; each button goes no further than its own count
     * (onNumberSet takes a page past the book's last to that page, the page script a screen past
     * the chapter's last to that screen).
     */
    @Override
    public final void setShown(boolean shown) {
        super.setShown(shown);
        Bundle book = this.reader.bookInfo;
        if (!shown || book == null) {
            return;
        }
        int pages = Math.max(book.getInt("pages"), this.reader.totalScreens);
        this.numberPicker.setMMax(pages > 0 ? Integer.valueOf(pages) : null);
        this.numberPicker.setMValue(this.reader.chapterPage + this.reader.getChapterBundle(this.reader.chapterIndex).getInt("pageOffset"));
    }

    @Override
    public final void onDismissed() {
    }
}
