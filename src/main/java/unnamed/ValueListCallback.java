package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import kpw.ebook.activity.EBookEditFragment;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

/**
 * Result of the service's value-list lookup ("metaValues") for a field of the book editor: fills
 * the requesting choice dialog with the values, marking those the field holds now.
 */
public final class ValueListCallback extends ResultCallback2 {
    public final EBookEditFragment fragment;
    public final DialogRequest request;
    public final int loadToken;

    public ValueListCallback(EBookEditFragment fragment, DialogRequest request) {
        super(fragment.getServiceHelper().getConnectionId(0), fragment.getServiceHelper().handler);
        this.fragment = fragment;
        this.request = request;
        // Only the latest request's values are applied.
        fragment.mPendingRequests++;
        this.loadToken = fragment.mPendingRequests;
    }

    @Override
    public final void onUpdate(Bundle result) {
        EBookEditFragment fragment = this.fragment;
        if (fragment.getServiceHelper().closed || this.loadToken != fragment.mPendingRequests) {
            return;
        }
        ArrayList values = result != null ? result.getStringArrayList("metaValues") : null;
        ArrayList items = null;
        // Each value becomes a bundle under "name"; without values the dialog gets null items.
        if (values != null) {
            items = new ArrayList(values.size());
            for (Object value : values) {
                Bundle item = new Bundle();
                item.putString("name", (String) value);
                items.add(item);
            }
        }
        // A choice dialog is filled; a working dialog that waited for the values is closed.
        if (this.request.dialog instanceof ChoiceDialog) {
            ((ChoiceDialog) this.request.dialog).setItems(items, DocumentStorageUtils.getValuesList(fragment, this.request.key));
        } else {
            this.request.dialog.dismiss();
        }
    }

    @Override
    public final void onError(Throwable error) {
        EBookEditFragment fragment = this.fragment;
        if (fragment.getServiceHelper().closed) {
            return;
        }
        this.request.dialog.dismiss();
        ViewDock viewDock = fragment.mViewDock;
        StringUtils2.showSnackbar(viewDock, R.string.kpw_util_activity_message_loadError, viewDock);
    }
}
