/*
 * Applies a saved text-to-speech bookmark to an EPubReader. Kind 0 does the work directly, while
 * any other kind posts a kind 0 copy to TextCleaner.mainHandler so the work runs on that handler's
 * thread. The state string holds a speak offset, a reading offset and a speaking flag, separated
 * by colons.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import kpw.ebook.activity.EPubReader;

public final class BookmarkApplier implements Runnable {
    public final byte kind;
    public final EPubReader reader;

    public final String state;

    public BookmarkApplier(final EPubReader reader, final String state, final byte kind) {
        this.kind = kind;
        this.reader = reader;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final String state = this.state;
                final EPubReader reader = this.reader;
                final int currentUtterance = reader.nextUtteranceId(false);

                // Gives up unless the TTS dialog exists and is active, and two consecutive
                // nextUtteranceId(false) calls return the same value.
                if (reader.ttsMessageDialog == null || !reader.ttsMessageDialog.active || currentUtterance != reader.nextUtteranceId(false))
                    return;

                // apply ebook bookmark, scroll to its offset, and continue speaking, if still active
                final List parts = StringUtils2.split(0, ":", state);
                Collection collection;

                // Drop trailing empty parts
                trimmed:
                {
                    if (!parts.isEmpty()) {
                        final ListIterator iterator = parts.listIterator(parts.size());

                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                collection = StringUtils2.takeThrough(iterator, 1, parts);
                                break trimmed;
                            }
                        }
                    }

                    collection = EmptyCollections.EMPTY_LIST;
                }

                // At least three parts must remain, or the indexing below throws
                // ArrayIndexOutOfBoundsException; a non-numeric offset throws
                // NumberFormatException. Example: "12:340:true" gives speakOffset 12,
                // readingOffset 340 and resume true.
                final String[] arr = (String[]) collection.toArray(new String[0]);

                // read the speak offset
                final int speakOffset = Integer.parseInt(arr[0]);

                // read the reading offset
                final int readingOffset = Integer.parseInt(arr[1]);

                // read the last speaking state
                final boolean resume = Boolean.parseBoolean(arr[2]);
                // Stored even when readingOffset is negative and no scroll happens.
                reader.speakOffset = speakOffset;

                // Scroll to the reading offset.
                if (readingOffset >= 0) {
                    EPubReader.updateLoadingOverlay(reader, true, null, 12);
                    final PageController webController = reader.webController;

                    webController.getClass();
                    webController.gotoOffset(readingOffset, true);
                }

                // If it was speaking, resume speaking.
                if (resume) {
                    reader.ttsMessageDialog.getClass();

                    // Speaking resumes only if the dialog still reports speaking; a negative
                    // reading offset moves to the next chapter instead.
                    if (reader.ttsMessageDialog.speaking)
                        if (readingOffset >= 0) {
                            reader.startSpeaking(readingOffset);
                        } else
                            reader.speakNextChapter();
                }

                return;
            }
            case 1:
                // Both branches repost the same kind 0 applier, deferring the work to the main
                // handler's queue.
                TextCleaner.mainHandler.post(new BookmarkApplier(reader, state, (byte) 0));
                return;
            default:
                TextCleaner.mainHandler.post(new BookmarkApplier(reader, state, (byte) 0));
        }
    }
}
