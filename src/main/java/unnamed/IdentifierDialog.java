/*
 * Fragment that hosts an IdentifierEditDialog listing identifier strings with one checked row. Its
 * identifiers and checkedPosition fields hold the last known list and selection. On save, the live
 * dialog's list and checked index are written instead when the dialog exists; on create, the
 * values are read back from the bundle and loaded into the dialog. Edit callbacks from the
 * listener interface are forwarded to the dialog while it exists and dropped otherwise.
 */
package unnamed;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;

import java.util.ArrayList;

import kpw.util.view.RecyclerView;

public final class IdentifierDialog extends BaseDialogFragment implements IdentifierChangeListener {

    public final String tag = "kpw.ebook.view.IdentifierDialog";

    public String[] identifiers;

    public int checkedPosition;

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        IdentifierEditDialog identifierEditDialog = (IdentifierEditDialog) this.dialog_;
        // Prefers the list from the live dialog, so edits made in it survive recreation. Falls
        // back to the last restored array when no dialog exists.
        ArrayList identifierList = identifierEditDialog != null ? identifierEditDialog.getIdentifiers() : null;
        String[] identifiers = identifierList != null ? (String[]) identifierList.toArray(new String[0]) : null;
        if (identifiers == null) {
            identifiers = this.identifiers;
        }
        // Stored under the keys that onCreateDialog reads back: "identifiers" and "checkedPos".
        bundle.putStringArray("identifiers", identifiers);
        int checked;
        if (identifierEditDialog != null) {
            RecyclerAdapter adapter = identifierEditDialog.listItemAdapter;
            if (adapter == null) {
                DocumentStorageUtils.throwUninitialized("mListItemAdapter");
                throw null;
            }
            checked = adapter.findCheckedIndex();
        } else {
            checked = this.checkedPosition;
        }
        bundle.putInt("checkedPos", checked);
    }

    @Override
    public final String getDialogName() {
        return this.tag;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        HostActivity host = requireHostActivity();
        final IdentifierEditDialog dialog = new IdentifierEditDialog(host, resolveTheme(host), this.tag);

        if (bundle != null) {
            identifiers = bundle.getStringArray("identifiers");
            // A bundle without "checkedPos" yields 0 from getInt, and a missing array yields null,
            // which leaves the list empty.
            checkedPosition = bundle.getInt("checkedPos");
        }

        // The host receives edit requests only when it implements IdentifierEditor; otherwise the
        // dialog's editor is left unset.
        if (host instanceof IdentifierEditor) {
            dialog.identifierEditor = (IdentifierEditor) host;
        }

        String[] savedIdentifiers = identifiers;
        int position = checkedPosition;
        ArrayList items = dialog.listItems;
        // Cleared before refilling so that recreation doesn't duplicate entries. The list is
        // detached meanwhile, so that setNotifyOnChange(true) below shows the rows.
        dialog.listView.setNotifyOnChange(false);
        items.clear();
        if (savedIdentifiers != null) {
            for (String identifier : savedIdentifiers) {
                BaseBundle itemBundle = new Bundle();
                // Each row is stored as a Bundle holding the identifier under "listItemName".
                itemBundle.putString("listItemName", identifier);
                items.add(itemBundle);
            }
        }
        RecyclerView listView = dialog.listView;
        if (listView == null) {
            DocumentStorageUtils.throwUninitialized("mListView");
            throw null;
        }
        listView.setNotifyOnChange(true);
        ListAdapterBase adapter = dialog.listItemAdapter;
        if (adapter == null) {
            DocumentStorageUtils.throwUninitialized("mListItemAdapter");
            throw null;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount > 0) {
            // Keep the restored selection within the list.
            int lastPosition = itemCount - 1;
            // Example: a saved position of 5 with 3 rows becomes 2, so the check lands on the last
            // row. With no rows, nothing is checked.
            if (position > lastPosition) {
                position = lastPosition;
            }
            adapter.setItemChecked(position, true, listView);
        }
        dialog.completeSetup(true);

        return dialog;
    }

    @Override
    public final void onItemUpdated(int itemIndex, String scheme, String value, String label) {
        IdentifierEditDialog identifierEditDialog = (IdentifierEditDialog) this.dialog_;
        if (identifierEditDialog != null) {
            identifierEditDialog.forwardEditResult(itemIndex, scheme, value, label);
        }
    }

    @Override
    public final void onIdentifierEdited(String tag, String identifier) {
        IdentifierEditDialog identifierEditDialog = (IdentifierEditDialog) this.dialog_;
        if (identifierEditDialog != null) {
            identifierEditDialog.onIdentifierEdited(tag, identifier);
        }
    }
}
