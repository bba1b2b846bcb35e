/*
 * Click handler for the export folder row of the export files tab. It starts the shared export
 * action with the key exportFileFolder, the tab's exportDirRow, a null callback and the literal 4.
 */
package kpw.ebook.activity;

import android.view.View;

import unnamed.ViewCallback;

public final class ExportFolderClickListener implements ViewCallback {
    public final AppFiles.ExportFilesTab owner;

    public ExportFolderClickListener(AppFiles.ExportFilesTab _owner) {
        owner = _owner;
    }

    @Override
    public final void onViewChanged(View v) {
        AppFiles.ExportFilesTab owner = this.owner;
        AppFiles.FileListTab.startExportAction(owner, "exportFileFolder", owner.exportDirRow, null, 4);
    }
}
