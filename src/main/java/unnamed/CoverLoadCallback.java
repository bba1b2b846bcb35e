package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import kpw.ebook.activity.EBookEditFragment;
import kpw.util.view.SettingsRowView;

/**
 * Result of a cover load for the book editor: shows the loaded bitmap ("image") in the cover row.
 * A missing cover, or a result after the service connection closed, leaves the row as it is.
 */
public final class CoverLoadCallback extends ResultCallback2 {
    public final EBookEditFragment fragment;

    public CoverLoadCallback(EBookEditFragment fragment) {
        super(fragment.getServiceHelper().getConnectionId(0), fragment.getServiceHelper().handler);
        this.fragment = fragment;
    }

    @Override
    public final void onUpdate(Bundle result) {
        EBookEditFragment fragment = this.fragment;
        if (fragment.getServiceHelper().closed || result == null)
            return;
        Bitmap image = Build.VERSION.SDK_INT >= 33 ? (Bitmap) BundleUtils2.getImage(result) : (Bitmap) result.getParcelable("image");
        if (image == null)
            return;
        SettingsRowView row = fragment.getRow("cover");
        if (row != null)
            row.setImageValue(image);
    }

    @Override
    public final void onError(Throwable error) {
        EBookEditFragment fragment = this.fragment;
        if (!fragment.getServiceHelper().closed)
            ErrorLogs.logException(fragment.requireContext(), error, null, 12);
    }
}
