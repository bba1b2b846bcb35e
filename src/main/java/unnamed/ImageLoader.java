/*
 * Loads book cover images into ImageViews through a queue of pending requests, with an optional
 * in-memory bitmap cache. display sizes the view and shows a cached bitmap at once; otherwise it
 * shows a placeholder, enqueues a request and signals notEmpty. take hands out requests in queue
 * order to the threads created by start. queue and requests are guarded by lock and change
 * together, so each view has at most one pending request. A change of target size, start and
 * shutdown all drop cached bitmaps, and shutdown also empties the queue, sets the flag and wakes
 * every waiter.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kpw.ebook.activity.ELibraryFragment;

public final class ImageLoader {
    public final Context context;
    public final byte threadCount;
    public final boolean preferLast;
    public final ReentrantLock lock;
    public final Condition notEmpty;
    /**
     * Pending requests in arrival order; requests maps each ImageView to its entry in this list.
     */
    public final ArrayList queue;
    public final LinkedHashMap requests;
    public int height;
    public BitmapSizeCalculator cache;
    public Integer width;
    public boolean shutdown;
    /**
     * 1 when built for a file picker dialog, 0 when built for the library fragment.
     */
    public byte mode;

    public Object owner;

    public ImageLoader(Context activity, int threadCount, boolean preferLast) {
        activity.getClass();
        this.context = activity;
        this.threadCount = (byte) threadCount;
        this.preferLast = preferLast;

        this.lock = new ReentrantLock();
        this.notEmpty = this.lock.newCondition();

        this.queue = new ArrayList();
        this.requests = new LinkedHashMap();
        Object systemService = activity.getSystemService("activity");
        systemService.getClass();
        int memoryClass = ((ActivityManager) systemService).getMemoryClass();
        // bitmap cache takes 5% or 10% of the app's memory class
        if (memoryClass >= 24) {
            double d = memoryClass < 48 ? 0.05d : 0.1d;
            // The budget is the memory class in megabytes, converted to bytes and times the share:
            // memoryClass 32 gives 1677721 and 64 gives 6710886. Below 24, cache stays null, so
            // lookups return null and eviction does nothing.
            this.cache = new BitmapSizeCalculator((int) (1024.0d * d * 1024.0d * memoryClass), (byte) 0);
        }
    }

    public ImageLoader(FilePickerDialog dialog, Context context) {
        this(context, 1, false);
        context.getClass();
        this.mode = 1;
        this.owner = dialog;
    }

    public ImageLoader(ELibraryFragment owner, HostActivity hostActivity) {
        this(hostActivity, 3, true);
        this.mode = 0;
        this.owner = owner;
    }

    public final void enqueue(long j, int i, int i2, String bookDir, ImageView imageView, boolean recycleOnly) {
        LinkedHashMap linkedHashMap = this.requests;
        ReentrantLock lock2 = this.lock;
        lock2.lock();
        try {
            ImageRequest imageRequest = (ImageRequest) linkedHashMap.get(imageView);
            // A view that is already queued has its request rewritten in place, keeping its queue
            // position, so a reused view never holds two pending requests.
            if (imageRequest != null) {
                imageView.getClass();
                imageRequest.bookId = j;
                imageRequest.width = i;
                imageRequest.height = i2;
                imageRequest.bookDir = bookDir;
                imageRequest.view = imageView;
                imageRequest.recycleOnly = recycleOnly;
            } else {
                imageView.getClass();
                imageRequest = new ImageRequest();
                imageRequest.bookId = j;
                imageRequest.width = i;
                imageRequest.height = i2;
                imageRequest.bookDir = bookDir;
                imageRequest.view = imageView;
                imageRequest.recycleOnly = recycleOnly;
                this.queue.add(imageRequest);
                linkedHashMap.put(imageRequest.getView(), imageRequest);
            }
        } finally {
            lock2.unlock();
        }
    }

    public final void clear() {
        ReentrantLock lock2 = this.lock;
        lock2.lock();
        try {
            this.queue.clear();
            this.requests.clear();
        } finally {
            lock2.unlock();
        }
    }

    public final void evictAll() {
        if (this.cache != null) {
            synchronized (this.cache) {
                BitmapSizeCalculator bitmapSizeCalculator = this.cache;
                bitmapSizeCalculator.getClass();
                bitmapSizeCalculator.evictAll();
            }
        }
    }

    public final Bitmap getCachedBitmap(String str) {
        Object bitmap = null;
        if (this.cache != null) {
            synchronized (this.cache) {
                BitmapSizeCalculator bitmapSizeCalculator = this.cache;
                bitmapSizeCalculator.getClass();
                bitmap = bitmapSizeCalculator.get(str);
            }
        }
        return (Bitmap) bitmap;
    }

    public final ImageRequest take(boolean z) {
        ReentrantLock lock2 = this.lock;
        lock2.lock();
        try {
            ArrayList arrayList = this.queue;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                ImageRequest imageRequest = (ImageRequest) arrayList.get(i);
                // With z true, recycleOnly requests are skipped. The first other request is
                // removed from both queue and map and then returned; null means nothing was
                // eligible.
                if (!z || !imageRequest.recycleOnly) {
                    cancel(imageRequest.getView());
                    return imageRequest;
                }
            }
            return null;
        } finally {
            lock2.unlock();
        }
    }

    public final void setSize(int i, int i2) {
        ReentrantLock lock2 = this.lock;
        lock2.lock();
        try {
            // The first call, while width is still null, also resets. Queued requests and cached
            // bitmaps made for the old size are dropped.
            if (this.width == null || this.width.intValue() != i || this.height != i2) {
                this.width = Integer.valueOf(i);
                this.height = i2;
                clear();
                evictAll();
            }
        } finally {
            lock2.unlock();
        }
    }

    public final void cancel(ImageView imageView) {
        LinkedHashMap linkedHashMap = this.requests;
        ReentrantLock lock2 = this.lock;
        lock2.lock();
        try {
            ImageRequest imageRequest = (ImageRequest) linkedHashMap.get(imageView);
            if (imageRequest != null) {
                this.queue.remove(imageRequest);
                linkedHashMap.remove(imageRequest.getView());
            }
        } finally {
            lock2.unlock();
        }
    }

    public final void display(ImageView imageView, int i, int i2, long j, String bookDir, int i3) {
        imageView.getClass();
        setSize(i, i2);
        // The cache key is bookId:width:height, for example book 42 at 100 by 150 gives
        // "42:100:150".
        Bitmap cachedBitmap = getCachedBitmap(j + ":" + i + ":" + i2);
        // Any pending request for this view is dropped first, so a cache hit leaves no older
        // request queued for it.
        cancel(imageView);
        applyViewSize(imageView, i, i2);
        if (cachedBitmap != null) {
            imageView.setTag(null);
            imageView.setImageBitmap(cachedBitmap);
            return;
        }
        // The tag holds the book id only while a load is pending; a cache hit clears it to null.
        imageView.setTag(Long.valueOf(j));
        Drawable drawable = null;
        Context context = this.context;
        context.getClass();
        boolean oom = false;
        try {
            drawable = context.getDrawable(i3);
        } catch (OutOfMemoryError oOM) {
            oom = true;
        } catch (Throwable unused) {
        }
        Drawable drawable2 = drawable;
        // out of memory: free the bitmap cache and load the placeholder again
        if (oom) {
            evictAll();
            drawable2 = BundleUtils.loadDrawable(context, i3);
        }
        imageView.setImageDrawable(drawable2);
        ReentrantLock lock2 = this.lock;
        // lock is reentrant, so enqueue can take it again inside; signal wakes one waiter on
        // notEmpty.
        lock2.lock();
        try {
            enqueue(j, i, i2, bookDir, imageView, false);
            this.notEmpty.signal();
        } finally {
            lock2.unlock();
        }
    }

    public final void applyViewSize(ImageView imageView, int i, int i2) {
        float f = this.context.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.getClass();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
        // Sizes are in dp and are rounded up to pixels, so density 1.5 turns 75 into ceil(112.5) =
        // 113. The view must have LinearLayout params, or the cast throws.
        layoutParams2.width = (int) Math.ceil(f * i);
        layoutParams2.height = (int) Math.ceil(f * i2);
    }

    public final void start() {
        this.shutdown = false;
        evictAll();
        // threadCount 1 from the file picker constructor gives one thread with the flag false; the
        // library constructor starts 3 threads and flags index 2.
        for (int i = 0; i < this.threadCount; i++) {
            // with preferLast set, the last of several threads gets the flag
            boolean lastThread = this.preferLast && this.threadCount > 1 && i == this.threadCount - 1;
            new ImageLoaderThread(this, lastThread).start();
        }
    }

    public final void shutdown() {
        ReentrantLock lock2 = this.lock;
        lock2.lock();
        try {
            clear();
            this.shutdown = true;
            this.notEmpty.signalAll();
        } finally {
            lock2.unlock();
        }
        // Eviction runs after the lock is released, under the cache's own monitor.
        evictAll();
    }
}
