package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageButton;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;

/**
 * Dialog fragment hosting the speak dialog with its play and pause buttons.
 */
public final class SpeakDialogFragment extends FullScreenDialogStyles {

    public boolean isPlaying;
    public String initialText;
    public final String dialogName;
    public boolean fullScreen;
    /** Set each time the reader has handled the TTS engine's initialisation. */
    public boolean invalidated;

    /**
     * The dialog name is fixed; the style starts in full screen.
     */
    public SpeakDialogFragment() {
        dialogName = "kpw.ebook.view.SpeakDialog";
        fullScreen = true;
    }

    @Override
    public final String getDialogName() {
        return dialogName;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        HostActivity activity = getHostActivity();
        ReaderDialog player = new ReaderDialog(activity, FullScreenDialogStyles.getFullScreenDialogStyle(activity, this.fullScreen), R.layout.kpw_ebook_internal_speak_dialog, this.dialogName);
        player.pauseButton = (ImageButton) player.findViewById(R.id.pauseButton);
        player.pauseButton.setOnClickListener(new SpeakDialogClickListener(player, (byte) 0));
        // Both buttons start inactive.
        ViewUtils.setActive(player.pauseButton, false);
        player.playButton = (ImageButton) player.findViewById(R.id.playButton);
        player.playButton.setOnClickListener(new SpeakDialogClickListener(player, (byte) 1));
        ViewUtils.setActive(player.playButton, false);
        // reader stays unset when the host is not an EPubReader.
        if (activity instanceof EPubReader) {
            player.reader = (EPubReader) activity;
        }
        // Order matters: mark loaded, process a null text, clear speaking and update the buttons,
        // then process initialText, which may be null.
        player.loaded = true;
        player.setMessage(null);
        player.speaking = false;
        player.updateButtons(false);
        player.setMessage(this.initialText);
        return player;
    }
}
