/*
 * Resolves views for content shown either in a parent fragment or in a dialog. The fragment's
 * views win when it has them; otherwise the lookup falls back to the dialog fragment's dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogDelegateView extends ReaderUtils {
    public final DialogHostFragment dialogFragment;
    public final ParentFragment fragment;

    public DialogDelegateView(DialogHostFragment dialogFragment, ParentFragment fragment) {
        this.dialogFragment = dialogFragment;
        this.fragment = fragment;
    }

    @Override
    public final View findView(int id) {
        if (this.fragment.hasView()) {
            return this.fragment.findView(id);
        }
        Dialog dialog = this.dialogFragment.dialog;
        if (dialog != null) {
            return dialog.findViewById(id);
        }
        // Neither a fragment view nor a dialog exists.
        return null;
    }

    @Override
    public final boolean hasView() {
        // Uses the dialogCreated flag, while findView checks whether the dialog is non-null.
        return this.fragment.hasView() || this.dialogFragment.dialogCreated;
    }
}
