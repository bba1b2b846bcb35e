package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kpw.ebook0.R;
import kpw.util.view.SlushBucket;

/**
 * The dialog around a SlushBucket: the user moves items between the available and the chosen
 * list; OK and default go to the owning fragment's click handler, cancel closes. Without lists
 * (empty mode) it asks its host for them and keeps its buttons off until they arrive.
 */
public final class ChoiceDialog extends BaseDialog {
    public final SlushBucket bucket;
    public final Button defaultButton;
    public final Button cancelButton;
    public final Button okButton;
    /**
     * The host that fills the lists of a dialog in empty mode.
     */
    public ResultListener listener;
    /**
     * Handles the OK and default buttons for the owning fragment.
     */
    public ClickHandler clickHandler;
    /**
     * The key the host knows this dialog's lists under.
     */
    public String requestTag;
    /**
     * True while the dialog has no lists yet.
     */
    public boolean emptyMode;

    public ChoiceDialog(Context context, int themeResId, int maxWidthDp) {
        super(context, themeResId, maxWidthDp, false);
        Context ctx = getContext();
        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.VERTICAL);
        this.bucket = new SlushBucket(ctx);
        content.addView(this.bucket, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        LinearLayout buttonBar = new LinearLayout(ctx);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        this.defaultButton = addButton(buttonBar, ctx.getString(R.string.kpw_util_view_label_default), (byte) 0);
        View spacer = new View(ctx);
        buttonBar.addView(spacer, new LinearLayout.LayoutParams(0, 0, 1.0F));
        this.cancelButton = addButton(buttonBar, ctx.getString(android.R.string.cancel), (byte) 1);
        this.okButton = addButton(buttonBar, ctx.getString(android.R.string.ok), (byte) 2);
        content.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    public final Button addButton(LinearLayout bar, String label, byte kind) {
        Button button = new Button(bar.getContext(), null, android.R.attr.buttonBarButtonStyle);
        button.setText(label);
        button.setOnClickListener(new ButtonListener(this, kind));
        bar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public final SlushBucket getBucket() {
        return this.bucket;
    }

    public final SlushBucket getChoiceView() {
        return this.bucket;
    }

    /**
     * Fills the available and the chosen list (lists of item bundles).
     */
    public final void applyChoices(ArrayList choices, ArrayList chosen) {
        this.bucket.restoreItems(choices, chosen, 3);
    }

    /**
     * The lists the host delivers: they fill the dialog and end its empty mode.
     */
    public final void setItems(ArrayList choices, ArrayList chosen) {
        applyChoices(choices, chosen);
        setContentReady(true);
    }

    /**
     * Ends (or starts) empty mode once the host has delivered the lists.
     */
    public final void setContentReady(boolean ready) {
        this.emptyMode = !ready;
        setButtonsEnabled(ready);
    }

    public final void setButtonsEnabled(boolean enabled) {
        this.bucket.setEnabled(enabled);
        ReaderUtils.setButtonEnabled(this.okButton, enabled);
        ReaderUtils.setButtonEnabled(this.defaultButton, enabled);
    }

    /**
     * In empty mode the host is asked for the lists when the dialog is shown.
     */
    @Override
    public final void show() {
        super.show();
        ResultListener host = this.listener;
        if (this.emptyMode && host != null) {
            host.addListener(this.requestTag, this);
            host.addListenerWithFlag(this.requestTag, this, false);
        }
    }

    /**
     * Tells the host that the dialog is gone, so a list it still fetches is dropped.
     */
    @Override
    public final void onDismissed() {
        super.onDismissed();
        ResultListener host = this.listener;
        if (host != null) {
            host.addListenerWithFlag(this.requestTag, this, true);
        }
    }

    /**
     * The dialog's buttons: 0 default goes to the click handler, 1 cancels, 2 OK returns the chosen
     * items.
     */
    public static final class ButtonListener implements View.OnClickListener {
        public final ChoiceDialog dialog;
        public final byte kind;

        public ButtonListener(ChoiceDialog dialog, byte kind) {
            this.dialog = dialog;
            this.kind = kind;
        }

        @Override
        public final void onClick(View view) {
            if (this.kind == 1) {
                this.dialog.cancel();
                return;
            }
            if (this.kind == 2) {
                // OK hands the chosen items to the host under the dialog's key, then closes.
                if (this.dialog.ready) {
                    if (this.dialog.listener != null) {
                        this.dialog.listener.notifyItems(this.dialog.requestTag, this.dialog.getBucket().getChosen());
                    }
                    this.dialog.dismiss();
                }
                return;
            }
            ClickHandler handler = this.dialog.clickHandler;
            if (handler != null) {
                handler.onClick(view);
            }
        }
    }
}
