/*
 * Presents a MenuBuilder as a list. It holds an inflater, a lazily created MenuAdapter and an
 * optional ExpandedMenuView. It refreshes the adapter whenever the menu is set or changes, and a
 * list click performs the adapter item at the clicked position. Opening a submenu builds a dialog
 * with its own nested ListMenuPresenter, whose callback is the dialog helper, and then informs
 * this presenter's callback. View hierarchy state is saved to and restored from a Bundle under one
 * fixed key.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

public final class ListMenuPresenter implements MenuPresenterBase, AdapterView.OnItemClickListener {

    public Context context;
    public LayoutInflater inflater;
    public MenuBuilder menu;
    public MenuAdapter adapter;
    public PageCallback callback;
    public ExpandedMenuView expandedMenuView;

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(context);
            }
        }
        this.menu = menu;

        // The adapter is created lazily in onOpenSubMenu, so it can still be null here; when it
        // exists, it is refreshed to show the new menu.
        MenuAdapter adapter = this.adapter;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void setCallback(PageCallback cb) {
        throw null;
    }

    @Override
    public void onSaveChanges(boolean cleared) {
        MenuAdapter adapter = this.adapter;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOpenSubMenu(SubMenuBuilder subMenu) {
        // A submenu with no visible items is reported as unhandled by returning false, and no
        // dialog is built for it.
        if (!subMenu.hasVisibleItems()) {
            return false;
        } else {
            MenuDialogHelper dialogHelper = new MenuDialogHelper();
            dialogHelper.menu = subMenu;
            Context innerContext = subMenu.context;
            ReportSink reportSink = new ReportSink(innerContext);
            DialogParams params = (DialogParams) reportSink.params;
            // The nested presenter uses the context taken from the builder's DialogParams, not
            // this presenter's own context.
            ListMenuPresenter innerPresenter = new ListMenuPresenter(params.context);
            dialogHelper.presenter = innerPresenter;
            // Item selections in the nested list reach the dialog helper through this callback
            // field.
            innerPresenter.callback = dialogHelper;
            subMenu.attachPresenter(innerPresenter, innerContext);
            ListMenuPresenter helperPresenter = dialogHelper.presenter;
            // The adapter is created here only if attaching did not already create one, and that
            // same instance is handed to the dialog params.
            MenuAdapter adapter = helperPresenter.adapter;
            if (adapter == null) {
                adapter = new MenuAdapter(helperPresenter);
                helperPresenter.adapter = adapter;
            }

            params.adapter = adapter;
            params.onClickListener = dialogHelper;
            View contentView = subMenu.headerView;
            // A custom header view replaces the icon and title, so the dialog gets only one of the
            // two.
            if (contentView != null) {
                params.customTitleView = contentView;
            } else {
                params.icon = subMenu.headerIcon;
                params.title = subMenu.headerTitle;
            }

            params.onKeyListener = dialogHelper;
            (dialogHelper.dialog = reportSink.create()).setOnDismissListener(dialogHelper);
            // The window attributes are changed after create() and before show(), so the dialog's
            // window exists and the values are in place when it appears.
            WindowManager.LayoutParams windowParams = dialogHelper.dialog.getWindow().getAttributes();
            windowParams.type = 1003;
            windowParams.flags |= 131072;
            dialogHelper.dialog.show();
            // This presenter's own callback learns of the submenu only after the dialog is shown;
            // the value returned by shouldHandle is ignored.
            PageCallback callback = this.callback;
            if (callback != null) {
                callback.shouldHandle(subMenu);
            }

            return true;
        }
    }

    @Override
    public void onItemSelected(MenuBuilder menu, boolean allMenusAreClosing) {
        PageCallback cb = this.callback;
        if (cb != null) cb.onItemSelected(menu, allMenusAreClosing);

    }

    @Override
    public boolean flagsCollapse(MenuItemRef item) {
        return false;
    }

    @Override
    public boolean onSubMenuSelected(MenuItemRef item) {
        return false;
    }

    @Override
    public boolean collapseItems() {
        return false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // With no list view there is no state to keep, so null is returned.
        if (this.expandedMenuView == null) {
            return null;
        } else {
            Bundle state = new Bundle();
            SparseArray<Parcelable> viewStates = new SparseArray<>();
            View view = this.expandedMenuView;
            if (view != null) view.saveHierarchyState(viewStates);

            state.putSparseParcelableArray("android:menu:list", viewStates);
            return (Parcelable) state;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SparseArray viewStates = ((Bundle) state).getSparseParcelableArray("android:menu:list");
        if (viewStates != null) {
            this.expandedMenuView.restoreHierarchyState(viewStates);
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The click position indexes straight into the adapter, and the item is performed with
        // flags 0 and this presenter as the source.
        this.menu.performItem(this.adapter.getItem(position), this, 0);
    }

    public ListMenuPresenter(ContextWrapper context) {
        super();
        this.context = (Context) context;
        this.inflater = LayoutInflater.from((Context) context);
    }
}
