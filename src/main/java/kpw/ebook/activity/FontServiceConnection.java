/*
 * Connection helper that binds the font list tab to EBookService through BoundServiceConnection.
 */
package kpw.ebook.activity;

import android.content.Context;
import android.content.Intent;

import kpw.ebook.service.EBookService;

import unnamed.BoundServiceConnection;

public final class FontServiceConnection extends BoundServiceConnection {
    public final Intent intent;

    public FontServiceConnection(AppFiles.FileListTab fragment) {
        super(0);
        // The intent is built once from the fragment's host context. createIntent hands back that
        // same object on every call.
        final Context context = fragment.getHostContext();
        intent = new Intent(context, EBookService.class);
    }

    @Override
    public final Intent createIntent() {
        return intent;
    }

}
