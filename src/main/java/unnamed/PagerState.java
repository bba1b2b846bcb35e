/*
 * Builds the unsaved-changes dialog from its layout and routes each button to the
 * BundleEventListener: Save passes data, tag and finishOnComplete to onBundleChanged, Discard
 * passes the same three to onBundleRead, and both then dismiss, while Cancel only cancels. Showing
 * the dialog calls onRequest with the tag and the dialog itself, and each dismissal calls onDone.
 * The listener and the data, tag and flag fields are read only when an event fires, so the host
 * can set them after construction but must do so before the user acts.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import kpw.ebook0.R;

/**
 * The unsaved-changes dialog: Save tells the listener to save the data, Discard to drop the
 * changes; the host enables Save while the changes can be saved.
 */
public final class PagerState extends BaseDialog {
    public BundleEventListener listener;
    public Bundle data;
    public boolean finishOnComplete;
    public String tag;
    public final Button saveButton;
    public final Button discardButton;
    public final Button cancelButton;
    /**
     * Starts true, before any setEnabled call.
     */
    public boolean enabled = true;

    public PagerState(Context context, int style, int theme) {
        super(context, style, theme, false);
        setContentView(R.layout.kpw_util_internal_unsaved_changes_dialog);
        // The lookups must follow setContentView, because the buttons only exist once the layout
        // is inflated.
        this.saveButton = (Button) findViewById(R.id.saveButton);
        this.discardButton = (Button) findViewById(R.id.discardButton);
        this.cancelButton = (Button) findViewById(R.id.cancelButton);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener turns Save into a plain close.
                BundleEventListener l = PagerState.this.listener;
                if (l != null) {
                    l.onBundleChanged(PagerState.this.data, PagerState.this.tag, PagerState.this.finishOnComplete);
                }
                // Dismissing after the callback means the host gets onBundleChanged before onDone.
                dismiss();
            }
        });
        this.discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BundleEventListener l = PagerState.this.listener;
                if (l != null) {
                    l.onBundleRead(PagerState.this.data, PagerState.this.tag, PagerState.this.finishOnComplete);
                }
                dismiss();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog.cancel also dismisses, so Cancel still reaches onDone, but neither bundle
                // callback runs.
                cancel();
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The host hears of the dialog, so it can enable Save while saving is possible.
                BundleEventListener l = PagerState.this.listener;
                if (l != null) {
                    l.onRequest(PagerState.this.tag, PagerState.this);
                }
            }
        });
        // Runs for all three buttons and for any other dismissal.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                BundleEventListener l = PagerState.this.listener;
                if (l != null) {
                    l.onDone();
                }
            }
        });
    }

    /** The Save button's state before the host reports one. */
    public final void setEnabledOnReset(boolean enabled) {
        setEnabled(enabled);
    }

    /** Enables or disables Save. */
    public final void setEnabled(boolean enabled) {
        // The field keeps the state that was last requested for Save.
        this.enabled = enabled;
        ReaderUtils.setButtonEnabled(this.saveButton, enabled);
    }
}
