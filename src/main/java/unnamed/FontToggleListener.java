package unnamed;

import android.os.Bundle;
import android.widget.CompoundButton;

import kpw.ebook.activity.AppFiles;
import kpw.ebook.activity.ExtensionToggleCallback;
import kpw.ebook.activity.FontFileViewHolder;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;

/**
 * Switch listener of a font file row: a user toggle enables or disables the font through the
 * service; the row is updated when the service reports back.
 */
public final class FontToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FontFileViewHolder entry;
    public final Bundle item;
    public final byte kind;

    public FontToggleListener(final FontFileViewHolder entry, final Bundle item, final byte kind) {
        this.entry = entry;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean checked) {
        // Changes made while the row is being bound are not the user's.
        if (!entry.bound) {
            return;
        }
        final AppFiles.FontFilesTab tab = entry.adapter.owner;
        final String name = item.getString("name");
        final EBookService service = (EBookService) tab.loaderState().getService(0);
        if (service == null) {
            tab.showLoadError(R.string.kpw_util_activity_message_loadError, null);
            return;
        }
        // A disabled font is marked by a file of its name; enabling deletes the mark.
        service.submit(new FontFileTask(service, name, checked, new ExtensionToggleCallback(tab, name, checked)));
    }
}
