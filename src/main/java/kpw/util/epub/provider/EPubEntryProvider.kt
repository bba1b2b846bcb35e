package kpw.util.epub.provider

import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.util.Log
import unnamed.AuthorityResolver
import unnamed.BaseProvider
import unnamed.ClosableThreadPoolExecutor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit
import unnamed.LogTag
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import unnamed.BooleanHolder2
import unnamed.EpubSource
import unnamed.LockUtil
import unnamed.AndroidUtils

class EPubEntryProvider : BaseProvider() {
    companion object {
        /**
         * The pool lives in the companion object, so all provider instances share it: one core
         * thread, up to 20 threads, and idle extra threads end after 3 seconds.
         */
        private val executor = ClosableThreadPoolExecutor(1, 20, 3L, TimeUnit.SECONDS, SynchronousQueue())
    }

    class AuthorityProvider private constructor() : AuthorityResolver {
        override fun getAuthority(packageName: String): String {
            // For example, package "com.example" yields the authority
            // "com.example.provider.ePubEntry", which onCreate registers with the matcher.
            return "$packageName.provider.ePubEntry"
        }

        companion object {
            val resolver: AuthorityResolver = AuthorityProvider()
        }
    }

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        return openFile(uri, mode, null)
    }

    override fun openFile(uri: Uri, mode: String, signal: CancellationSignal?): ParcelFileDescriptor? {
        var descriptor: ParcelFileDescriptor? = null

        if (uriMatcher.match(uri) != 1 || "r" != mode) {
            return super.openFile(uri, mode)
        }

        // Path layout: book/<book location (file path or document URI)>/entry/<entryPath>
        val parts = splitPath(1, uri.encodedPath)
        // Indexes 1 and 3 are the book location and entry path segments; they are decoded because
        // they arrive percent-encoded in the encoded path.
        val bookId = Uri.decode(parts[1] as String)
        val entryPath = Uri.decode(parts[3] as String)

        var descriptors = arrayOfNulls<ParcelFileDescriptor>(2)
        try {
            // Before KitKat a plain pipe is used, and closeWithError on it cannot pass the failure
            // to the reader in the same way.
            descriptors = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ParcelFileDescriptor.createReliablePipe() else ParcelFileDescriptor.createPipe()
            // The arguments are positional, and openEntry reads them in this order: provider, book
            // id, entry path, pipe pair, signal.
            executor.execute(EntryOpenTask(this, bookId, entryPath, descriptors, signal))

            descriptor = descriptors[0]
        } catch (t: Throwable) {
            // Closing both ends on failure keeps descriptors from leaking, and
            // FileNotFoundException is the exception callers of openFile handle.
            AndroidUtils.closeSilently(descriptors[0])
            AndroidUtils.closeSilently(descriptors[1])

            throw FileNotFoundException(t.message)
        }

        return descriptor ?: super.openFile(uri, mode)
    }

    override fun onCreate(): Boolean {
        val resolver = AuthorityProvider.resolver
        uriMatcher.addURI(resolver.getAuthority(context!!.packageName), "book/*/entry/*", 1)
        return true
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            1 -> "vnd.android.cursor.item/vnd.kpw.ebook.ePubEntry"
            else -> null
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    /**
     * Each parameter is untyped and is cast by index in openEntry, so it must match the order used
     * in openFile.
     */
    private class EntryOpenTask(private vararg val params: Any?) : Runnable {
        override fun run() {
            openEntry(*params)
        }

        // Copies the entry into the write end of the pipe handed over by openFile.
        private fun openEntry(vararg os: Any?) {
            val provider = os[0] as EPubEntryProvider
            val bookId = os[1] as String
            val entryPath = os[2] as String
            // Index 1 is the write end, as created by the pipe call in openFile.
            val fileDescriptors = (os[3] as Array<*>)
                .filterIsInstance<ParcelFileDescriptor>()
                .toTypedArray()
            // The signal is passed only on Jelly Bean and later; otherwise copying cannot be
            // cancelled through it.
            val signal = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) os[4] as CancellationSignal? else null
            val cancelFlag = BooleanHolder2(false)

            var context: Context? = null
            var book: EpubSource? = null
            var entry: InputStream? = null
            var fos: FileOutputStream? = null

            try {
                context = provider.context!!

                book = LockUtil.openSource(context, bookId)
                entry = book.openStream(context, entryPath, signal, cancelFlag)

                if (entry == null) {
                    // The path is tried once as given and once decoded again, so for example
                    // "a%2520b" is retried as "a%20b".
                    entry = book.openStream(context, Uri.decode(entryPath), signal, cancelFlag)
                }

                if (entry == null) {
                    // Setting the flag lets the finally block close the pipe with an error, so the
                    // reader fails instead of seeing an empty entry.
                    cancelFlag.value = true
                    return
                }

                fos = FileOutputStream(fileDescriptors[1].fileDescriptor)
                AndroidUtils.copyStream(entry, fos, signal, cancelFlag, 4)
            } catch (t: Throwable) {
                cancelFlag.value = true
                Log.w(
                    "EPubEntryProvider",
                    LogTag.Messages2.format("OPEN_EPUB_ENTRY_EXCEPTION", entryPath, bookId, t.toString())
                )
            } finally {
                AndroidUtils.closeSilently(entry)
                AndroidUtils.closeSilently(fos)
                // A set flag means the entry was not delivered, so the reader gets an error.
                if (cancelFlag.value == true) runCatching { fileDescriptors[1].closeWithError("IO Error") } else AndroidUtils.closeSilently(fileDescriptors[1])
                // The book is closed last, after the entry stream opened from it.
                AndroidUtils.closeSilently(book)
            }
        }
    }
}
