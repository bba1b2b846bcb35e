/*
 * One listener class serves several views. kind picks which type owner is cast to and which
 * resource id is passed to HelpKeyHandler.showHelp. Kind 2 ignores owner and acts on the
 * long-clicked view itself. Every branch returns true, so the long click is consumed and no
 * ordinary click follows it.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kpw.util.view.HelpfulCheckBox;
import kpw.util.view.HelpfulSwitch;
import kpw.util.view.SettingsRowView;

/**
 * Long-click listener, by kind: shows the help of a HelpfulCheckBox (0), HelpfulSwitch (1) or
 * SettingsRowView (3); on the message of an error details dialog (2) it copies the message.
 */
public final class HelpLongClickListener implements View.OnLongClickListener {
    public final Object owner;
    public final byte kind;

    public HelpLongClickListener(final Object owner, final byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(final View view) {
        switch (kind) {
            case 0:
                HelpKeyHandler.showHelp((View) owner, ((HelpfulCheckBox) owner).styleResId);
                return true;
            case 1:
                HelpKeyHandler.showHelp((View) owner, ((HelpfulSwitch) owner).styleResId);
                return true;
            case 2: {
                // Here the clicked view must be a TextView; the copied text is put in the
                // clipboard with a null label.
                final TextView message = (TextView) view;
                final ClipboardManager clipboard = (ClipboardManager)
                        message.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getText()));
                return true;
            }
            // Any kind other than 0, 1 or 2 lands here, so owner must then be a SettingsRowView or
            // the cast throws ClassCastException.
            default:
                HelpKeyHandler.showHelp((View) owner, ((SettingsRowView) owner).helpResId);
                return true;
        }
    }
}
