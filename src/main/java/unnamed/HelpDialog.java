/*
 * Fragment that builds a no-title dialog showing one HTML string resource, chosen by
 * helpContentId, as styled text. The id is written to the saved state and read back in
 * onCreateDialog, so a recreated dialog shows the same help. The theme and overlay style are
 * handed to the base class through the two style getters.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public final class HelpDialog extends BaseDialogFragment {
    public int helpContentId;
    public final String tag = "kpw.util.view.HelpDialog";
    public final int titleLessStyle = kpw.ebook0.R.style.kpw_util_noTitleDialog;
    public final int overlayStyle = kpw.ebook0.R.style.kpw_util_noTitleDialog_overlay;

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved so that onCreateDialog can restore the same text after the fragment is recreated.
        bundle.putInt("helpContentId", this.helpContentId);
    }

    @Override
    public final String getDialogTag() {
        return this.tag;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        HostActivity hostActivity = requireHostActivity();
        CustomView customDialog = new CustomView(hostActivity, resolveTheme(hostActivity), 0, false);
        customDialog.setContentView(kpw.ebook0.R.layout.kpw_util_internal_help_dialog);
        View contentView = customDialog.findViewById(kpw.ebook0.R.id.content);
        customDialog.view = (TextView) contentView;
        customDialog.setCanceledOnTouchOutside(true);
        // Restored before the id is read below. Without saved state, the field keeps whatever
        // value was set on it.
        if (bundle != null) {
            this.helpContentId = bundle.getInt("helpContentId");
        }
        int i = this.helpContentId;
        // Only positive ids are treated as a resource, and zero or less clears the text. The
        // string is parsed in legacy HTML mode (flag 0) and kept as spannable text.
        if (i > 0) {
            TextView textView = (TextView) customDialog.view;
            if (textView == null) {
                DocumentStorageUtils.throwUninitialized("mContent");
                throw null;
            }
            textView.setText(Html.fromHtml(customDialog.getContext().getString(i), 0), TextView.BufferType.SPANNABLE);
        } else {
            TextView textView2 = (TextView) customDialog.view;
            if (textView2 == null) {
                DocumentStorageUtils.throwUninitialized("mContent");
                throw null;
            }
            textView2.setText((CharSequence) null);
        }
        return customDialog;
    }

    @Override
    public final int getThemeResId() {
        return this.titleLessStyle;
    }

    @Override
    public final int getOverlayStyle() {
        return this.overlayStyle;
    }
}
