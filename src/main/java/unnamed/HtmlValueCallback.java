package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import kpw.ebook.activity.EBookEditFragment;
import kpw.util.view.SettingsRowView;

/**
 * Result of the service's HTML conversion of a metadata value for the book editor: shows the
 * converted markup ("taggedHtmlDoc") in the row, or the value itself parsed locally when the
 * service gave none or failed.
 */
public final class HtmlValueCallback extends ResultCallback2 {
    public final EBookEditFragment fragment;
    public final SettingsRowView row;
    public final String html;

    public HtmlValueCallback(EBookEditFragment fragment, SettingsRowView row, String html) {
        super(fragment.getServiceHelper().getConnectionId(0), fragment.getServiceHelper().handler);
        this.fragment = fragment;
        this.row = row;
        this.html = html;
    }

    @Override
    public final void onUpdate(Bundle result) {
        if (fragment.getServiceHelper().closed)
            return;
        String markup = result != null ? result.getString("taggedHtmlDoc") : null;
        show(markup != null ? markup : html);
    }

    @Override
    public final void onError(Throwable error) {
        if (fragment.getServiceHelper().closed)
            return;
        show(html);
    }

    private void show(String markup) {
        row.setTextValue(Html.fromHtml(markup, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
    }
}
