package unnamed;

import android.speech.tts.UtteranceProgressListener;

import kpw.ebook.activity.EPubReader;

/**
 * Follows the reader's speech: each utterance id is "start:end:last" (the phrase's text offsets and
 * whether it ends the batch). A started phrase becomes the resume offset; when the last phrase of
 * a batch is done, the text after it is requested; an error stops speech. All of it runs on the
 * main thread.
 */
public final class UtteranceListener extends UtteranceProgressListener {
    public final EPubReader reader;

    public UtteranceListener(EPubReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onStart(final String utteranceId) {
        final String[] parts = utteranceId != null ? utteranceId.split(":") : null;
        if (parts == null || parts.length != 3) {
            return;
        }
        TextCleaner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reader.tts != null && !reader.speakPaused) {
                    reader.speakOffset = Integer.parseInt(parts[0]);
                }
            }
        });
    }

    @Override
    public final void onDone(final String utteranceId) {
        final String[] parts = utteranceId != null ? utteranceId.split(":") : null;
        if (parts == null || parts.length != 3 || !"true".equals(parts[2])) {
            return;
        }
        TextCleaner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reader.tts != null && !reader.speakPaused) {
                    int next = Integer.parseInt(parts[1]);
                    reader.speakOffset = next;
                    reader.startSpeaking(next);
                }
            }
        });
    }

    @Override
    public final void onError(String utteranceId) {
        TextCleaner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reader.tts != null) {
                    reader.onTtsError();
                }
            }
        });
    }
}
