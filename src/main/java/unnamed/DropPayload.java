/*
 * Exposes a payload's source, ClipData, flags and platform ContentInfo through four getters.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface DropPayload {
    public abstract int getSource2();

    public abstract ClipData getClip2();

    public abstract int getFlags2();

    public abstract ContentInfo getContentInfo();
}
