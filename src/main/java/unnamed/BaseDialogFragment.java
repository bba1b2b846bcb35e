package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The base of the app's dialog fragments: shown in a HostActivity under its dialog tag, themed
 * for the activity, and keeping its request keys and options across a restore.
 */
public abstract class BaseDialogFragment extends HostedDialog {
    /**
     * The dialog fragment whose dialog was created last; cleared after it is dismissed.
     */
    public static BaseDialogFragment current;

    /**
     * The dialog again, under the name some dialogs read it by.
     */
    public Dialog dialog_;
    /**
     * Keys the dialog's answer is returned under, as the opener set them.
     */
    public String requestKey;
    public String requestTag;
    public String resultKey;
    public String tag;
    /**
     * Whether the dialog can be cancelled with back; applied when the dialog is set up.
     */
    public boolean cancelable = true;
    /**
     * Options of the list and choice dialogs, as their openers set them: close on a choice
     * (autoDismiss, dismissOnSelect), stay open after a choice (keepOpen), hand the choice back
     * (returnResult), close on a touch outside (dismissOnOutside).
     */
    public boolean autoDismiss;
    public boolean dismissOnSelect;
    public boolean keepOpen;
    public boolean returnResult;
    public boolean dismissOnOutside;
    /**
     * Main-thread handler of the dialog's delayed work.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = this.handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.requestKey = savedInstanceState.getString("requestKey");
            this.requestTag = savedInstanceState.getString("requestTag");
            this.resultKey = savedInstanceState.getString("resultKey");
            this.tag = savedInstanceState.getString("tag");
            this.cancelable = savedInstanceState.getBoolean("cancelable", true);
            this.modal = savedInstanceState.getBoolean("modal");
            this.autoDismiss = savedInstanceState.getBoolean("autoDismiss");
            this.dismissOnSelect = savedInstanceState.getBoolean("dismissOnSelect");
            this.keepOpen = savedInstanceState.getBoolean("keepOpen");
            this.returnResult = savedInstanceState.getBoolean("returnResult");
            this.dismissOnOutside = savedInstanceState.getBoolean("dismissOnOutside");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("requestKey", this.requestKey);
        outState.putString("requestTag", this.requestTag);
        outState.putString("resultKey", this.resultKey);
        outState.putString("tag", this.tag);
        outState.putBoolean("cancelable", this.cancelable);
        outState.putBoolean("modal", this.modal);
        outState.putBoolean("autoDismiss", this.autoDismiss);
        outState.putBoolean("dismissOnSelect", this.dismissOnSelect);
        outState.putBoolean("keepOpen", this.keepOpen);
        outState.putBoolean("returnResult", this.returnResult);
        outState.putBoolean("dismissOnOutside", this.dismissOnOutside);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        this.dialog_ = dialog;
        current = this;
        setCancelable(this.cancelable);
        if (this.dismissOnOutside) {
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.dialog_ = null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (current == this) {
            this.handler.post(new ClearCallbackTask());
        }
    }

    // --- tag ------------------------------------------------------------------------------------

    /**
     * The tag the fragment is shown and found under. The dialogs name their tag hook differently;
     * each default passes on to the next name, ending at the class name.
     */
    @Override
    public String getDialogTag() {
        return getDialogClassName();
    }

    public String getDialogClassName() {
        return getDialogName();
    }

    public String getDialogName() {
        return getFragmentTag();
    }

    public String getFragmentTag() {
        return getClass().getName();
    }

    // --- showing --------------------------------------------------------------------------------

    public final void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getDialogTag());
    }

    public final void show(FragmentManager manager) {
        show(manager, getDialogTag());
    }

    public final void showDialog(FragmentActivity activity) {
        show(activity);
    }

    // --- host -----------------------------------------------------------------------------------

    /**
     * The host activity, or null while the fragment is not attached.
     */
    public final HostActivity getHostActivity() {
        return (HostActivity) getActivity();
    }

    /**
     * The host activity; throws IllegalStateException while the fragment is not attached.
     */
    public final HostActivity requireHostActivity() {
        return (HostActivity) requireActivity();
    }

    // --- theme ----------------------------------------------------------------------------------

    /**
     * The dialog theme, and the one used when the activity uses a theme overlay. The dialogs name
     * these hooks differently; each default passes on to the next name.
     */
    public int getThemeResId() {
        return getThemeId();
    }

    public int getThemeId() {
        return 0;
    }

    public int getOverlayThemeResId() {
        return getOverlayThemeId();
    }

    public int getOverlayThemeId() {
        return getOverlayStyle();
    }

    public int getOverlayStyle() {
        return getThemeResId();
    }

    /**
     * The theme for a dialog shown in the activity: the overlay theme when the activity uses an
     * overlay, else the plain one.
     */
    public final int resolveTheme(HostActivity activity) {
        return DynamicColourLock.isEnabled(activity) ? getOverlayThemeResId() : getThemeResId();
    }

    /** The dialog's content column: views added to it stand below each other, with the dialog's padding. */
    public static android.widget.LinearLayout contentColumn(android.content.Context context) {
        android.widget.LinearLayout content = new android.widget.LinearLayout(context);
        content.setOrientation(android.widget.LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, 0);
        return content;
    }

    public final int resolveDialogTheme(HostActivity activity) {
        return resolveTheme(activity);
    }

    public final int getDialogTheme(HostActivity activity) {
        return resolveTheme(activity);
    }

    public final int getThemeId(HostActivity activity) {
        return resolveTheme(activity);
    }

    public final int getThemeResId(HostActivity activity) {
        return resolveTheme(activity);
    }

    public final int resolveStyle(HostActivity activity) {
        return resolveTheme(activity);
    }

    public final int createStyle(HostActivity activity) {
        return resolveTheme(activity);
    }

    public final int createHelper(HostActivity activity) {
        return resolveTheme(activity);
    }
}
