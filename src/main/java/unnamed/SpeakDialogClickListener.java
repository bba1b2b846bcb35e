/*
 * Handles the two speech buttons of a reader dialog: action 0 stops speech, and any other value
 * restarts it. Each first sets the dialog's speaking flag and redraws its buttons, then does
 * nothing further when the dialog has no reader.
 */
package unnamed;

import android.speech.tts.TextToSpeech;
import android.view.View;

import kpw.ebook.activity.EPubReader;

public final class SpeakDialogClickListener implements View.OnClickListener {
    public final byte action;
    public final ReaderDialog host;

    public SpeakDialogClickListener(ReaderDialog readerDialog, byte b) {
        this.action = b;
        this.host = readerDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.host.speaking = false;
                this.host.updateButtons(false);
                EPubReader ePubReader = this.host.reader;
                if (ePubReader != null) {
                    TextToSpeech textToSpeech = ePubReader.tts;
                    // getClass throws a NullPointerException if the engine is null.
                    textToSpeech.getClass();
                    // stop returns 0 (TextToSpeech.SUCCESS) on success; then the reader is marked
                    // paused and its message dialog dismissed, otherwise onTtsError runs.
                    if (textToSpeech.stop() == 0) {
                        ePubReader.speakPaused = true;
                        BaseDialog baseDialog = ePubReader.ttsMessageDialog;
                        baseDialog.getClass();
                        baseDialog.dismiss(true);
                        return;
                    }
                    ePubReader.onTtsError();
                    return;
                }
                return;
            default:
                this.host.speaking = true;
                this.host.updateButtons(false);
                EPubReader ePubReader4 = this.host.reader;
                if (ePubReader4 != null) {
                    // Resumes from the offset the reader saved.
                    ePubReader4.startSpeaking(ePubReader4.speakOffset);
                    return;
                }
                return;
        }
    }
}
