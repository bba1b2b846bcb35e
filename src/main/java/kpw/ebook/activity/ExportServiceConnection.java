/*
 * Connection helper that binds the export tab to EBookService through BoundServiceConnection,
 * using one intent built up front.
 */
package kpw.ebook.activity;

import android.content.Intent;

import kpw.ebook.service.EBookService;

import unnamed.BoundServiceConnection;

public final class ExportServiceConnection extends BoundServiceConnection {
    public final Intent serviceIntent;

    public ExportServiceConnection(AppFiles.ExportFilesTab owner) {
        super(0);

        // Initialise intent
        serviceIntent = new Intent(owner.getAppFiles(), EBookService.class);
    }

    /**
     * Returns the same Intent object on every call; it was built from the tab's AppFiles context.
     */
    @Override
    public final Intent createIntent() {
        return serviceIntent;
    }
}
