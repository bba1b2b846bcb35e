package unnamed;

import android.os.Parcelable;

import java.text.MessageFormat;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;

/**
 * The reader's info panel (EPubReader.infoPanel, opened and closed by a tap on the screen label):
 * the book's title and the chapter read, shown again after each load.
 */
public final class InfoPanel extends ToolbarDialog {
    public final EPubReader reader;

    public InfoPanel(EPubReader reader) {
        super(reader, FullScreenDialogStyles.getFullScreenDialogStyle(reader, reader.immersiveMode),
                R.layout.kpw_ebook_internal_info_panel, "kpw.ebook.view.InfoPanel");
        this.reader = reader;
    }

    @Override
    public final void show() {
        super.show();
        setShown(true);
    }

    /** Shown again (after a load): the text follows the chapter read. */
    @Override
    public final void setShown(boolean shown) {
        super.setShown(shown);
        if (!shown || !isShowing() || this.reader.bookInfo == null) {
            return;
        }
        Parcelable[] chapters = BundleUtils.getParcelableArray(this.reader.bookInfo, "chapters");
        setMessage(this.reader.bookTitle + "\n" + MessageFormat.format(this.reader.getString(R.string.kpw_ebook_activity_label_chapter),
                this.reader.chapterIndex + 1, chapters != null ? chapters.length : 0));
    }

    @Override
    public final void onDismissed() {
    }
}
