/*
 * Routes an activity result to the reader according to the kind byte given at construction: 0
 * handles the agreement screen, 1 a table-of-contents pick, and any other value a text-to-speech
 * data check. Each branch reads the result code and data from the SavedRestoredState and either
 * updates the reader's fields or starts follow-up work.
 */
package unnamed;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

public final class EPubReaderCallback implements ResultHandler {
    public final byte kind;
    public final EPubReader reader;

    @Override
    public final void onResult(final Object obj) {
        Intent intent;
        final byte kind = this.kind;
        String anchor = null;
        EPubReader reader = this.reader;
        final SavedRestoredState result = (SavedRestoredState) obj;
        switch (kind) {
            case 0:
                reader.permissionRequested = true;
                // A result code of -1 records acceptance; any other code shows a message and
                // finishes the reader.
                if (result.resultCode == -1) {
                    reader.eulaAccepted = true;
                    return;
                } else {
                    Toast.makeText(reader, R.string.kpw_ebook_activity_message_eulaNotAccepted, 1).show();
                    reader.finish();
                    return;
                }
            case 1:
                if (result.resultCode == -1 && (intent = result.data) != null) {
                    String stringExtra = intent.getStringExtra("tocItemLocation");
                    // Example: "ch1.html#sec2" has its hash at 8, which gives the anchor "sec2". A
                    // hash at index 0 leaves the whole string as the pending href and the anchor
                    // null, and a trailing hash gives an empty anchor.
                    int hashIndex = StringUtils.indexOf(stringExtra, "#", 0, 6);
                    reader.pendingHref = hashIndex > 0 ? StringUtils.substringTo(hashIndex, stringExtra) : stringExtra;
                    if (hashIndex > 0 && hashIndex < stringExtra.length()) {
                        anchor = stringExtra.substring(hashIndex + 1);
                    }
                    reader.pendingAnchor = anchor;
                    reader.invalidateWebViews();
                    return;
                } else {
                    return;
                }
            default:
                ReaderDialog readerDialog = reader.ttsMessageDialog;
                // Results that arrive after the dialog has closed are dropped.
                if (readerDialog != null && readerDialog.showing) {
                    switch (result.resultCode) {
                        // Code 1 restarts speech: the dialog message is cleared, the current
                        // engine is stopped, and a new engine is created whose listener reports
                        // back to the reader.
                        case 1:
                            readerDialog.setMessageIfVisible(null);
                            reader.stopTts(false);
                            reader.tts = new TextToSpeech(reader, new TtsInitListener(reader));
                            return;
                        default:
                            // Any other code asks the user to install voice data and opens the
                            // system install screen; if that launch throws, the dialog shows the
                            // failure message instead.
                            ViewDock viewDock = reader.getViewDock();
                            StringUtils2.showMessage(viewDock, R.string.kpw_ebook_activity_message_TTSInstallData, viewDock);
                            try {
                                reader.startActivity(new Intent("android.speech.tts.engine.INSTALL_TTS_DATA"));
                                return;
                            } catch (Throwable unused) {
                                ReaderDialog readerDialog2 = reader.ttsMessageDialog;
                                readerDialog2.setMessageIfVisible(reader.getString(R.string.kpw_ebook_activity_message_TTSInstallFailed));
                                return;
                            }
                    }
                } else {
                    return;
                }
        }
    }

    public EPubReaderCallback(EPubReader ePubReader, byte b) {
        this.kind = b;
        this.reader = ePubReader;
    }
}
