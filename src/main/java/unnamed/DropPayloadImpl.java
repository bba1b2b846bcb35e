package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Content being inserted into a view (the ContentInfoCompat role), over the payload that holds it.
 */
public final class DropPayloadImpl {
    public final DropPayload payload;

    public DropPayloadImpl(DropPayload payload) {
        this.payload = payload;
    }

    public final ClipData getClip() {
        return this.payload.getClip2();
    }

    public final int getSource() {
        return this.payload.getSource2();
    }

    public final int getFlags() {
        return this.payload.getFlags2();
    }

    public final ContentInfo toContentInfo() {
        return this.payload.getContentInfo();
    }
}
