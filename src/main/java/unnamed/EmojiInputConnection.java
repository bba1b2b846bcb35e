/*
 * Wraps a TextView's input connection so that deletes of surrounding text go first to the emoji
 * key handler, and reach the wrapped connection only when the handler declines. When EmojiCompat
 * exists and its load state is 1, the constructor also writes the emoji metadata version and a
 * replaceAll value of false into the editor info extras for the input method.
 */
package unnamed;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import java.nio.ByteBuffer;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final TextView textView;

    public EmojiInputConnection(EditorInfo info, InputConnection target, TextView textView) {
        // The false argument makes the wrapper immutable, so its target cannot be swapped later.
        super(target, false);
        this.textView = textView;

        // get() is reached only once a shared EmojiCompat instance exists.
        if (EmojiCompat.sInstance != null) {
            final EmojiCompat compat = EmojiCompat.get();
            if (compat.getLoadState() == 1) {
                // Without editor info there is nowhere to put the extras, so construction ends
                // here.
                if (info == null) {
                    return;
                }

                if (info.extras == null) {
                    info.extras = new Bundle();
                }

                final EmojiCompatHelper helper = compat.mHelper;
                helper.getClass();
                // the metadata version is read from the flatbuffer table's first field
                final Table metadata = (MetadataList) helper.metadataRepo.mMetadataList;
                // __offset returns 0 when the field is absent, and version 0 is written; otherwise
                // the int is read at that offset relative to bb_pos.
                final int versionOffset = metadata.__offset(4);
                info.extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                        versionOffset != 0 ? ((ByteBuffer) metadata.bb).getInt(versionOffset + metadata.bb_pos) : 0);
                info.extras.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // The last argument says whether lengths count code units (false) or code points (true); a
        // true return from the handler means it performed the delete.
        return EmojiKeyHandler.handleDeleteSurroundingText(this, textView.getEditableText(), beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return EmojiKeyHandler.handleDeleteSurroundingText(this, textView.getEditableText(), beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
