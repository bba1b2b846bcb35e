/*
 * Runs after a text-to-speech engine finishes initialising and applies the outcome to the
 * EPubReader. With no engine or no showing message dialog, it stops any engine that is left. When
 * the utterance index no longer matches, it stops the engine. Otherwise it picks a language, the
 * book's first and then the device default, replaces the dialog message with a notice or none,
 * installs the utterance listener, and either shows the panel while paused or starts speaking. In
 * each case the speak dialog, when present, is flagged playing and invalidated.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;

public final class TtsInitRunnable implements Runnable {
    public final EPubReader reader;
    /**
     * Index captured when initialisation began; a different current index from
     * reader.nextUtteranceId(false) means this result is out of date.
     */
    public final int expectedIndex;
    /**
     * Status from the engine's init callback; 0 is TextToSpeech.SUCCESS, and anything else is
     * treated as failure.
     */
    public final int status;

    @Override
    public final void run() {
        int topInset = EPubReader.SEARCH_ATTEMPTS;
        // Nothing to report into: stop a leftover engine and only refresh the speak dialog.
        if (reader.tts == null || reader.ttsMessageDialog == null || !reader.ttsMessageDialog.showing) {
            if (reader.tts != null) {
                reader.stopTts(true);
            }
            final SpeakDialogFragment dialog = reader.ttsDialog;
            if (dialog != null) {
                dialog.isPlaying = true;
                dialog.invalidated = true;
                return;
            }
            return;
        }
        final int currentIndex = reader.nextUtteranceId(false);
        if (expectedIndex == currentIndex && reader.tts != null) {
            int stringId;
            boolean isLanguageSupported;
            // setLanguage returns a negative code for a missing or unsupported language. Book
            // language accepted gives no notice; rejected but default accepted gives the
            // book-language notice; with no book language a rejected default still goes ahead
            // silently; book language set and both rejected ends with the language notice.
            if (status == 0) {
                String bookLanguage = reader.getBookLanguage();
                if (bookLanguage != null && reader.tts.setLanguage(LocaleUtils.toLocale(bookLanguage)) >= 0) {
                    isLanguageSupported = true;
                    stringId = 0;
                } else if (reader.tts.setLanguage(Locale.getDefault()) >= 0) {
                    isLanguageSupported = true;
                    stringId = bookLanguage != null ? R.string.kpw_ebook_activity_message_TTSBookLangNotSupported : 0;
                } else if (bookLanguage != null) {
                    isLanguageSupported = false;
                    stringId = R.string.kpw_ebook_activity_message_TTSLangNotSupported;
                } else {
                    isLanguageSupported = true;
                    stringId = 0;
                }
            } else {
                stringId = R.string.kpw_ebook_activity_message_TTSInitFailed;
                isLanguageSupported = false;
            }
            // The engine has answered: its notice, or none (a stringId of 0), replaces the
            // starting message.
            final ReaderDialog ttsMessageDialog = reader.ttsMessageDialog;
            ttsMessageDialog.getClass();
            ttsMessageDialog.setMessage(stringId > 0 ? reader.getString(stringId) : null);
            if (isLanguageSupported) {
                // A non-zero return, TextToSpeech.ERROR, from installing the listener is handled
                // as a TTS error.
                if (reader.tts.setOnUtteranceProgressListener(new UtteranceListener(reader)) != 0) {
                    reader.onTtsError();
                } else {
                    final ReaderDialog panel = reader.ttsMessageDialog;
                    // While paused the panel is only shown; otherwise active ensures the panel
                    // starts speaking just once.
                    if (reader.speakPaused) {
                        panel.getClass();
                        panel.setShown(true);
                    } else {
                        panel.getClass();
                        if (!panel.active) {
                            panel.active = true;
                            // it speaks now, as after a tap on play
                            panel.speaking = true;
                            panel.updateButtons(false);
                            final EPubReader panelReader = panel.reader;
                            if (panelReader != null) {
                                // Speech resumes from the reader's stored offset.
                                panelReader.startSpeaking(panelReader.speakOffset);
                            }
                        }
                    }
                }
            }
        } else if (reader.tts != null) {
            reader.stopTts(true);
        }
        final SpeakDialogFragment readerHost = reader.ttsDialog;
        if (readerHost != null) {
            readerHost.isPlaying = true;
            readerHost.invalidated = true;
        }
    }

    public TtsInitRunnable(final EPubReader ePubReader, final int expectedIndex, final int status) {
        reader = ePubReader;
        this.expectedIndex = expectedIndex;
        this.status = status;
    }
}
