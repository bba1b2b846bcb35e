/*
 * Hosts a FilePickerDialog as a dialog fragment. Picker options are set on its fields through
 * setPickerOptions or restored from saved state, copied into the dialog in onCreateDialog, and
 * written back in onSaveInstanceState, which prefers the live dialog's state over the fields. With
 * root paths the dialog opens a location directly; without them it stays active and waits for
 * roots from the host. Path, validation and event callbacks are forwarded to the dialog, and are
 * ignored or answered with 0 while no dialog exists.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kpw.util.view.BreadcrumbBar;

public class FilePickerDialogFragment extends BaseDialogFragment implements StatusCallback, PathListener {
    public String[] rootPaths;
    public String initialParentPath;
    public String initialPath;
    public int pickType;
    public Bundle addedFolders;
    public Point iconSize;
    public int iconId;
    public int fileIconId;
    public int directoryIconId;
    public int imageIconId;
    public boolean showRefreshButton;
    public boolean showAddFolderButton;
    public int maxListSize;
    public String selectedFilePath;
    /**
     * False once the dialog has been set up to show a location or the host's folders.
     */
    public boolean dismissed;
    /**
     * Returned as the dialog tag by getDialogTag.
     */
    public final String dialogClassName = "kpw.util.view.FilePickerDialog";

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FilePickerDialog dlg = (FilePickerDialog) this.dialog;
        outState.putInt("iconId", iconId);
        outState.putStringArray("rootPaths", dlg != null ? dlg.pathSegments : rootPaths);
        String ppath = null;
        String path = null;
        if (dlg != null) {
            BreadcrumbBar bar = dlg.navigator;
            // The navigator's current action parent and current action supply the parent and
            // initial paths; either stays null when the bar has no such action.
            NamedAction action = bar.getMCurrentActionParent();
            if (action != null) {
                ppath = action.actionId;
            }
            action = bar.getMCurrentAction();
            if (action != null) {
                path = action.actionId;
            }
        } else {
            ppath = initialParentPath;
            path = initialPath;
        }
        outState.putString("initialParentPath", ppath);
        outState.putString("initialPath", path);
        outState.putInt("pickType", pickType);
        Bundle folders = null;
        PendingFolders store;
        // Pending added folders are copied key by key into a nested Bundle, each key holding its
        // list of child names. Without a dialog or cache, the earlier restored Bundle is saved as
        // it is, possibly null.
        if (dlg != null && (store = dlg.selectionCache) != null) {
            folders = new Bundle();
            LinkedHashMap<String, ArrayList<String>> addFolders = (LinkedHashMap) store.childrenByPath;
            for (String key : addFolders.keySet()) {
                ArrayList<String> list = addFolders.get(key);
                folders.putStringArrayList(key, list);
            }
        } else {
            folders = addedFolders;
        }
        outState.putBundle("addedFolders", folders);
        // A missing icon size is saved as 0 by 0, which onCreateDialog treats as no size because
        // it rebuilds the Point only when both values are positive.
        outState.putInt("iconSizeX", iconSize != null ? iconSize.x : 0);
        outState.putInt("iconSizeY", iconSize != null ? iconSize.y : 0);
        outState.putInt("fileIconId", fileIconId);
        outState.putInt("directoryIconId", directoryIconId);
        outState.putInt("imageIconId", imageIconId);
        outState.putBoolean("showRefreshButton", showRefreshButton);
        outState.putBoolean("showAddFolderButton", showAddFolderButton);
        outState.putInt("maxListSize", maxListSize);
        String checkedPath = null;
        if (dlg != null) {
            // A negative index means no row is checked, which leaves the saved path null;
            // otherwise the checked row's filename is saved.
            int idx = dlg.fileItemAdapter.findCheckedIndex();
            if (idx >= 0) {
                checkedPath = dlg.fileItemAdapter.getBundle(idx).getString("filename");
            }
        } else {
            checkedPath = selectedFilePath;
        }
        outState.putString("selectedFilePath", checkedPath);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state, when present, overwrites the option fields before the dialog is built, so a
        // recreated fragment reopens with the same settings.
        HostActivity activity = getHostActivity();
        if (savedInstanceState != null) {
            iconId = savedInstanceState.getInt("iconId");
            rootPaths = savedInstanceState.getStringArray("rootPaths");
            initialParentPath = savedInstanceState.getString("initialParentPath");
            initialPath = savedInstanceState.getString("initialPath");
            pickType = savedInstanceState.getInt("pickType");
            addedFolders = savedInstanceState.getBundle("addedFolders");
            fileIconId = savedInstanceState.getInt("fileIconId");
            directoryIconId = savedInstanceState.getInt("directoryIconId");
            imageIconId = savedInstanceState.getInt("imageIconId");
            showRefreshButton = savedInstanceState.getBoolean("showRefreshButton");
            showAddFolderButton = savedInstanceState.getBoolean("showAddFolderButton");
            maxListSize = savedInstanceState.getInt("maxListSize");
            selectedFilePath = savedInstanceState.getString("selectedFilePath");
            int w = savedInstanceState.getInt("iconSizeX");
            int h = savedInstanceState.getInt("iconSizeY");
            if (w > 0 && h > 0) {
                iconSize = new Point(w, h);
            }
        }
        FilePickerDialog dlg = createPickerView(activity, tag);
        ExportResult bookSource = null;
        // When the host activity is an ExportService, its loaded book is passed on to either
        // showLocation or buildFilters.
        if (activity instanceof ExportService) {
            ExportService service = (ExportService) activity;
            dlg.listener = service;
            bookSource = service.loadBook(tag);
        }
        int[] iconIds = dlg.slotSizes;
        // Negative icon ids are replaced with 0; for example, a fileIconId of -1 stores 0 in slot
        // 0.
        iconIds[0] = fileIconId >= 0 ? fileIconId : 0;
        iconIds[1] = directoryIconId >= 0 ? directoryIconId : 0;
        iconIds[2] = imageIconId >= 0 ? imageIconId : 0;
        dlg.refreshEnabled = showRefreshButton;
        dlg.refreshButton.setVisibility(showRefreshButton ? View.VISIBLE : View.GONE);
        dlg.addFolderHidden = showAddFolderButton;
        dlg.addFolderButton.setVisibility(showAddFolderButton ? View.VISIBLE : View.GONE);
        if (iconSize != null) {
            dlg.widthDp = iconSize.x;
            dlg.heightDp = iconSize.y;
        }
        // The list size limit is applied only when positive; 0 leaves the dialog's own setting in
        // place.
        if (maxListSize > 0) {
            dlg.setPendingSelection(maxListSize);
        }
        dlg.listener = new DialogAction(this, (byte) 3);
        boolean toLocation = rootPaths != null;
        if (toLocation) {
            // The final argument is true only for a fresh creation, not a restore from saved
            // state.
            dlg.showLocation(rootPaths, initialParentPath, initialPath, true, bookSource, pickType, selectedFilePath, addedFolders, savedInstanceState == null);
        } else {
            // Without root paths, the navigator and search bar are hidden and no location is
            // shown. The picker stays active: the roots the host fetches (DialogCallback,
            // PickerCallback, SyncCallback) are applied only to an active picker.
            int type = pickType;
            synchronized (dlg) {
                dlg.active = true;
            }
            // Unknown pick types fall back to the default one
            if (type != 1 && type != 2) {
                type = 0;
            }
            dlg.pickerType = type;
            // Because of the clamp above, the title index is 0, 1 or 2.
            dlg.setTitle(FilePickerDialog.TITLES[type]);
            dlg.buildFilters(bookSource);
            dlg.navigator.setVisibility(View.GONE);
            dlg.searchBar.setVisibility(View.GONE);
            // This is the DialogAction set above with this fragment as its owner, so dismissed is
            // cleared on this fragment.
            DialogAction listener = (DialogAction) dlg.listener;
            if (listener != null) {
                ((FilePickerDialogFragment) listener.owner).dismissed = false;
            }
        }
        if (savedInstanceState != null) {
            // Marks the dialog as rebuilt from saved state.
            dlg.restored = true;
        }
        return dlg;
    }

    @Override
    public String getDialogTag() {
        return dialogClassName;
    }

    /**
     * Builds the dialog with the current icon id and the given tag; onCreateDialog calls it after
     * restoring state, so iconId already holds its restored value.
     */
    public FilePickerDialog createPickerView(HostActivity activity, String tag) {
        return new FilePickerDialog(activity, createHelper(activity), iconId, tag);
    }

    @Override
    public final void onPathSelected(String rootPath, String path) {
        FilePickerDialog dlg = (FilePickerDialog) this.dialog;
        if (dlg != null) {
            dlg.onPathSelected(rootPath, path);
        }
    }

    /**
     * Stores the options that onCreateDialog reads, so it takes effect only when called before the
     * dialog is created; the parent path is reset to null.
     */
    public final void setPickerOptions(int theme_id, String[] root_paths, String initial_path, int pick_type) {
        iconId = theme_id;
        rootPaths = root_paths;
        initialParentPath = null;
        initialPath = initial_path;
        pickType = pick_type;
    }

    @Override
    public final int findPathIndex(String mask, String rootPath) {
        FilePickerDialog dlg = (FilePickerDialog) this.dialog;
        if (dlg != null) {
            return dlg.validateFolderName(mask, rootPath);
        } else {
            return 0;
        }
    }

    @Override
    public final void onEvent(int event, String mask, String rootPath, String path) {
        FilePickerDialog dlg = (FilePickerDialog) this.dialog;
        if (dlg != null) {
            dlg.onEvent(event, mask, rootPath, path);
        }
    }
}
