/*
 * Reads entries from a zip archive opened from the inherited source, moving forward through it and
 * never seeking. openArchive wraps the file in a Commons Compress ZipArchiveInputStream above API
 * 27, or in a java.util.zip ZipInputStream otherwise. findEntry steps to the next entry,
 * queryEntry scans from the start for a name, and openFile returns the reader's stream positioned
 * at the wanted entry. archive, fileStream and currentEntry are shared state that reset clears
 * together. In findEntry and queryEntry, failures are caught, and an IOException sets
 * resultHolder.ioFailed.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.CancellationSignal;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public final class ZipFontLoader extends EpubSource {
	public ZipStreamReader archive;
	public FileInputStream fileStream;
	public ArchiveEntryWrapper currentEntry;

	@Override
	public final boolean closeForeignStream(InputStream inputStream) {
		ZipStreamReader reader = this.archive;
		// With no archive open, nothing is closed and false is returned. Otherwise a null stream
		// or any stream other than the reader's two is closed, and true is returned.
		if (reader != null) {
			if (inputStream == null
					|| inputStream != ((ZipArchiveInputStream) reader.archiveStream)
					&& inputStream != ((ZipInputStream) reader.zipStream)) {
				AndroidUtils.closeSilently(inputStream);
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public final ArchiveEntryWrapper findEntry(Context context, ResultHolder resultHolder, boolean reopen) {
		// Reopening restarts the archive, so the next entry returned is the first one.
		if (reopen) {
			openArchive(context, resultHolder);
		}
		try {
			ZipStreamReader reader = this.archive;
			if (reader == null) {
				// With no archive, the last entry found (possibly null) is returned again without
				// advancing.
				return this.currentEntry;
			}
			ArchiveEntryWrapper entry = reader.nextEntry();
			this.currentEntry = entry;
			if (entry != null) {
				return entry;
			}
			// At the end of the archive, reset closes everything and clears currentEntry, so null
			// is returned.
			reset();
			return this.currentEntry;
		} catch (Throwable t) {
			if (resultHolder != null && (t instanceof IOException)) {
				resultHolder.ioFailed = Boolean.TRUE;
			}
			reset();
			return null;
		}
	}

	@Override
	public final ArchiveEntryWrapper queryEntry(Context context, CancellationSignal cancellationSignal, ResultHolder resultHolder, String... names) {
		try {
			// openArchive resets first, so every scan starts at the first entry and can find names
			// that lie before the previous position.
			if (openArchive(context, resultHolder)) {
				ZipStreamReader reader = this.archive;
				ArchiveEntryWrapper entry = reader.nextEntry();
				while (true) {
					if (entry == null) {
						break;
					}
					if (cancellationSignal != null) {
						// A cancellation throws OperationCanceledException, which the catch below
						// swallows; the method then resets and returns null.
						cancellationSignal.throwIfCanceled();
					}
					String entryName = entry.getName2();
					// Names are compared exactly and case-sensitively, and the first entry
					// matching any of them wins.
					for (String name : Arrays.copyOf(names, names.length)) {
						if (entryName.equals(name)) {
							this.currentEntry = entry;
							return this.currentEntry;
						}
					}
					ZipStreamReader nextReader = this.archive;
					entry = nextReader.nextEntry();
				}
			}
		} catch (Throwable t) {
			if (resultHolder != null && (t instanceof IOException)) {
				resultHolder.ioFailed = Boolean.TRUE;
			}
		}
		// This is reached on no match, on failure or on cancellation; reset has just cleared
		// currentEntry, so the result is null.
		reset();
		return this.currentEntry;
	}

	@Override
	public final InputStream openFile(Context context, String name, CancellationSignal cancellationSignal, ResultHolder resultHolder) {
		try {
			ZipStreamReader reader = this.archive;
			// If the open stream reports no bytes available, the archive is dropped, so the lookup
			// below reopens the file.
			if (reader != null && (Build.VERSION.SDK_INT > 27 ? ((ZipArchiveInputStream) reader.archiveStream).available() : ((ZipInputStream) reader.zipStream).available()) <= 0) {
				reset();
			}
		} catch (Throwable t) {
			reset();
		}
		// A matching currentEntry is reused without a rescan. Any other name triggers queryEntry
		// from the archive's start, and a null name yields null.
		ArchiveEntryWrapper entry = (name == null || this.currentEntry == null) ? name != null ? queryEntry(context, cancellationSignal, resultHolder, name) : null : name.equals(this.currentEntry.getName2()) ? this.currentEntry : queryEntry(context, cancellationSignal, resultHolder, name);
		if (entry != null) {
			this.currentEntry = entry;
			ZipStreamReader reader = this.archive;
			// The stream returned is the reader's own stream, which closeForeignStream refuses to
			// close.
			return reader.getStream();
		}
		return null;
	}

	@Override
	public final void reset() {
		ZipStreamReader reader = this.archive;
		if (reader != null) {
			// The archive stream is closed before the underlying file stream, and then all three
			// fields are cleared together.
			AndroidUtils.closeSilently(reader.getStream());
		}
		AndroidUtils.closeSilently(this.fileStream);
		this.archive = null;
		this.fileStream = null;
		this.currentEntry = null;
	}

	public final boolean openArchive(Context context, ResultHolder resultHolder) {
		reset();
		FileInputStream openInputStream = AndroidUtils.openInputStream(4, resultHolder, context, this.source);
		this.fileStream = openInputStream;
		if (openInputStream != null) {
			ZipStreamReader reader = new ZipStreamReader();
			if (Build.VERSION.SDK_INT > 27) {
				reader.archiveStream = new ZipArchiveInputStream(openInputStream);
			} else {
				reader.zipStream = new ZipInputStream(openInputStream);
			}
			this.archive = reader;
		}
		// This returns true only when the file stream opened; otherwise archive stays null after
		// the reset.
		return this.archive != null;
	}
}
