/*
 * An item-click listener that dispatches on kind. Kind 0 forwards a popup list click to a
 * ListPopupHolder's spinner, kind 1 handles a click in a SpinnerPopup dropdown, and any other
 * value passes the position to a SearchView. The target is cast to the type its kind expects, so a
 * mismatched target and kind fails with a ClassCastException at click time.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final byte kind;
    public final Object target;

    public ItemClickDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ListPopupHolder listPopupHolder = (ListPopupHolder) target;
                AdapterView adapterView = listPopupHolder.spinner;
                adapterView.setSelection(position);
                // The selection is always updated and the popup always dismissed, but the
                // spinner's own click is fired only when it has a listener.
                if (adapterView.getOnItemClickListener() != null) {
                    adapterView.performItemClick(view, position, listPopupHolder.adapter.getItemId(position));
                }
                listPopupHolder.dismiss();
                return;
            case 1:
                SpinnerPopup spinnerPopup = (SpinnerPopup) target;
                PopupController popupController = spinnerPopup.popup;
                // The text comes from the adapter item at position. A negative position falls back
                // to the list's selected item while the popup is showing, and to null otherwise.
                spinnerPopup.setText(SpinnerPopup.convertSelection(spinnerPopup, position < 0 ? !popupController.popupWindow.isShowing() ? null : popupController.listView.getSelectedItem() : spinnerPopup.getAdapter().getItem(position)), false);
                AdapterView.OnItemClickListener onItemClickListener = spinnerPopup.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // With no view or a negative position, the list's current selection is used
                    // instead; if the popup is hidden this gives a null view, position -1 and id
                    // Long.MIN_VALUE.
                    if (view == null || position < 0) {
                        view = !popupController.popupWindow.isShowing() ? null : popupController.listView.getSelectedView();
                        int selectedPosition = !popupController.popupWindow.isShowing() ? -1 : popupController.listView.getSelectedItemPosition();
                        long selectedId = !popupController.popupWindow.isShowing() ? Long.MIN_VALUE : popupController.listView.getSelectedItemId();
                        position = selectedPosition;
                        id = selectedId;
                    }
                    onItemClickListener.onItemClick(popupController.listView, view, position, id);
                }
                // The popup is dismissed after the listener runs, so the listener still sees it
                // showing.
                popupController.dismiss();
                return;
            default:
                ((SearchView) target).n(position);
                return;
        }
    }
}
