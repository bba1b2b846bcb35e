/*
 * Copies one file as a queued service task. execute opens the source, opens the target unless both
 * resolve to the same canonical location, streams the bytes across, closes both, and stores a
 * Bundle whose "success" flag getResult returns. A location starting "content:" goes through the
 * content resolver; any other location is a file path. getResult gives null until execute has run.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kpw.ebook.service.EBookService;

/**
 * Service task copying one file, each side a file path or a content URI; the result reports
 * "success".
 */
public final class CopyFileTask extends QueuedTask {
    public final EBookService service;
    public final String source;
    public final String target;
    public Bundle result;

    public CopyFileTask(EBookService service, String source, String target, ResultCallback2 callback) {
        super(service, callback, false);
        this.service = service;
        this.source = source;
        this.target = target;
    }

    public static InputStream openInput(Context context, String location) throws IOException {
        if (location.startsWith("content:")) {
            return context.getContentResolver().openInputStream(Uri.parse(location));
        }
        return new FileInputStream(location);
    }

    public static OutputStream openOutput(Context context, String location) throws IOException {
        if (location.startsWith("content:")) {
            // Mode "wt" truncates, so a shorter copy leaves none of the old content behind.
            return context.getContentResolver().openOutputStream(Uri.parse(location), "wt");
        }
        File file = new File(location);
        File parent = file.getParentFile();
        // A bare file name has no parent and needs no folders; if mkdirs fails, the
        // FileOutputStream constructor throws instead.
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(file);
    }

    @Override
    public final void execute() {
        boolean success = false;
        InputStream input = null;
        OutputStream output = null;
        try {
            input = openInput(this.service, this.source);
            // A copy onto its own source (the same canonical location) would empty it: no
            // output, so it fails.
            output = FileAccessUtils.getCanonicalLocation(this.service, this.source).equals(
                    FileAccessUtils.getCanonicalLocation(this.service, this.target)) ? null : openOutput(this.service, this.target);
            // The content resolver may give a null stream; a null on either side leaves success
            // false without copying.
            if (input != null && output != null) {
                BooleanHolder2 failed = new BooleanHolder2(Boolean.FALSE);
                AndroidUtils.copyStream(input, output, null, failed, 4);
                // The copy's outcome comes from the flag copyStream sets, not from a return value.
                success = !((Boolean) failed.value);
            }
        } catch (IOException e) {
            success = false;
        } finally {
            AndroidUtils.closeSilently(input);
            AndroidUtils.closeSilently(output);
        }
        // The result is built after the streams close, so it also exists after an IOException.
        this.result = new Bundle();
        this.result.putBoolean("success", success);
    }

    @Override
    public final Bundle getResult() {
        return this.result;
    }
}
