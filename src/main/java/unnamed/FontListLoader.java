/*
 * Queued task that fetches font lists from the EBookService binder and packs them into a Bundle.
 * execute asks for the full list first when includeAll is set, then the short list, both while
 * holding LockUtil's lock. If the lock cannot be taken, nothing is fetched and result stays null.
 * getResult returns whatever execute stored.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.service.EBookService;

public final class FontListLoader extends QueuedTask {

    public final boolean includeAll;
    public final int fontIndex;
    public final boolean includeHidden;

    public final EBookService service;

    public Bundle result;

    @Override
    public final void execute() {
        ReentrantLock lock = FontCache.lock;
        Bundle[] shortArray = null, allArray = null;
        // A failed tryLock skips both binder calls, so shortArray stays null and no result is
        // built.
        if (LockUtil.tryLock(false)) {
            try {
                if (includeAll) {
                    allArray = service.createBinder().getFonts(fontIndex, true, includeHidden);
                }
                shortArray = service.createBinder().getFonts(fontIndex, false, includeHidden);
            }
            finally {
                // Unlocking in finally releases the lock even when a binder call throws.
                LockUtil.unlock(false);
            }
        }

        // The full list is only published beside the short one; a null short list leaves result
        // null even when the full list was fetched.
        if (shortArray != null) {
            result = new Bundle();
            result.putParcelableArray("fontsShort", shortArray);
            if (allArray != null) {
                result.putParcelableArray("fontsAll", allArray);
            }
        }
    }

    @Override
    public final Bundle getResult() {
        return result;
    }

    public FontListLoader(final EBookService service,
            final int fontIndex,
            final boolean includeAll,
            final boolean includeHidden,
            final ResultCallback2 context
    ) {
        super(service, context, false);
        this.service = service;
        this.fontIndex = fontIndex;
        this.includeAll = includeAll;
        this.includeHidden = includeHidden;
    }
}
