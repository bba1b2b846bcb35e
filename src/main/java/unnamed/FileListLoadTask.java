/*
 * Applies a finished file listing to a FilePickerDialog, but only if the dialog's workerThread
 * still has the id recorded when the task was built; results from a superseded loader are dropped.
 * It clears the adapter, adds each bundle through addItem, and remembers the position of the entry
 * whose filename matches selectedFileName. Afterwards it refreshes the empty view, moves the check
 * mark to that entry or scrolls to the top, sets the empty-state message for the picker type and
 * completes setup. If a pending selection limit is set and the list has reached it, a snackbar
 * shows the max-list-entries message.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import kpw.ebook0.R;
import kpw.util.view.RecyclerView;

public final class FileListLoadTask implements Runnable {

    /**
     * Id of the loader thread that produced bundles; it is compared with the dialog's current
     * workerThread.
     */
    public final long threadId;
    /**
     * Filename to pre-check after loading; null means nothing is selected.
     */
    public final String selectedFileName;
    public final ArrayList bundles;
    public final FilePickerDialog fragment;

    public FileListLoadTask(FilePickerDialog filepickerdialog, long threadId, ArrayList bundles, String selectedFileName) {
        fragment = filepickerdialog;
        this.threadId = threadId;
        this.bundles = bundles;
        this.selectedFileName = selectedFileName;
    }

    @Override
    public final void run() {
        FilePickerDialog fragment = this.fragment;
        Thread workerThread = fragment.workerThread;
        // A null workerThread means no load is pending, so the task does nothing.
        if (workerThread != null) {
            Handler handler = TextCleaner.mainHandler;
            // Only apply results delivered by the loader thread that is still current.
            if (workerThread.getId() == this.threadId) {
                // Clearing the field first marks this load as consumed, so a second task with the
                // same id does nothing.
                fragment.workerThread = null;
                RecyclerView filesView = fragment.fileList;
                if (filesView == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mFiles");
                    throw null;
                }
                filesView.setNotifyOnChange(false);
                BundleListAdapter fileAdapter = fragment.fileItemAdapter;
                if (fileAdapter == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mFileItemAdapter");
                    throw null;
                }
                ArrayList items = fileAdapter.bundles;
                // Old entries are cleared so the new listing replaces them instead of being
                // appended.
                if (items != null) {
                    items.clear();
                }
                // One scratch Bundle is shared by every addItem call in the loop.
                Bundle bundle = new Bundle();
                ArrayList bundles = this.bundles;
                int size = bundles.size();
                int index = 0;
                int fileSelected = -1;
                while (index < size) {
                    Object item = bundles.get(index);
                    index++;
                    Bundle source = (Bundle) item;
                    // addItem may return null, and then the entry cannot become the selected one.
                    BaseBundle added = fragment.addItem(source, bundle);
                    String selectedFileName = this.selectedFileName;
                    if (selectedFileName != null && added != null) {
                        int type = source.getInt("type", -1);
                        // Only types 0 and 2 with a matching filename count; a missing type reads
                        // as -1 and never matches.
                        if (type != 0 && type != 2 || !selectedFileName.equals(added.getString("filename"))) {
                            continue;
                        }
                        BundleListAdapter adapterInstance = fragment.fileItemAdapter;
                        if (adapterInstance == null) {
                            DocumentStorageUtils.throwUninitializedProperty("mFileItemAdapter");
                            throw null;
                        }
                        // Uses the last adapter position as the entry just added, e.g. after the
                        // fifth add, position 4. A later match overwrites an earlier one.
                        fileSelected = adapterInstance.getItemCount() - 1;
                    }
                }

                RecyclerView filesView2 = fragment.fileList;
                if (filesView2 == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mFiles");
                    throw null;
                }
                filesView2.updateEmptyViewVisibility();
                RecyclerAdapter checkAdapter = fragment.fileItemAdapter;
                if (checkAdapter == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mFileItemAdapter");
                    throw null;
                }
                // Any item still checked from before is unchecked before the new selection is
                // applied.
                int checkedIndex = checkAdapter.findCheckedIndex();
                if (checkedIndex >= 0) {
                    RecyclerAdapter checkRecyclerAdapter = fragment.fileItemAdapter;
                    if (checkRecyclerAdapter == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mFileItemAdapter");
                        throw null;
                    }
                    checkRecyclerAdapter.setItemChecked(checkedIndex, false, null);
                }
                // With a match, that entry is checked and the list view is passed along; without
                // one, the list scrolls to position 0.
                if (fileSelected >= 0) {
                    RecyclerAdapter checkRecyclerAdapter2 = fragment.fileItemAdapter;
                    if (checkRecyclerAdapter2 == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mFileItemAdapter");
                        throw null;
                    }
                    RecyclerView listView = fragment.fileList;
                    if (listView == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mFiles");
                        throw null;
                    }
                    checkRecyclerAdapter2.setItemChecked(fileSelected, true, listView);
                } else {
                    BaseRecyclerView baseRecyclerView = fragment.fileList;
                    if (baseRecyclerView == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mFiles");
                        throw null;
                    }
                    baseRecyclerView.scrollToPosition(0);
                }
                TextView textView = fragment.message;
                if (textView == null) {
                    DocumentStorageUtils.throwUninitializedProperty("mMessage");
                    throw null;
                }
                // pickerType is used directly as an index, so it must lie within EMPTY_MESSAGES.
                textView.setText(FilePickerDialog.EMPTY_MESSAGES[fragment.pickerType]);
                fragment.completeSetup(true);
                if (fragment.pendingSelection != null) {
                    BundleListAdapter fileAdapterCheck = fragment.fileItemAdapter;
                    if (fileAdapterCheck == null) {
                        DocumentStorageUtils.throwUninitializedProperty("mFileItemAdapter");
                        throw null;
                    }
                    int count = fileAdapterCheck.getItemCount();
                    Integer limit = fragment.pendingSelection;
                    // pendingSelection acts as a limit: with a limit of 100, 100 items show the
                    // snackbar and 99 do not.
                    if (count >= limit.intValue()) {
                        View dialogView = fragment.dialogView;
                        if (dialogView == null) {
                            DocumentStorageUtils.throwUninitializedProperty("mDialogView");
                            throw null;
                        }
                        int[] attrs = CustomSnackbar.ATTRS;
                        BundleUtils.show(CustomSnackbar.make(dialogView, dialogView.getResources().getText(R.string.kpw_util_view_msg_maxListEntries)));
                        return;
                    }
                }
            }
        }
    }

}
