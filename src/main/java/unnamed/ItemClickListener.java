/*
 * Item click handler for a built dialog. It passes the clicked position to the builder's item
 * listener, with the dialog as the DialogInterface. Afterwards it dismisses the dialog unless the
 * builder's keepOpen flag is set.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final BuilderParams builder;
    public final DialogContainer dialog;

    public ItemClickListener(BuilderParams builder, DialogContainer dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        BuilderParams builder = this.builder;
        DialogInterface.OnClickListener listener = builder.onItemClickListener;
        listener.onClick(this.dialog.dialog, position);
        if (builder.keepOpen) {
            return;
        }
        this.dialog.dialog.dismiss();
    }
}
