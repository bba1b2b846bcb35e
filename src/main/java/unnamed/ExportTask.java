/*
 * Runs one of four file jobs for EBookService as a QueuedTask and collects the output in a Bundle
 * that getResult returns. The constructor used fixes the mode. A FileListReceiver deletes a book
 * file, and a ReloadFilesCallback sends command 15 to the service binder. A three-argument
 * ResultCallback2 reads a .json or .opf file's text and an export name, and the four-argument
 * ResultCallback2 form decodes a scaled bitmap. Each step that touches files runs only after
 * LockUtil.tryLock succeeds, with the unlock in a finally block.
 */
package unnamed;

import android.os.Bundle;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.activity.FileListReceiver;
import kpw.ebook.activity.ReloadFilesCallback;
import kpw.ebook.service.EBookService;

public final class ExportTask extends QueuedTask {
    /**
     * Mode 0 deletes, 1 sends a service command, 2 exports text and a name, and 3 produces a
     * scaled bitmap; the constructor chooses it.
     */
    public final byte mode;
    public final Bundle result;

    public final EBookService service;
    public final String fileName;

    public ExportTask(final EBookService service, final String fileName, final ReloadFilesCallback reloadFilesCallback) {
        super(service, reloadFilesCallback, false);
        this.mode = 1;
        this.service = service;
        this.fileName = fileName;
        this.result = new Bundle();
    }

    public ExportTask(final EBookService service, final String fileName, final ResultCallback2 receiver) {
        super(service, receiver, false);
        this.mode = 2;
        this.service = service;
        this.fileName = fileName;
        this.result = new Bundle();
    }

    public ExportTask(final EBookService service, final String fileName, final FileListReceiver fileListReceiver) {
        super(service, fileListReceiver, false);
        this.mode = 0;
        this.service = service;
        this.fileName = fileName;
        this.result = new Bundle();
    }

    /**
     * The byte argument only selects this constructor and its value is ignored; a null name fails
     * here at once.
     */
    public ExportTask(final EBookService service, final String s, final ResultCallback2 receiver, final byte b) {
        super(service, receiver, false);
        this.mode = 3;
        s.getClass();
        this.service = service;
        this.fileName = s;
        this.result = new Bundle();
    }

    @Override
    public final void execute() {
        final byte mode = this.mode;
        BookEntry entry = null;
        final String fileName = this.fileName;
        final Bundle result = this.result;
        final EBookService service = this.service;
        switch (mode) {
            case 0: {
                final ReentrantLock lock = FileLocks.lock;
                // Without the lock nothing runs, and result gets no "success" key.
                if (LockUtil.tryLock(false)) {
                    try {
                        // The path comes from a BookEntry built for fileName; "success" holds
                        // deletePath's answer.
                        result.putBoolean("success", AndroidUtils.deletePath(service, new BookEntry(12, null, service, fileName).getPath()));
                    } finally {
                        LockUtil.unlock(false);
                    }
                }
                return;
            }
            case 1: {
                final ReentrantLock lock = FileLocks.lock;
                if (LockUtil.tryLock(false)) {
                    try {
                        // success is set to true once sendCommand returns; a thrown exception
                        // skips it, and the finally block still unlocks.
                        service.createBinder().sendCommand(15, fileName);
                        result.putBoolean("success", true);
                    } finally {
                        LockUtil.unlock(false);
                    }
                }
                return;
            }
            case 2: {
                final ReentrantLock lock = FileLocks.lock;
                if (LockUtil.tryLock(false)) {
                    try {
                        entry = new BookEntry(12, null, service, fileName);
                        final String lowerCase = fileName.toLowerCase(Locale.ROOT);
                        lowerCase.getClass();
                        // Only .json and .opf files, in any case, have their text exported; other
                        // names get only a name.
                        if (lowerCase.endsWith(".json") || lowerCase.endsWith(".opf")) {
                            result.putString("exportFileContent", AndroidUtils.readTextFile(service, entry.getPath()));
                        }
                    } finally {
                        LockUtil.unlock(false);
                    }
                }
                // Names not ending in .json are cut at the position StringUtils.lastIndexOf gives
                // for "."; a result of 0 or below leaves the name unchanged, and a null name
                // becomes empty.
                String exportFileName = entry.name;
                if (exportFileName == null) {
                    exportFileName = "";
                }
                final String lowerCase2 = exportFileName.toLowerCase(Locale.ROOT);
                lowerCase2.getClass();
                if (!lowerCase2.endsWith(".json")) {
                    final int dot = StringUtils.lastIndexOf(exportFileName, ".", 6);
                    if (dot > 0) {
                        exportFileName = StringUtils.prefix(dot, exportFileName);
                    }
                }
                result.putString("exportFileName", exportFileName);
                return;
            }
            default: {
                final ReentrantLock lock = FileLocks.lock;
                if (LockUtil.tryLock(false)) {
                    try {
                        // The size argument is 4 on extra-large screens and 3 otherwise; the
                        // bitmap is stored as a Parcelable under exportFileImage.
                        result.putParcelable("exportFileImage", BookMetadataHelper.decodeScaledBitmap(service, BookMetadataHelper.isXLargeScreen(service) ? 4 : 3, fileName, null, null));
                    } finally {
                        LockUtil.unlock(false);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final Bundle getResult() {
        // Each mode returns the same Bundle that execute filled.
        switch (this.mode) {
            default: {
                return this.result;
            }
            case 3: {
                return this.result;
            }
            case 2: {
                return this.result;
            }
            case 1: {
                return this.result;
            }
            case 0: {
                return this.result;
            }
        }
    }
}
