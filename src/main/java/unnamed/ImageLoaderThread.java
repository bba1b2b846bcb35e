package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import kpw.ebook.activity.ELibraryFragment;

/**
 * Worker thread of an ImageLoader: takes the queued requests one by one, decodes the bitmap (a
 * book cover for the library, the image file for the file picker) and shows it on the main
 * thread in the view, if the view still waits for it. Ends when the loader is shut down.
 */
public final class ImageLoaderThread extends Thread {
    public final ImageLoader loader;
    /**
     * Whether this thread leaves the recycle-only requests to the others.
     */
    public final boolean skipRecycleOnly;

    public ImageLoaderThread(final ImageLoader loader, final boolean skipRecycleOnly) {
        this.loader = loader;
        this.skipRecycleOnly = skipRecycleOnly;
    }

    @Override
    public final void run() {
        final ImageLoader loader = this.loader;
        while (true) {
            ImageRequest request = null;
            loader.lock.lock();
            try {
                while (!loader.shutdown && (request = loader.take(skipRecycleOnly)) == null) {
                    loader.notEmpty.awaitUninterruptibly();
                }
                if (loader.shutdown) {
                    return;
                }
            } finally {
                loader.lock.unlock();
            }
            final Bitmap bitmap = request.recycleOnly ? null : decode(request);
            if (bitmap != null) {
                final String key = request.bookId + ":" + request.width + ":" + request.height;
                if (loader.cache != null) {
                    synchronized (loader.cache) {
                        loader.cache.put(key, bitmap);
                    }
                }
                final ImageView view = request.getView();
                final Object tag = Long.valueOf(request.bookId);
                // The view is filled only while it still shows the same book.
                view.post(() -> {
                    if (tag.equals(view.getTag())) {
                        view.setTag(null);
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        }
    }

    /**
     * Decodes the bitmap of a request at its size in pixels; null when there is none or memory
     * ran out (the cache is then emptied).
     */
    public final Bitmap decode(final ImageRequest request) {
        final Context context = loader.context;
        final BooleanHolder2 memoryPressure = new BooleanHolder2(Boolean.FALSE);
        Bitmap bitmap;
        try {
            if (loader.mode == 0) {
                final int driveId = ((ELibraryFragment) loader.owner).mDriveId;
                int bucket = 0;
                while (bucket < MultiRoleHelper.coverWidths.length - 1
                        && MultiRoleHelper.coverWidths[bucket] < request.width) {
                    bucket++;
                }
                bitmap = BookMetadataHelper.loadCoverBitmap(context, BookMetadataHelper.getCoverDir(context, driveId),
                        BookMetadataHelper.getUserCoverDir(context, driveId), request.bookId, bucket,
                        request.bookDir, null, true, null, null, memoryPressure);
            } else {
                final float density = context.getResources().getDisplayMetrics().density;
                bitmap = BundleUtils.decodeBitmap(context, request.bookDir, (int) Math.ceil(request.width * density),
                        (int) Math.ceil(request.height * density), null, memoryPressure);
            }
        } catch (OutOfMemoryError e) {
            memoryPressure.value = Boolean.TRUE;
            bitmap = null;
        }
        if (Boolean.TRUE.equals(memoryPressure.value)) {
            loader.evictAll();
        }
        return bitmap;
    }
}
