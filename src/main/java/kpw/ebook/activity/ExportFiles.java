/*
 * Hosts the export-files screen. onCreate applies the theme, builds the layout, wires the
 * toolbar's navigation icon to a CancelClickListener and attaches a HostCallback to the
 * ExportFilesFragment. onStart applies the theme again, posts the title and starts the service
 * handler after the base onStart. The fragment calls finishExport once the exported file is shown.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import kpw.ebook0.R;

import unnamed.CancelClickListener;
import unnamed.CoverLoader;
import unnamed.DynamicColourLock;
import unnamed.HostCallback;
import unnamed.MultiTypeListener;
import unnamed.ReaderUtils;
import unnamed.ToolbarActivity;

public final class ExportFiles extends ToolbarActivity
{
    /**
     * The layout must contain R.id.exportFilesViewer, because the registry's result is cast and
     * has a field set on it with no null check.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        DynamicColourLock.applyOverlay(dynamicColourLock, this, R.style.kpw_util_baseTheme_overlay);

        super.onCreate(savedInstanceState);

        CoverLoader.applyTheme(coverLoader, this, false, null, false, 28);

        // Pseudo-layout
        ReaderUtils.initActivityLayout(this, R.layout.kpw_ebook_internal_export_files,
                                       getString(R.string.kpw_ebook_activity_name_exportFiles));

        // Action Bar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.appBar);
        toolbar.setNavigationIcon(R.drawable.kpw_ebook_io_nav);
        toolbar.setNavigationOnClickListener(new CancelClickListener(this, (byte) 20));

        // Fragment
        final ExportFilesFragment fragment = (ExportFilesFragment) getFragmentRegistry().findFragment(R.id.exportFilesViewer);

        // Attach the listeners for ExportFilesFragment events
        fragment.mHostCallback = new HostCallback(this, (byte) 24);
    }

    @Override
    public final void onStart()
    {
        // The results of both lock checks are ignored, so no theme switches are synced on this
        // screen.
        darkModeLock.isLocked(this);
        dynamicColourLock.isLocked(this);

        CoverLoader.applyTheme(coverLoader, this, true, null, false, 28);

        ReaderUtils.postToActivity(this, getString(R.string.kpw_ebook_activity_name_exportFiles));

        super.onStart();
        // As in ELibrary, the service handler starts only after super.onStart.
        getServiceHandler().start();
    }

    /**
     * Does nothing once the toolbars exist; unlike ELibrary, no menus are updated.
     */
    @Override
    public final void onToolbarsCreated() {
    }

    /** Called by the fragment once the exported file shows: the dialogs waiting on the load are told. */
    public final void finishExport() {
        dispatchResumeCallbacks();
    }
}
