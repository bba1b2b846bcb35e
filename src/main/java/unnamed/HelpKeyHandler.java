package unnamed;

import android.content.Context;
import android.view.View;

import kpw.util.view.HelpfulCheckBox;
import kpw.util.view.HelpfulSwitch;
import kpw.util.view.SettingsRowView;

/**
 * Action of the help key, by kind: shows the help of a HelpfulCheckBox (2), HelpfulSwitch (3)
 * or SettingsRowView (9); for a BaseHelpFragment (10) it readies the page just shown.
 */
public final class HelpKeyHandler implements LazyInitializer, Runnable {
    public final Object owner;
    public final byte kind;

    public HelpKeyHandler(final Object owner, final byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        run();
        return null;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                showHelp((View) owner, ((HelpfulCheckBox) owner).styleResId);
                break;
            case 3:
                showHelp((View) owner, ((HelpfulSwitch) owner).styleResId);
                break;
            case 9:
                showHelp((View) owner, ((SettingsRowView) owner).helpResId);
                break;
            default:
                ((BaseHelpFragment) owner).onReady();
                break;
        }
    }

    /**
     * Opens the help dialog on the help text helpResId in the activity of the view.
     */
    public static void showHelp(final View view, final int helpResId) {
        final Context context = view.getContext();
        final HostActivity activity = BaseDialog.findHost(context);
        if (activity != null && helpResId > 0) {
            final HelpDialog dialog = new HelpDialog();
            dialog.helpContentId = helpResId;
            dialog.show(activity);
        }
    }
}
