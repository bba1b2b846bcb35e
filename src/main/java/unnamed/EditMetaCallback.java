/*
 * Receives the result of a metadata-values request for an edit fragment and offers the values as
 * choices. For task kind 13 it fills the task's existing ChoiceDialog with one bundle per value.
 * For other kinds it builds a name/value list headed by a "none" entry, shows a choice dialog and
 * dismisses the task's WorkingDialog. Each callback takes a token from the fragment's
 * pending-request counter when it is created, and only the callback whose token still matches
 * applies its result, so responses to superseded requests are dropped. Nothing runs once the task
 * host is destroyed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import kpw.ebook.activity.EBookEditFragment;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

public final class EditMetaCallback extends ResultCallback2 {

    public final EBookEditFragment fragment;
    public final CallbackHost task;
    public final int loadToken;
    public ArrayList metaValues;

    public EditMetaCallback(EBookEditFragment fragment, CallbackHost task) {
        super(fragment.getTaskHost().getExecutor(0), (Handler) fragment.getTaskHost().handler);
        this.fragment = fragment;
        this.task = task;
        // The counter is incremented before it is read. If it was 4, this callback holds 5; a
        // newer request raises it to 6, and this callback's onUpdate then does nothing.
        fragment.mPendingRequests++;
        this.loadToken = fragment.mPendingRequests;
    }

    @Override
    public final void onError(Throwable throwable) {
        EBookEditFragment fragment = this.fragment;
        if (!fragment.getTaskHost().destroyed) {
            // Errors are not filtered by token. The dialog cast must match the kind: ChoiceDialog
            // for 13, WorkingDialog otherwise.
            switch (this.task.kind) {
                case 13:
                    ((ChoiceDialog) this.task.dialog).dismiss();
                    break;
                default:
                    ((WorkingDialog) this.task.dialog).dismiss();
            }
            ViewDock viewDock = fragment.mViewDock;
            if (viewDock == null) {
                DocumentStorageUtils.throwUninitialized("mViewDock");
                throw null;
            }
            int[] styleAttrs = CustomSnackbar.SNACKBAR_STYLE_ATTRS;
            // The error is reported as a load-error snackbar on the fragment's view dock, which
            // must already be assigned.
            StringUtils2.showSnackbar(viewDock, R.string.kpw_util_activity_message_loadError, viewDock);
        }
    }

    @Override
    public final void onUpdate(Bundle result) {
        final EBookEditFragment fragment = this.fragment;
        if (!fragment.getTaskHost().destroyed) {
            CallbackHost task = this.task;

            // Ignore results of requests that were superseded by a newer one
            if (this.loadToken == fragment.mPendingRequests) {
                // A null result leaves metaValues as it was, which is null unless set earlier.
                if (result != null) {
                    this.metaValues = result.getStringArrayList("metaValues");

                }

                String prefKey;
                // Every kind reads the same String key.
                switch (task.kind) {
                    case 13:
                        prefKey = (String) task.key;
                        break;
                    default:
                        prefKey = (String) task.key;
                }

                ArrayList list = this.metaValues;
                switch (task.kind) {
                    case 13: {
                        prefKey.getClass();
                        ChoiceDialog dialog = (ChoiceDialog) task.dialog;
                        ArrayList items;
                        // Each value becomes a bundle under "name". A null list passes null items,
                        // and the dialog also receives what getValuesList returns for the key.
                        if (list != null) {
                            items = new ArrayList(list.size());
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                String name = (String) list.get(i);
                                Bundle item = new Bundle();
                                item.putString("name", name);
                                items.add(item);
                            }
                        } else {
                            items = null;
                        }

                        dialog.setItems(items, DocumentStorageUtils.getValuesList(fragment, prefKey));
                        break;
                    }
                    default: {
                        String key = (String) task.key;
                        prefKey.getClass();
                        // Slot 0 stands for the "none" entry and has no value
                        String[] itemValues = new String[list != null ? list.size() + 1 : 1];
                        // Values ["a","b"] give itemValues [null,"a","b"] and names
                        // [none,"a","b"], so names and values line up by index.
                        if (list != null) {
                            int size = list.size();
                            for (int cur = 1; cur <= size; cur++) {
                                itemValues[cur] = (String) list.get(cur - 1);
                            }
                        }

                        ArrayList itemNames = new ArrayList();
                        String none = fragment.getStringRes(R.string.kpw_ebook_activity_label_none);
                        none.getClass();
                        itemNames.add(none);
                        if (list != null) {
                            int size = list.size();
                            for (int cur = 1; cur <= size; cur++) {
                                String name = itemValues[cur];
                                // A null value in the list throws here.
                                name.getClass();
                                itemNames.add(name);
                            }
                        }

                        String[] names = (String[]) itemNames.toArray(new String[0]);
                        fragment.trimAndCommit(key);

                        // trimAndCommit runs for the key before the dialog is shown, and the
                        // working dialog is dismissed only afterwards.
                        fragment.showChoiceDialog(key, names, itemValues);
                        ((WorkingDialog) task.dialog).dismiss();
                        break;
                    }
                }

                switch (task.kind) {
                    // Only the kind-13 dialog is marked content-ready, and only after its items
                    // are set.
                    case 13:
                        ((ChoiceDialog) task.dialog).setContentReady(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
