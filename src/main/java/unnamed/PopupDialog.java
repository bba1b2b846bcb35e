package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kpw.ebook.activity.EPubReader;

/**
 * The reader's footnote popup: shows a note's HTML, with a button going to the note's location in
 * the book when there is one.
 */
public final class PopupDialog extends BaseDialog {
    public TextView contentView;
    public View buttonBar;
    public Button gotoButton;
    public EPubReader reader;
    public String noteLocation;
    public String popupContent;

    public PopupDialog(Context context, int themeResId, int maxWidthDp, boolean fillHeight) {
        super(context, themeResId, maxWidthDp, fillHeight);
    }

    /** Shows the HTML (null: nothing) as the note's text. */
    public final void setHtml(String html) {
        this.contentView.setText(html != null ? Html.fromHtml(html, 0) : null);
    }

    /** Keeps the note's content and shows it. */
    public final void setPopupContent(String content) {
        this.popupContent = content;
        setHtml(content);
    }

    /** Whether the note's links and the goto button respond. */
    public final void setInteractive(boolean interactive) {
        this.contentView.setMovementMethod(interactive ? LinkMovementMethod.getInstance() : null);
        this.gotoButton.setEnabled(interactive);
    }
}
