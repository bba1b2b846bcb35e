/*
 * Edits an ordered list of identifier strings, each held in a Bundle under the key "listItemName".
 * The list is the adapter's own bundles list, so changes made here are what the RecyclerView
 * shows. The constructor gives each button an IdentifierButtonListener that differs only in a byte
 * code. onIdentifierEdited applies an add or edit and moveSelectedItem reorders entries; both
 * change the list, check an item and call refreshControls. updateButtonStates sets each control
 * from the checked index, and getIdentifiers reads the list back as plain strings.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kpw.ebook0.R;
import kpw.util.view.LinearLayoutManager;
import kpw.util.view.RecyclerView;

public final class IdentifierEditDialog extends BaseDialog implements EditIdentifierHost {
    /**
     * The same list object as the adapter's bundles field at construction, not a copy. Each
     * element is a Bundle whose "listItemName" string is one identifier, in display order.
     */
    public final ArrayList listItems;
    public final RecyclerView listView;
    public final ListAdapterBase listItemAdapter;
    public final ImageButton upButton;
    public final ImageButton downButton;
    public final ImageButton addButton;
    public final ImageButton editButton;
    public final ImageButton removeButton;
    public final Button saveButton;
    public IdentifierEditor identifierEditor;
    /** The tag the identifier list is saved under, handed to the editor with the list. */
    public final String requestTag;

    /**
     * identifierSnapshot is the tag the save button hands to the editor. The list starts empty.
     */
    public IdentifierEditDialog(final HostActivity context, final int style, final String identifierSnapshot) {
        super(context, style, 500, true);
        this.requestTag = identifierSnapshot;
        this.setContentView(R.layout.kpw_ebook_internal_identifier_dialog);
        this.setTitle(R.string.kpw_ebook_view_label_identifiers);
        final View viewById = this.findViewById(R.id.identifiers);
        Objects.requireNonNull(viewById);
        (this.listView = (RecyclerView)viewById).setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(this.getContext()), 6));
        final RecyclerView listView = this.listView;
        if(listView != null) {
            listView.setMEmptyView(this.findViewById(R.id.noIdentifiers));
            this.listItemAdapter = new ListAdapterBase(this);
            // This must be the adapter's list rather than a new one, because onIdentifierEdited
            // and moveSelectedItem change this list directly.
            this.listItems = this.listItemAdapter.bundles;
            final RecyclerView mListView = this.listView;
            if(mListView != null) {
                mListView.setAdapter(this.listItemAdapter);
                final View viewById2 = this.findViewById(R.id.upButton);
                Objects.requireNonNull(viewById2);
                (this.upButton = (ImageButton)viewById2).setOnClickListener(new IdentifierButtonListener(this, (byte)0));
                final View viewById3 = this.findViewById(R.id.downButton);
                Objects.requireNonNull(viewById3);
                (this.downButton = (ImageButton)viewById3).setOnClickListener(new IdentifierButtonListener(this, (byte)1));
                final View viewById4 = this.findViewById(R.id.addButton);
                Objects.requireNonNull(viewById4);
                (this.addButton = (ImageButton)viewById4).setOnClickListener(new IdentifierButtonListener(this, (byte)2));
                final View viewById5 = this.findViewById(R.id.editButton);
                Objects.requireNonNull(viewById5);
                (this.editButton = (ImageButton)viewById5).setOnClickListener(new IdentifierButtonListener(this, (byte)3));
                final View viewById6 = this.findViewById(R.id.removeButton);
                Objects.requireNonNull(viewById6);
                (this.removeButton = (ImageButton)viewById6).setOnClickListener(new IdentifierButtonListener(this, (byte)4));
                final View viewById7 = this.findViewById(R.id.saveButton);
                Objects.requireNonNull(viewById7);
                (this.saveButton = (Button)viewById7).setOnClickListener(new IdentifierButtonListener(this, (byte)6));
                ((Button)this.findViewById(R.id.cancelButton)).setOnClickListener(new IdentifierButtonListener(this, (byte)5));
                return;
            }
        }
        DocumentStorageUtils.throwUninitialized("mListView");
        throw null;
    }

    /**
     * Applies the result of an add or an edit. Action "edit" replaces the checked entry, and any
     * other action appends. identifier must be non-null because equals is called on it. A name is
     * never stored twice: if it already exists, that entry is checked instead.
     */
    @Override
    public final void onIdentifierEdited(final String action, final String identifier) {
        final RecyclerAdapter listItemAdapter = this.listItemAdapter;
        if(listItemAdapter == null) {
            DocumentStorageUtils.throwUninitialized("mListItemAdapter");
            throw null;
        }
        int findCheckedIndex = listItemAdapter.findCheckedIndex();
        final ArrayList list = this.listItems;
        Bundle bundle;
        if(findCheckedIndex >= 0) {
            bundle = (Bundle)list.get(findCheckedIndex);
        }
        else {
            bundle = null;
        }
        // If the new name equals the checked entry's name, the list is left as it is and only the
        // scroll and refresh below run. With nothing checked, bundle is null and this is false.
        final boolean equal = identifier.equals(bundle != null ? bundle.getString("listItemName") : null);
        final RecyclerView listView = this.listView;
        if(!equal) {
            // look for an existing entry with the same name
            final int size = list.size();
            int existingIndex = 0;
            while(true) {
                if(existingIndex >= size) {
                    existingIndex = -1;
                    break;
                }
                final Object next = list.get(existingIndex);
                Objects.requireNonNull(next);
                if(DocumentStorageUtils.areEqual(((Bundle)next).getString("listItemName"), identifier)) {
                    break;
                }
                ++existingIndex;
            }
            // No entry has this name. An "edit" swaps the checked entry for a new Bundle at the
            // same index, so it needs a checked item. An add sets the index to size and appends at
            // the end.
            if(existingIndex < 0) {
                if(listView == null) {
                    DocumentStorageUtils.throwUninitialized("mListView");
                    throw null;
                }
                // Change notifications are off during the remove and the add and are turned back
                // on afterwards, so the list view is not notified between the two steps.
                listView.setNotifyOnChange(false);
                if("edit".equals(action)) {
                    Objects.requireNonNull(list.remove(findCheckedIndex));
                }
                else {
                    findCheckedIndex = list.size();
                }
                final Bundle bundle2 = new Bundle();
                bundle2.putString("listItemName", identifier);
                list.add(findCheckedIndex, bundle2);
                listView.setNotifyOnChange(true);
                listItemAdapter.setItemChecked(findCheckedIndex, true, null);
            }
            else {
                // The name already exists. An "edit" drops the edited entry so the name appears
                // once, and existingIndex shifts down when the removed entry came before it. For
                // example, [a,b,c] with a checked and edited to c gives [b,c], and index 1 is
                // checked. An add inserts nothing and only checks the existing entry.
                if("edit".equals(action)) {
                    if(listView == null) {
                        DocumentStorageUtils.throwUninitialized("mListView");
                        throw null;
                    }
                    listView.setNotifyOnChange(false);
                    list.remove(findCheckedIndex);
                    listView.setNotifyOnChange(true);
                    if(findCheckedIndex < existingIndex) {
                        --existingIndex;
                    }
                }
                findCheckedIndex = existingIndex;
                listItemAdapter.setItemChecked(findCheckedIndex, true, null);
            }
        }
        if(listView == null) {
            DocumentStorageUtils.throwUninitialized("mListView");
            throw null;
        }
        // Whenever this line is reached the index is zero or more: an equal match implies a
        // checked item, and every other path sets a real position.
        listView.scrollToPosition(findCheckedIndex);
        this.refreshControls();
    }

    /**
     * Everything is off unless both enabled and editable are true. With three items, checked 0
     * enables down, edit and remove but not up. Checked 2 enables up but not down, because 2 < 3 -
     * 1 fails. With nothing checked, only add and save stay on.
     */
    @Override
    public final void updateButtonStates(final boolean enabled, final boolean editable) {
        final ListAdapterBase listItemAdapter = this.listItemAdapter;
        if(listItemAdapter != null) {
            final int findCheckedIndex = listItemAdapter.findCheckedIndex();
            final ImageButton imageButton = this.upButton;
            if(imageButton == null) {
                DocumentStorageUtils.throwUninitialized("mUpButton");
                throw null;
            }
            ReaderUtils.setImageButtonEnabled(imageButton, enabled && editable && findCheckedIndex > 0);
            final ImageButton imageButton2 = this.downButton;
            if(imageButton2 == null) {
                DocumentStorageUtils.throwUninitialized("mDownButton");
                throw null;
            }
            boolean canMoveDown;
            if(enabled && editable && findCheckedIndex >= 0) {
                canMoveDown = findCheckedIndex < listItemAdapter.getItemCount() - 1;
            }
            else {
                canMoveDown = false;
            }
            ReaderUtils.setImageButtonEnabled(imageButton2, canMoveDown);
            final ImageButton imageButton3 = this.addButton;
            if(imageButton3 == null) {
                DocumentStorageUtils.throwUninitialized("mAddButton");
                throw null;
            }
            ReaderUtils.setImageButtonEnabled(imageButton3, enabled && editable);
            final ImageButton imageButton4 = this.editButton;
            if(imageButton4 == null) {
                DocumentStorageUtils.throwUninitialized("mEditButton");
                throw null;
            }
            ReaderUtils.setImageButtonEnabled(imageButton4, enabled && editable && findCheckedIndex >= 0);
            final ImageButton imageButton5 = this.removeButton;
            if(imageButton5 == null) {
                DocumentStorageUtils.throwUninitialized("mRemoveButton");
                throw null;
            }
            ReaderUtils.setImageButtonEnabled(imageButton5, enabled && editable && findCheckedIndex >= 0);
            final Button saveButton = this.saveButton;
            if(saveButton == null) {
                DocumentStorageUtils.throwUninitialized("mSaveButton");
                throw null;
            }
            ReaderUtils.setButtonEnabled(saveButton, enabled && editable);
            final RecyclerView listView = this.listView;
            if(listView != null) {
                ReaderUtils.setRecyclerViewEnabled(listView, enabled && editable);
                return;
            }
            DocumentStorageUtils.throwUninitialized("mListView");
            throw null;
        }
        DocumentStorageUtils.throwUninitialized("mListItemAdapter");
        throw null;
    }

    /**
     * Returns the names in list order, or null instead of an empty list when there are no entries.
     * Each Bundle must hold a non-null "listItemName", or requireNonNull throws.
     */
    public final ArrayList getIdentifiers() {
        final ArrayList list = new ArrayList();
        final Iterator iterator = this.listItems.iterator();
        Objects.requireNonNull(iterator);
        while(iterator.hasNext()) {
            final Object next = iterator.next();
            Objects.requireNonNull(next);
            final String string = ((Bundle)next).getString("listItemName");
            Objects.requireNonNull(string);
            list.add(string);
        }
        ArrayList list2;
        if(list.isEmpty()) {
            list2 = null;
        }
        else {
            list2 = list;
        }
        return list2;
    }

    /**
     * Moves the checked entry by delta places and keeps it checked. Nothing happens when no item
     * is checked or the target falls outside 0 to count-1. With four items and index 3, delta +1
     * gives target 4 and is ignored, while delta -1 removes index 3 and reinserts the entry at 2.
     */
    public final void moveSelectedItem(final int delta) {
        final ListAdapterBase listItemAdapter = this.listItemAdapter;
        if(listItemAdapter != null) {
            final int findCheckedIndex = listItemAdapter.findCheckedIndex();
            if(findCheckedIndex < 0) {
                return;
            }
            final int target = delta + findCheckedIndex;
            if(target > listItemAdapter.getItemCount() - 1 || target < 0) {
                return;
            }
            final RecyclerView listView = this.listView;
            if(listView != null) {
                listView.setNotifyOnChange(false);
                final ArrayList list = this.listItems;
                // Removing and then inserting at target works in both directions, because target
                // is at most size-1 and so is still a valid insert position in the shortened list.
                final Object remove = list.remove(findCheckedIndex);
                Objects.requireNonNull(remove);
                list.add(target, (Bundle)remove);
                listView.setNotifyOnChange(true);
                listItemAdapter.setItemChecked(target, true, listView);
                this.refreshControls();
                return;
            }
            DocumentStorageUtils.throwUninitialized("mListView");
            throw null;
        }
        else {
            DocumentStorageUtils.throwUninitialized("mListItemAdapter");
            throw null;
        }
    }

    /**
     * Passes the result to the fragment registered under the tag
     * "kpw.ebook.view.EditIdentifierDialog". If no such fragment exists, the result is dropped. A
     * fragment of another type under that tag makes the cast throw ClassCastException.
     */
    public final void forwardEditResult(final int requestCode, final String action, final String text, final String extra) {
        final DialogHostFragment dialogHostFragment = ReaderUtils.findFragmentByTag(this.getContext(), "kpw.ebook.view.EditIdentifierDialog");
        if(dialogHostFragment != null) {
            ((EditIdentifierFragment)dialogHostFragment).onEvent(requestCode, action, text, extra);
        }
    }
}
