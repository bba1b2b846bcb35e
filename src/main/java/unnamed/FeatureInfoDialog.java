/*
 * Builds an alert dialog from four resource ids: a title, an optional icon, and a message followed
 * by a URL string that is turned into a tappable link. The ids are saved to the instance state
 * bundle, and onCreateDialog reads them back before building.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Note on a feature this edition does not have: its title and icon, a message and the web page
 * that tells more about it (a link).
 */
public final class FeatureInfoDialog extends BaseDialogFragment {
    public final String dialogTag = "kpw.ebook.view.FeatureInfoDialog";
    public int titleResId;
    /**
     * Only a positive id sets an icon, so 0 leaves the dialog without one.
     */
    public int iconResId;
    public int messageResId;
    public int urlResId;

    @Override
    public final String getDialogTag() {
        return dialogTag;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("titleResId", titleResId);
        outState.putInt("iconResId", iconResId);
        outState.putInt("messageResId", messageResId);
        outState.putInt("urlResId", urlResId);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // A recreated fragment starts with every id at 0, so the saved ids must be restored before
        // any getString call.
        if (savedInstanceState != null) {
            titleResId = savedInstanceState.getInt("titleResId");
            iconResId = savedInstanceState.getInt("iconResId");
            messageResId = savedInstanceState.getInt("messageResId");
            urlResId = savedInstanceState.getInt("urlResId");
        }
        final HostActivity activity = requireHostActivity();
        final TextView message = new TextView(activity);
        // Two line breaks put the URL on its own line below the message.
        message.setText(activity.getString(messageResId) + "\n\n" + activity.getString(urlResId));
        // The URL becomes a link that opens the page.
        Linkify.addLinks(message, Linkify.WEB_URLS);
        // Without this movement method, the linkified span would not respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, resolveTheme(activity));
        builder.setTitle(titleResId);
        if (iconResId > 0) {
            builder.setIcon(iconResId);
        }
        final android.widget.LinearLayout content = contentColumn(activity);
        content.addView(message);
        builder.setView(content);
        // OK has no listener because AlertDialog dismisses itself when a button is pressed.
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
