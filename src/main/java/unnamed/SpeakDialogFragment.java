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
        SpeakDialog player = new SpeakDialog(activity, FullScreenDialogStyles.getFullScreenDialogStyle(activity, this.fullScreen), R.layout.kpw_ebook_internal_speak_dialog, this.dialogTheme);
        player.mPauseButton = (ImageButton) player.findViewById(R.id.pauseButton);
        player.mPauseButton.setOnClickListener(new SpeakDialogClickListener(player, (byte) 0));
        // Both buttons start inactive.
        ViewToggles.setActive(player.mPauseButton, false);
        player.mPlayButton = (ImageButton) player.findViewById(R.id.playButton);
        player.mPlayButton.setOnClickListener(new SpeakDialogClickListener(player, (byte) 1));
        ViewToggles.setActive(player.mPlayButton, false);
        // reader stays unset when the host is not an EPubReader.
        if (activity instanceof EPubReader) {
            player.reader = (EPubReader) activity;
        }
        // Order matters: mark ready, process a null text, clear speaking and update the buttons,
        // then process initialText, which may be null.
        player.ready = true;
        player.processText(null);
        player.speaking = false;
        player.updatePlaying(false);
        player.processText(this.initialText);
        return player;
    }
}
