/*
 * Receives the TextToSpeech initialization status and posts it to the main handler as a runnable
 * that carries the reader, a fresh utterance id and the status.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import kpw.ebook.activity.EPubReader;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final EPubReader reader;

    @Override
    public final void onInit(int status) {
        int flags = EPubReader.SEARCH_ATTEMPTS;
        EPubReader reader = this.reader;
        // The id is taken on the calling thread, before the post.
        int utteranceId = reader.nextUtteranceId(true);
        TextCleaner.mainHandler.post(new TtsInitRunnable(
                reader, utteranceId, status));
    }

    public TtsInitListener(EPubReader reader) {
        this.reader = reader;
    }
}
