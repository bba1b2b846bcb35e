/*
 * A single Robolectric test works the error log tab's folder picker by taps alone: it opens the
 * library and app files screens through helpers of ExportTest and AppFilesTest, opens the picker
 * from the log path's edit button, adds a folder "Saved" and accepts it. It then checks that the
 * log path moved there and that logging a message puts a file in it.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import kpw.AppHost;
import kpw.ebook0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.FilePickerDialog;

/** Dialogs as a finger uses them: their buttons are enabled once they show what they need. */
@RunWith(RobolectricTestRunner.class)
public class TapDialogsTest {
    @Test
    public void aFolderIsAddedInTheFolderPickerByTapping() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        ActivityController<AppFiles> files = AppFilesTest.openAppFiles(lib.get());
        kpw.util.activity.ErrorLogFragment log = AppFilesTest.errorLogTab(files);
        AppHost.tap(files.get().findViewById(R.id.errorLogDirPath).findViewById(R.id.editButton));
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        AppHost.tap(picker.addFolderButton);
        // The add-folder tap opens a new dialog, so the latest dialog is now the name dialog while
        // the picker stays in its variable.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.folderName)).setText("Saved");
        AppHost.tap(add.findViewById(R.id.addButton));
        // The picker goes into the new folder (made when the path is used), and OK takes it.
        String shown = picker.navigator.getMCurrentAction().actionId;
        assertTrue(shown, shown.endsWith("/Saved"));
        AppHost.tap(picker.okButton);
        ExportTest.waitFor(() -> log.errorLogStoragePath.endsWith("/Saved"));
        unnamed.ErrorLogs.logMessage(lib.get().getApplication(), "Logged in the new folder");
        // File.list gives null while the folder does not exist, so this passes only once the
        // folder holds at least one log file.
        ExportTest.waitFor(() -> {
            String[] logs = new java.io.File(log.errorLogStoragePath).list();
            return logs != null && logs.length > 0;
        });
    }
}
