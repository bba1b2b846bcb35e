/*
 * Queued task that, under LockUtil's lock, either deletes or creates an empty file named by
 * fontName inside the book store's font cache folder. It records the outcome as a "success" flag
 * in its result bundle. The constructor fixes whether it deletes or creates. getResult hands back
 * the same bundle that execute fills.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.activity.ExtensionToggleCallback;
import kpw.ebook.service.EBookService;

public final class FontFileTask extends QueuedTask
{
    public final EBookService service;
    public final String fontName;
    public final boolean delete;
    public final Bundle result;

    public FontFileTask(EBookService eBookService, String s, boolean flag, ExtensionToggleCallback extensionToggleCallback)
    {
        super(eBookService, extensionToggleCallback, false);
        service = eBookService;
        fontName = s;
        delete = flag;
        result = new Bundle();
    }

    @Override
    public final Bundle getResult()
    {
        return result;
    }

    @Override
    public final void execute()
    {
        ReentrantLock reentrantlock = FontCache.lock;
        // When acquire fails nothing is done, so the bundle carries no "success" key at all.
        if (LockUtil.acquire(false))
        {
            try
            {
                BaseBundle basebundle = result;
                BookStore bookstore = service.createBinder();
                String s = fontName;
                boolean flag = delete;
                // The target is the cache folder for "font", with fontName appended as the file
                // name.
                File file = AndroidUtils.getCacheFile(1, bookstore.storage, "font");
                file = new File(file, s);
                if (flag)
                {
                    // The outcome of deleteRecursively is not checked, so success is set true
                    // afterwards whatever it did.
                    AndroidUtils.deleteRecursively(file);
                } else
                {
                    try
                    {
                        // Only a thrown error counts as failure, so a file that already existed is
                        // also reported as success.
                        file.createNewFile();
                    }
                    catch (Throwable throwable)
                    {
                        // a failed creation is reported as no success
                        basebundle.putBoolean("success", false);
                        return;
                    }
                }
                // Success is reported once the delete or creation completed.
                basebundle.putBoolean("success", true);
            }
            finally
            {
                // This runs in finally, so the early return after a failed creation also releases
                // the lock.
                LockUtil.release(false);
            }
            return;
        }
    }


}
