package kpw.ebook.activity;

import android.view.View;

/**
 * Click listener of the export tab's settings buttons: kind 0 sets the default export folder,
 * kind 1 shows or hides the folder setting.
 */
public final class SettingsButtonClickListener implements View.OnClickListener {
    public final AppFiles.ExportFilesTab tab;
    public final byte kind;

    public SettingsButtonClickListener(AppFiles.ExportFilesTab tab, byte kind) {
        this.tab = tab;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // exportDirLabel holds the default folder, which the button is enabled for only
                // while another folder is set.
                this.tab.setExportDir(this.tab.exportDirLabel);
                return;
            default:
                this.tab.toggleSettings();
                return;
        }
    }
}
