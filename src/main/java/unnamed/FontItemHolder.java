package unnamed;

import android.view.View;
import android.widget.TextView;

import kpw.util.view.RecyclerView;

/**
 * Row holder of a ListAdapterBase list: shows the row text, and a tap checks the row (in a file
 * picker, a tap on a folder opens it).
 */
public class FontItemHolder extends BundleViewHolder {
    public final ListAdapterBase adapter;
    /** The row's text view (android.R.id.text1, or the row itself when it is a text view). */
    public final TextView labelView;

    public FontItemHolder(ListAdapterBase adapter, View itemView) {
        this(adapter, itemView, itemView.findViewById(android.R.id.text1));
    }

    public FontItemHolder(ListAdapterBase adapter, View itemView, View labelView) {
        super(adapter, null, itemView, null);
        this.adapter = adapter;
        if (labelView == null && itemView instanceof TextView) {
            labelView = itemView;
        }
        this.labelView = labelView instanceof TextView ? (TextView) labelView : null;
    }

    /**
     * In a file picker a folder row opens that folder (with its crumb, as the breadcrumb does), and
     * a checked file row refreshes the picker's buttons (OK needs a checked file).
     */
    @Override
    public void onItemClick(View view, int position) {
        if (adapter.host instanceof FilePickerDialog && adapter.getBundle(position).getInt("type") == 1) {
            ((FilePickerDialog) adapter.host).loadDirectory(adapter.getBundle(position).getString("filename"), null, true, true, false);
            return;
        }
        adapter.setItemChecked(position, true, owner instanceof RecyclerView ? (RecyclerView) owner : null);
        if (adapter.host instanceof FilePickerDialog) {
            ((FilePickerDialog) adapter.host).refreshControls();
        }
    }
}
