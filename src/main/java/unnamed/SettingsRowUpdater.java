/*
 * Runnable that applies a string resource id to a settings row. Kind 0 sets it as the label text,
 * and any other kind sets it as the edit entry's hint. A null view makes throwUninitialized raise
 * an error naming the field. The throw null after it is reached only if that call returns.
 */
package unnamed;

import android.widget.TextView;

import kpw.util.view.SettingsRowView;

public final class SettingsRowUpdater
    implements Runnable
{

    public final byte kind;
    public final SettingsRowView row;
    public final int textResId;

    @Override
    public final void run()
    {
        byte byte0 = kind;
        int i = textResId;
        SettingsRowView settingsrowview = row;
        switch (byte0)
        {
        case 0:
        {
            TextView label = settingsrowview.label;
            if (label == null)
            {
                DocumentStorageUtils.throwUninitialized("mLabel");
                throw null;
            }
            // setText(int) treats i as a resource id, not as a number to display, so i must name a
            // string resource.
            label.setText(i);
            return;
        }

        default:
        {
            TextView editEntry = settingsrowview.editEntry;
            if (editEntry == null)
            {
                DocumentStorageUtils.throwUninitialized("mEditEntry");
                throw null;
            }
            editEntry.setHint(i);
            return;
        }
        }
    }

    public SettingsRowUpdater(SettingsRowView settingsrowview, int i, byte byte0)
    {
        kind = byte0;
        row = settingsrowview;
        textResId = i;
    }
}
