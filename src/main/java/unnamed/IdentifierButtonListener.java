package unnamed;

import android.view.View;

import java.util.ArrayList;

import kpw.util.view.RecyclerView;

/**
 * Button listener of the identifiers dialog, by kind: 0 moves the checked identifier up, 1 down,
 * 2 opens the editor to add one, 3 to edit the checked one, 4 removes the checked one, 5 cancels.
 */
public final class IdentifierButtonListener implements View.OnClickListener {
    public final IdentifierEditDialog dialog;
    public final byte kind;

    public IdentifierButtonListener(final IdentifierEditDialog dialog, final byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(final View view) {
        final IdentifierEditDialog dialog = this.dialog;
        switch (kind) {
            case 0:
                dialog.moveSelectedItem(-1);
                break;
            case 1:
                dialog.moveSelectedItem(1);
                break;
            case 2:
            case 3: {
                final EditIdentifierFragment editor = new EditIdentifierFragment();
                editor.isEdit = kind == 3;
                // The action comes back with the result: "edit" replaces the checked row.
                editor.requestTag = editor.isEdit ? "edit" : "add";
                if (editor.isEdit) {
                    final int index = dialog.listItemAdapter.findCheckedIndex();
                    if (index < 0) {
                        return;
                    }
                    editor.identifierText = ((android.os.Bundle) dialog.listItems.get(index)).getString("listItemName");
                }
                editor.show(BaseDialog.findHost(dialog.getContext()));
                break;
            }
            case 4: {
                final int index = dialog.listItemAdapter.findCheckedIndex();
                if (index < 0) {
                    return;
                }
                final ArrayList list = dialog.listItems;
                final RecyclerView listView = dialog.listView;
                listView.setNotifyOnChange(false);
                list.remove(index);
                listView.setNotifyOnChange(true);
                // The row that takes the removed one's place is checked, or the new last row.
                if (!list.isEmpty()) {
                    dialog.listItemAdapter.setItemChecked(Math.min(index, list.size() - 1), true, listView);
                }
                dialog.refreshControls();
                break;
            }
            case 6: {
                // Save: the editor takes the list (null when empty) under the dialog's tag.
                final IdentifierEditor editor = dialog.identifierEditor;
                if (editor != null) {
                    editor.onIdentifiersChanged(dialog.requestTag, dialog.getIdentifiers());
                }
                dialog.dismiss();
                break;
            }
            default:
                dialog.cancel();
                break;
        }
    }
}
