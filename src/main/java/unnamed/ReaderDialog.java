/*
 * Dialog tied to an EPubReader for text-to-speech. Showing it registers the dialog with the reader
 * and launches a TTS data check. Dismissing it stops speech and clears the reader's dialog
 * references. State changes enable pause only while speaking and play only while not speaking.
 */
package unnamed;

import android.content.Intent;
import android.widget.ImageButton;

import kpw.ebook.activity.EPubReader;

public final class ReaderDialog extends ToolbarDialog {
    public ImageButton pauseButton;
    public ImageButton playButton;
    public boolean speaking;
    public EPubReader reader;

    public ReaderDialog(HostActivity hostActivity, int firstId, int secondId, String title) {
        super(hostActivity, firstId, secondId, title);
    }

    @Override
    public final void onStateChanged(boolean enabled, boolean allowed) {
        // Both flags must be true before either button can be enabled.
        updateButtons(enabled && allowed);
    }

    @Override
    public final void onDismissed() {
        EPubReader ePubReader = this.reader;
        if (ePubReader != null) {
            // speaking is reset after stopTts, so a later updateButtons call treats speech as
            // stopped and can enable play but not pause.
            ePubReader.stopTts(true);
            ePubReader.ttsMessageDialog = null;
            ePubReader.ttsDialog = null;
        }
        this.speaking = false;
    }

    @Override
    public final void show() {
        super.show();
        EPubReader ePubReader = this.reader;
        // Without a reader, show does nothing beyond super.show.
        if (ePubReader != null) {
            ePubReader.ttsMessageDialog = this;
            try {
                // The CHECK_TTS_DATA intent asks the installed TTS engine to check its voice data,
                // and the answer comes back through the reader's result launcher.
                ePubReader.extraResultLauncher.launch(new Intent("android.speech.tts.engine.CHECK_TTS_DATA"));
            } catch (Throwable e) {
                // a failed TTS data check is ignored
            }
        }
    }

    public final void updateButtons(boolean enabled) {
        ImageButton imageButton = this.pauseButton;
        // Both buttons must be bound before this runs, because a null button ends in an exception.
        if (imageButton == null) {
            DocumentStorageUtils.throwUninitialized("mPauseButton");
            throw null;
        }
        ReaderUtils.setImageButtonEnabled(imageButton, enabled && this.speaking);
        ImageButton imageButton2 = this.playButton;
        if (imageButton2 == null) {
            DocumentStorageUtils.throwUninitialized("mPlayButton");
            throw null;
        }
        ReaderUtils.setImageButtonEnabled(imageButton2, enabled && !this.speaking);
    }
}
