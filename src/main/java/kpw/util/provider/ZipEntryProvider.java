package kpw.util.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import unnamed.BaseProvider;
import unnamed.ClosableThreadPoolExecutor;
import unnamed.DispatchRunnable;

/**
 * Serves entries of zip files as read-only pipes.
 */
public final class ZipEntryProvider extends BaseProvider {
	/**
	 * Shared by all instances, with a core of 1 thread, at most 20 threads, and extra idle threads
	 * ending after 3 seconds. The SynchronousQueue holds no tasks, so each execute needs a free or
	 * new thread.
	 */
	public static final ClosableThreadPoolExecutor executor;
	public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	static {
		final SynchronousQueue<Runnable> queue = new SynchronousQueue<Runnable>();
		executor = new ClosableThreadPoolExecutor(1, 20, 3, TimeUnit.SECONDS, queue);
		executor.setRejectedExecutionHandler(ClosableThreadPoolExecutor.threadFactory);
	}
		
	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
	
	@Override
	public final String getType(Uri uri) {
		String result = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			result = "vnd.android.cursor.item/vnd.kpw.util.zipEntry";
			break;
		}
		return result;
	}
	
	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		return null;
	}
	
	@Override
	public final boolean onCreate() {
		final Context context = getContext();
		
		final String name = context.getPackageName();
		
		final String authority = name + ".provider.zipEntry";
		uriMatcher.addURI(authority, "zipFile/*/zipEntry/*", 1);
		return true;
	}
	
	@Override
	public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Delegates with no cancellation signal.
		return openFile(uri, mode, null);
	}
	
	@Override
	public final ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
		ParcelFileDescriptor result = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			// Only read mode is served; other modes and unmatched URIs fall through to the base
			// openFile.
			if ("r".equals(mode)) {
				// The ids are taken from the encoded path and decoded here, so an id holding an
				// encoded slash stays one segment during matching.
				final Object[] segments = splitPathSegments(1, uri.getEncodedPath());
				final String leftId = (String) segments[1];
				final String zipFileId = Uri.decode(leftId);
				final String rightId = (String) segments[3];
				final String zipEntryId = Uri.decode(rightId);
				
				{
					// The entry is written into the pipe on a worker thread; the read end is returned.
					final ParcelFileDescriptor pipe[] = { null, null };
					try {
						final ParcelFileDescriptor[] tempPipe = ParcelFileDescriptor.createReliablePipe();
						pipe[0] = tempPipe[0];
						pipe[1] = tempPipe[1];
						final Runnable command = new DispatchRunnable(new Object[] { this, zipFileId, zipEntryId, pipe, signal }, (byte) 15);
						ZipEntryProvider.executor.execute(command);
					} catch (Throwable e) {
						if (pipe[0] != null) {
							try {
								pipe[0].close();
							} catch (Throwable ignored) {
							}
						}
						if (pipe[1] != null) {
							try {
								pipe[1].close();
							} catch (Throwable ignored) {
							}
						}
						// Both ends are closed first so that a failed pipe or submit leaks no
						// descriptors. The error is then rethrown as the only checked type
						// openFile declares.
						throw new FileNotFoundException(e.getMessage());
					}
					result = pipe[0];
				}
			}
			break;
		}
		if (result == null) {
			return super.openFile(uri, mode);
		} else {
			return result;
		}
	}
	
	@Override
	public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}
	
	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
