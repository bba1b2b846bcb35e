package unnamed;

import android.app.Dialog;
import android.view.View;

import kpw.ebook.activity.EPubReader;

/**
 * Click listener of the reader's controls: kind 0 the toolbar's navigation icon (back), 1 the page
 * label (opens or closes the go-to panel), 2 the screen label (opens or closes the info panel).
 */
public final class ReaderClickListener implements View.OnClickListener {
    public final EPubReader reader;
    public final byte kind;

    public ReaderClickListener(EPubReader reader, byte kind) {
        this.reader = reader;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        EPubReader reader = this.reader;
        switch (this.kind) {
            case 0:
                reader.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                toggle(reader, reader.goToPanel);
                return;
            default:
                toggle(reader, reader.infoPanel);
        }
    }

    /** A showing panel is closed; a closed one is shown again over the hidden system bars. */
    public static void toggle(EPubReader reader, Dialog panel) {
        if (panel == null) {
            return;
        }
        if (panel.isShowing()) {
            panel.dismiss();
            return;
        }
        reader.hideSystemUi();
        panel.show();
    }
}
