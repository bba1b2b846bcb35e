/*
 * Dialog in two modes, fixed by the constructor. Mode 0 keeps a settings button whose enabled
 * state follows the loaded flag. Mode 1 shows a working layout with a cancel button and, on show,
 * passes its message and itself to the listener held in settingsButton. The nested listeners close
 * the dialog, and the settings listener also asks the host for its settings.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;

import kpw.ebook0.R;

public final class WorkingDialog extends BaseDialog {
    /**
     * In mode 0 this holds a Button; in mode 1 it holds an ItemListener. It may be null in either
     * mode.
     */
    public Object settingsButton;
    public final byte mode;
    /**
     * Set only by the mode 1 constructor.
     */
    public Object message;

    public WorkingDialog(Context context, int themeResId, int flags, boolean hasGlobalFlag) {
        super(context, themeResId, flags, hasGlobalFlag);
        this.mode = 0;
    }

    public WorkingDialog(HostActivity activity, int themeResId, String message) {
        super(activity, themeResId, 0, false);
        this.mode = 1;
        this.message = message;
        this.setContentView(R.layout.kpw_ebook_internal_working_dialog);
        Button cancelButton = (Button) this.findViewById(R.id.cancelButton);
        ButtonClickListener listener = new ButtonClickListener(this, (byte)8);
        cancelButton.setOnClickListener(listener);
    }

    @Override
    public void dismiss() {
        switch(this.mode) {
            case 1:
                if (this.isShowing()) {
                    // Clears active only while the dialog is showing, then dismisses in either
                    // case.
                    this.active = false;
                }
                super.dismiss();
                break;
            default:
                super.dismiss();
        }
    }

    @Override
    public void updateButtonEnabled(boolean ready, boolean loaded) {
        // Only mode 0 acts. Enabling follows loaded, and ready is ignored.
        switch(this.mode) {
            case 0:
                if (this.settingsButton != null) {
                    ReaderUtils.setButtonEnabled((Button)this.settingsButton, loaded);
                } else {
                    DocumentStorageUtils.throwUninitialized("mSettingsButton");
                    throw null;
                }
                break;
        }
    }

    @Override
    public void show() {
        switch(this.mode) {
            case 1:
                super.show();
                // The listener is notified after the dialog is shown, and only when one is
                // present.
                if (this.settingsButton != null) {
                    ((ItemListener)this.settingsButton).onResult((String)this.message, this);
                }
                break;
            default:
                super.show();
                break;
        }
    }

    /**
     * OK button of the dialog: closes it.
     */
    public static final class OkClickListener implements android.view.View.OnClickListener {
        public final WorkingDialog dialog;

        public OkClickListener(WorkingDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(android.view.View view) {
            this.dialog.dismiss();
        }
    }

    /**
     * Settings button of the read-only dialog: closes it and asks the host to open the settings
     * for the tagged request.
     */
    public static final class SettingsClickListener implements android.view.View.OnClickListener {
        public final WorkingDialog dialog;
        public final String tag;

        public SettingsClickListener(WorkingDialog dialog, String tag) {
            this.dialog = dialog;
            this.tag = tag;
        }

        @Override
        public final void onClick(android.view.View view) {
            this.dialog.dismiss();
            android.content.Context context = this.dialog.getContext();
            // Unwraps ContextWrapper layers until it reaches a FileReadOnlyHost or a non-wrapper.
            // If no host is found, nothing is requested; the dialog is already dismissed either
            // way.
            while (context instanceof android.content.ContextWrapper && !(context instanceof FileReadOnlyHost)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (context instanceof FileReadOnlyHost) {
                ((FileReadOnlyHost) context).onSettingsRequested(this.tag);
            }
        }
    }
}
