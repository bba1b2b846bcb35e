package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.UriPermission
import android.content.res.Configuration
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.Typeface
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.provider.DocumentsContract
import android.system.Os
import android.view.View
import android.webkit.MimeTypeMap
import androidx.constraintlayout.core.LinearSystem
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import androidx.room.util.TableInfo.Index as IndexInfo
import androidx.work.Configuration as WorkSettings
import androidx.work.Logger as FileLogger
import androidx.work.impl.WorkContinuationImpl as WorkerSpecHolder
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import java.io.File
import java.io.FileOutputStream
import java.text.MessageFormat
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kpw.ebook.activity.EBookEditFragment
import kpw.ebook0.R

/**
 * Abstract callback base that pairs view drag hooks (capture, position, release, clamping) with
 * font retrieval results. Subclasses must supply the abstract members, while the open ones default
 * to doing nothing, returning 0 or keeping the current top. The companion object holds the static
 * storage helpers that the rest of the file describes.
 */
abstract class DocumentStorageUtils : FileStorageCallback {
    open val viewDragRangeVertical: Int get() = 0
    open fun onEdgeLockChanged(i: Int) {}
    open fun onEdgeTouched(i: Int, i1: Int) {}
    abstract fun onFontRetrieved(typeface: Typeface?)
    abstract fun onFontRetrievalFailed(i: Int)

    open fun viewDragRangeHorizontal(view: View): Int = 0

    open fun onViewDragStateIdle() {
    }

    open fun onViewCaptured(capturedChild: View, activePointerId: Int) {}

    abstract fun onViewPositionChanged(changedView: View?, left: Int, top: Int)

    abstract fun onViewReleased(releasedChild: View, xVel: Float, yVel: Float)
    abstract fun clampViewLeft(child: View, left: Int): Int
    /**
     * The default keeps the child's current top, so unless a subclass overrides this, a drag never
     * changes the vertical position.
     */
    open fun clampViewTop(child: View, top: Int): Int = child.top
    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean
    open fun notifyFontLoaded(i: Int) {
        // Posting to a Handler on the main Looper runs the listener on the UI thread, whatever
        // thread calls notifyFontLoaded.
        Handler(Looper.getMainLooper()).post(CancelClickListener(this, i, 0.toByte()))
    }

    companion object {
        /**
         * Fallback table of lowercase extension and MIME type pairs. getMimeTypesForFileName reads
         * it only when MimeTypeMap gives no type that getMimeTypeInfo accepts. The first row whose
         * extension matches wins.
         */
        @JvmField
        val EXTENSION_MIME_TYPES: Array<Array<String?>> = arrayOf<Array<String?>>(
            arrayOf<String?>("otf", "font/otf"),
            arrayOf<String?>("sfnt", "font/sfnt"),
            arrayOf<String?>("ttf", "font/ttf"),
            arrayOf<String?>("woff", "font/woff"),
            arrayOf<String?>("woff2", "font/woff2"),
            arrayOf<String?>("ogg", "audio/ogg"),
            arrayOf<String?>("oga", "audio/ogg"),
            arrayOf<String?>("au", "audio/basic"),
            arrayOf<String?>("snd", "audio/basic"),
            arrayOf<String?>("mid", "audio/mid"),
            arrayOf<String?>("rmi", "audio/mid"),
            arrayOf<String?>("mp3", "audio/mpeg"),
            arrayOf<String?>("mp4a", "audio/mp4"),
            arrayOf<String?>("aif", "audio/x-aiff"),
            arrayOf<String?>("aifc", "audio/x-aiff"),
            arrayOf<String?>("aiff", "audio/x-aiff"),
            arrayOf<String?>("wav", "audio/vnd.wav"),
            arrayOf<String?>("weba", "audio/webm"),
            arrayOf<String?>("wmv", "video/x-ms-wmv"),
            arrayOf<String?>("flv", "video/x-flv"),
            arrayOf<String?>("mp4", "video/mp4"),
            arrayOf<String?>("ts", "video/MP2T"),
            arrayOf<String?>("3gp", "video/3gpp"),
            arrayOf<String?>("mov", "video/quicktime"),
            arrayOf<String?>("avi", "video/x-msvideo"),
            arrayOf<String?>("ogv", "video/ogg"),
            arrayOf<String?>("webm", "video/webm"),
            arrayOf<String?>("xpgt", "application/vnd.adobe-page-template+xml")
        )
        /**
         * Exact-match rows hold a MIME type, a replacement type or null, and a charset.
         * getMimeTypeInfo checks these before the prefix rules, so text/html is reported as
         * application/xhtml+xml with utf-8.
         */
        @JvmField
        val MIME_TYPE_RULES: Array<Array<String?>> = arrayOf<Array<String?>>(
            arrayOf<String?>("image/svg+xml", null, "utf-8"),
            arrayOf<String?>("text/css", null, "utf-8"),
            arrayOf<String?>("application/json", null, "utf-8"),
            arrayOf<String?>("application/vnd.adobe-page-template+xml", null, "utf-8"),
            arrayOf<String?>("application/xhtml+xml", null, "utf-8"),
            arrayOf<String?>("text/html", "application/xhtml+xml", "utf-8")
        )
        /**
         * Prefix rows have no replacement and no charset, so any image, audio, video or font type
         * passes through unchanged with a null charset.
         */
        @JvmField
        val MIME_PREFIX_RULES: Array<Array<String?>> = arrayOf<Array<String?>>(
            arrayOf<String?>("image/", null, null),
            arrayOf<String?>("audio/", null, null),
            arrayOf<String?>("video/", null, null),
            arrayOf<String?>("font/", null, null)
        )
        @JvmField
        val REMOVED_TASK_STATE: LiteralMatcher = LiteralMatcher("REMOVED_TASK", 1.toByte())
        @JvmField
        val CLOSED_EMPTY_STATE: LiteralMatcher = LiteralMatcher("CLOSED_EMPTY", 1.toByte())
        @JvmField
        val enabledFlags: BooleanArray = BooleanArray(3)
        @JvmField
        val defaultSeed: WorkerParams = WorkerParams(10.toByte())
        /**
         * A missing column (index -1) and an SQL NULL both give back the default, so callers can
         * read optional provider columns without checking first.
         */
        @JvmStatic
        fun getStringColumn(cursor: Cursor, columnName: String, default: String?): String? {
            val columnIndex: Int = cursor.getColumnIndex(columnName)
            return if ((columnIndex < 0) || cursor.isNull(columnIndex)) default else cursor.getString(columnIndex)
        }
        @JvmStatic
        fun getExternalStorageRoots(context: Context): Array<String?> {
            val roots: MutableList<String?> = ArrayList<String?>()
            val dirs: Array<File?> = context.getExternalFilesDirs(null)
            for (dir in dirs) {
                if (dir != null) {
                    roots.add(
                        AndroidUtils.getCanonicalPathSafe(
                            context,
                            dir.path
                        )
                    )
                }
            }
            return roots.toTypedArray()
        }
        @JvmStatic
        fun getDisplayName(context: Context, uriString: String): String {
            val resolved: String = resolvePathUri(context, uriString)
            var label: String? = null
            // In legacy mode the primary root is compared as a canonical file path. In document
            // mode it is compared as the external-storage document URI for "primary:", the same
            // form resolvePathUri produced.
            if (isLegacyPath(context, resolved)) {
                val root: String? = AndroidUtils.getCanonicalPathSafe(
                    context,
                    Environment.getExternalStorageDirectory().path
                )
                label = if ((resolved == root)) {
                    context.getString(R.string.kpw_util_view_label_primaryExternal)
                } else {
                    findStorageLabel(context, resolved)
                }
            } else {
                label = if (resolved == toDocumentUri(context, "primary:")) {
                    context.getString(R.string.kpw_util_view_label_primaryExternal)
                } else {
                    findStorageLabel(context, resolved)
                }
            }

            if (label != null) {
                return label
            }

            // The raw uriString is tested here, not the resolved value, so the File name comes
            // from the path exactly as the caller gave it.
            if (isLegacyPath(context, uriString)) {
                val file: File = File(uriString)
                var name: String = file.getName()
                if ((name.length == 0)) {
                    name = context.getString(R.string.kpw_util_view_label_device)
                }
                return name
            }

            // With includeChild true, the path is rewritten under a persisted tree grant where one
            // matches, which lets the display-name query go through that grant.
            val treeUri: Uri = getUriForPath(context, uriString, true)
            val documentId: String = DocumentsContract.getDocumentId(treeUri)

            val projection: Array<String?> = arrayOf<String?>(
                DocumentsContract.Document.COLUMN_DISPLAY_NAME
            )
            // 448 has bits 64 and 128 set, so queryWithDefaults forces refresh and the wait for
            // loading off whatever the two false flags say. A failed query just leaves the cursor
            // null.
            val cursor: Cursor? = queryWithDefaults(
                context,
                treeUri,
                projection,
                null,
                false,
                false,
                448
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    label = getStringColumn(
                        cursor,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                        null
                    )
                }
                cursor.close()
            }

            // When the provider gives no name, "primary:Books/Fiction" falls back to "Fiction".
            return label ?: getLastPathSegment(documentId)
        }
        /**
         * Compares the canonical form of each app external files folder with locationPath. For
         * example, a match at index 0 gives the plain app label, and a match at index 2 formats
         * the numbered label with 3. Null entries are skipped, and no match returns null.
         */
        private fun findStorageLabel(context: Context, locationPath: String?): String? {
            val storages: Array<File?> = context.getExternalFilesDirs(null)

            for (i in storages.indices) {
                val storage: File = storages[i] ?: continue
                var path: String
                try {
                    path = storage.canonicalPath
                } catch (e: Throwable) {
                    path = storage.path
                }

                if (locationPath == path) {
                    if (i == 0) {
                        return context.getString(R.string.kpw_util_view_label_app)
                    } else {
                        return MessageFormat.format(
                            context.getString(R.string.kpw_util_view_label_appN),
                            i + 1
                        )
                    }
                }
            }
            return null
        }
        /**
         * Takes the text after the last slash, or after the colon when there is no slash. For
         * example, "primary:Books/Fiction" gives "Fiction" and "primary:Books" gives "Books". When
         * the separator is the last character, as in "primary:", the whole id comes back
         * unchanged.
         */
        @JvmStatic
        fun getLastPathSegment(documentId: String): String {
            var index: Int = documentId.lastIndexOf("/")
            if (index < 0) {
                index = documentId.lastIndexOf(":")
            }

            if ((index >= 0) && (index < documentId.length - 1)) {
                return documentId.substring(index + 1)
            } else {
                return documentId
            }
        }
        @JvmStatic
        fun getMimeTypesForFileName(fileName: String): Array<String?>? {
            val extensions: Array<String> = fileName.split("\\.".toRegex())
                .dropLastWhile { e -> e.isEmpty() }
                .toTypedArray()

            if (extensions.size <= 1) {
                return null
            }

            val lowerCase: String = extensions[extensions.size - 1].lowercase(Locale.ROOT)
            val typeMap: MimeTypeMap = MimeTypeMap.getSingleton()
            // The MimeTypeMap answer counts only if it matches a rule. For example, a type like
            // application/pdf matches none, so the fallback table is searched next, and a null
            // from either step gives null overall.
            var firstType: Array<String?>? = getMimeTypeInfo(typeMap.getMimeTypeFromExtension(lowerCase))
            if (firstType == null) {
                var override: String? = null

                for (i in 0..<EXTENSION_MIME_TYPES.size) {
                    val rule: Array<String?> = EXTENSION_MIME_TYPES[i]
                    if (objectsEqual(rule[0], lowerCase)) {
                        override = rule[1]
                        break
                    }
                }

                firstType = getMimeTypeInfo(override)
            }

            return firstType
        }
        @JvmStatic
        fun getMimeTypeInfo(mimeType: String?): Array<String?>? {
            if ((mimeType == null) || (mimeType.length == 0)) {
                return null
            }

            var matchedRule: Array<String?>? = null
            for (i in 0..<MIME_TYPE_RULES.size) {
                matchedRule = MIME_TYPE_RULES[i]
                if (objectsEqual(matchedRule[0], mimeType)) {
                    break
                }
                // Clearing the variable on every miss means a loop that matches nothing leaves it
                // null, so the prefix rules get checked.
                matchedRule = null
            }

            if (matchedRule == null) {
                for (i in 0..<MIME_PREFIX_RULES.size) {
                    val rule: Array<String?> = MIME_PREFIX_RULES[i]
                    if (mimeType.startsWith(rule[0]!!)) {
                        matchedRule = rule
                        break
                    }
                }
            }

            if (matchedRule != null) {
                var override: String? = matchedRule[1]
                if (override == null) {
                    override = mimeType
                }
                return arrayOf<String?>(override, matchedRule[2])
            } else {
                return null
            }
        }
        @JvmStatic
        fun getParentUriString(context: Context, uriString: String): String {
            if (isLegacyPath(context, uriString)) {
                val file = File(uriString)
                val parent: String? = file.parent
                return parent ?: ""
            }
            var asUriString: String = uriString
            val requestedUri: Uri
            if (asUriString.startsWith("content://")) {
                requestedUri = Uri.parse(asUriString)
            } else {
                asUriString = toDocumentUri(context, asUriString)
                requestedUri = Uri.parse(asUriString)
            }

            var result: String? = null
            if (DocumentsContract.isDocumentUri(context, requestedUri)) {
                val documentId: String = DocumentsContract.getDocumentId(requestedUri)
                // An id ending in ":" is a volume root, so there is no parent and the result stays
                // "".
                if (!documentId.endsWith(":")) {
                    // For example, "primary:Books/Fiction" cuts at the slash to give
                    // "primary:Books". "primary:Books" has no slash, so the index moves past the
                    // colon to keep "primary:".
                    var index: Int = documentId.lastIndexOf("/")
                    if (index < 0) {
                        index = documentId.lastIndexOf(":")
                        if (index >= 0) {
                            index++
                        }
                    }

                    if (index >= 0) {
                        val part: String = documentId.substring(0, index)
                        // A tree URI input keeps its tree in the parent URI, so the parent is
                        // reached through the same grant. A plain document URI input gives a plain
                        // document URI on the same authority.
                        val parentUri: Uri =
                            if (DocumentsContract.isTreeUri(requestedUri))
                                DocumentsContract.buildDocumentUriUsingTree(
                                    requestedUri,
                                    part
                                )
                            else
                                DocumentsContract.buildDocumentUri(
                                    requestedUri.getAuthority(),
                                    part
                                )
                        result = parentUri.toString()
                    }
                }
            }

            return result ?: ""
        }
        @JvmStatic
        fun resolveDocumentTarget(
            context: Context,
            uriString: String?,
            directoryName: String?,
            unchanged: ResultHolder?
        ): BookEntry {
            val isLegacy: Boolean = isLegacyPath(context, uriString)
            var resultUri = uriString
            var isUnchanged: Boolean = false

            if (!isLegacy) {
                val requestedNull = directoryName.isNullOrEmpty()

                val uri: Uri = Uri.parse(uriString)
                val result: Uri
                val isTree: Boolean = DocumentsContract.isTreeUri(uri)
                if (isTree) {
                    val labeled: String? = DocumentsContract.getTreeDocumentId(uri)
                    result = DocumentsContract.buildDocumentUriUsingTree(
                        uri,
                        if (requestedNull) labeled else directoryName
                    )
                    // Comparing against the tree's root id means a tree URI that points at a child
                    // document is still judged by its root id.
                    if (!requestedNull && !objectsEqual(labeled, directoryName)) {
                        isUnchanged = true
                    }
                } else {
                    val documentId: String? = DocumentsContract.getDocumentId(uri)
                    result = DocumentsContract.buildDocumentUri(
                        uri.authority,
                        if (requestedNull) documentId else directoryName
                    )
                    if (!requestedNull && !objectsEqual(documentId, directoryName)) {
                        isUnchanged = true
                    }
                }

                resultUri = result.toString()
            }

            if (unchanged != null) {
                unchanged.value = isUnchanged
            }
            return BookEntry(
                12,
                null,
                context,
                resultUri
            )
        }
        @JvmStatic
        fun toDocumentId(activity: HostActivity, uriString: String?): String? {
            // The non-null assertion runs only when isLegacyPath is false, and in that case
            // usesSafStorage held, so a null string throws here.
            if (!isLegacyPath(activity, uriString) && uriString!!.startsWith("content://")) {
                val uri: Uri = Uri.parse(uriString)
                if (DocumentsContract.isDocumentUri(activity, uri)) {
                    return DocumentsContract.getDocumentId(uri)
                }
            }
            return uriString
        }
        @JvmStatic
        fun readDarkModePreference(prefs: SharedPreferences): Int {
            var darkMode: Int = prefs.getInt("mode", -1)
            if (darkMode == -1) {
                if (prefs.contains("darkMode")) {
                    darkMode = if (prefs.getBoolean("darkMode", true)) 0 else 1
                } else {
                    darkMode = DarkModeLock.defaultMode
                }

                val editor: SharedPreferences.Editor = prefs.edit()
                editor.remove("darkMode")
                    .putInt("mode", darkMode)
                // apply() writes to disk asynchronously, but the in-memory preferences change at
                // once, so an immediate second read already sees "mode".
                editor.apply()
            }

            return darkMode
        }
        @JvmStatic
        fun findPersistedTreeUri(
            context: Context,
            docIdOrUri: String?,
            unchanged: ResultHolder?
        ): Uri {
            // Every input, whether a document id, a tree document URI or a plain document URI,
            // becomes a plain document URI first, so ids and authorities compare the same way.
            val inputUri: Uri = Uri.parse(toDocumentUri(context, docIdOrUri))
            var matchedUri: Uri? = null
            val aospTree: Uri = DocumentsContract.buildTreeDocumentUri(
                "com.android.externalstorage.documents",
                "primary:"
            )
            var parentWrite: Boolean? = null

            val permissions: List<UriPermission> = context.getContentResolver().persistedUriPermissions
            for (permission in permissions) {
                val candidate: Uri = permission.uri
                if (!permission.isReadPermission) {
                    continue
                }

                if (!DocumentsContract.isTreeUri(candidate)) {
                    continue
                }

                // getDocumentId succeeds only for URIs with a document part. So this continue
                // skips grants stored as tree-document URIs, and only bare tree grants reach the
                // catch block that matches them.
                try {
                    DocumentsContract.getDocumentId(candidate)
                    continue
                } catch (_: Throwable) {
                    val allowed: Boolean
                    allowed = if (objectsEqual(
                            candidate.authority,
                            inputUri.authority
                        )
                    ) {
                        val inputId: String = DocumentsContract.getDocumentId(inputUri)
                        val treeId: String = DocumentsContract.getTreeDocumentId(candidate)
                        var isChild: Boolean = false

                        var skipped = true
                        // From API 29 the provider itself is asked whether the input is under the
                        // tree's root document. If that call throws, skipped stays true and the id
                        // comparison below decides.
                        if (Build.VERSION.SDK_INT >= 29) {
                            try {
                                isChild =
                                    DocumentsContract.isChildDocument(
                                        context.getContentResolver(),
                                        DocumentsContract.buildDocumentUriUsingTree(
                                            candidate,
                                            treeId
                                        ),
                                        inputUri
                                    )
                                skipped = false
                            } catch (_: Throwable) {
                                isChild = false
                            }
                        }

                        // Without a provider answer, fall back to comparing the document ids.
                        if (Build.VERSION.SDK_INT < 29 || skipped) {
                            var childResult: Bundle? = null
                            // For this one authority, a provider call can confirm the parent and
                            // child relation even when the ids do not share a prefix.
                            if ("kpw.ebook.calibre.documents" ==
                                candidate.authority
                            ) {
                                val request = Bundle()
                                request.putString("parentDocumentId", treeId)
                                request.putString("childDocumentId", inputId)
                                childResult = context.getContentResolver().call(
                                    FileStorageCallback.CONTENT_URI,
                                    "kpw.ebook.calibre.isChildDocument",
                                    null,
                                    request
                                )
                            }

                            // A root id ending in ":" covers every id that starts with it, so
                            // "primary:" contains "primary:Books/a.epub". Otherwise a slash is
                            // required, so "primary:Books" contains "primary:Books/a.epub" but not
                            // "primary:Books2/x". An exact match always counts.
                            val hasTrailingSlash: Boolean = treeId.endsWith(":")
                            if (((childResult != null) && childResult.getBoolean("isChildDocument"))
                                || objectsEqual(inputId, treeId)
                            ) {
                                isChild = true
                            } else if (hasTrailingSlash && inputId.startsWith(
                                    treeId
                                )
                            ) {
                                isChild = true
                            } else {
                                isChild = !hasTrailingSlash && inputId.startsWith("$treeId/")
                            }
                        }
                        isChild
                    } else {
                        false
                    }

                    // The first containing grant wins, so the order of persistedUriPermissions
                    // decides between nested trees.
                    if (allowed) {
                        val writePermission: Boolean = permission.isWritePermission
                        if (unchanged != null) {
                            unchanged.value = writePermission
                        }
                        matchedUri = candidate
                        break
                    }

                    // Remembers the write flag of a grant for the whole primary volume. This is
                    // the fallback when no grant contains the input.
                    if (("com.android.externalstorage.documents" == inputUri.authority)
                        && objectsEqual(
                            candidate.toString(),
                            aospTree.toString()
                        )
                    ) {
                        parentWrite = permission.isWritePermission
                    }
                    continue
                }
            }

            // If nothing matched but a primary-root grant was seen, the primary tree is used and
            // its write flag is reported. Otherwise tree takes the matched grant, or null, and
            // then the plain document URI is returned unchanged.
            var tree: Uri? = aospTree
            if (matchedUri == null && (parentWrite != null)) {
                if (unchanged != null) {
                    unchanged.value = parentWrite
                }
            } else {
                tree = matchedUri
            }

            var result: Uri = inputUri
            if (tree != null) {
                val documentId: String? = DocumentsContract.getDocumentId(inputUri)
                result = DocumentsContract.buildDocumentUriUsingTree(tree, documentId)
            }
            return result
        }
        @JvmStatic
        fun getUriForPath(context: Context, pathOrUriString: String, includeChild: Boolean): Uri {
            if (isLegacyPath(context, pathOrUriString)) {
                if (includeChild) {
                    // toRealPath already returns a tree URI string when a volume root matches.
                    // Passing it through findPersistedTreeUri normalises it to a plain document
                    // URI and then looks up the grant again.
                    val childPathName: String? = toRealPath(context, pathOrUriString, true)
                    val tree = findPersistedTreeUri(context, childPathName, null)
                    return tree
                } else {
                    return Uri.fromFile(File(pathOrUriString))
                }
            } else if (includeChild) {
                val rootUri: Uri = findPersistedTreeUri(context, pathOrUriString, null)
                return rootUri
            } else {
                return Uri.parse(toDocumentUri(context, pathOrUriString))
            }
        }
        @JvmStatic
        fun getStorageVolumeBundles(context: Context): ArrayList<Bundle> {
            var path: String

            val bundles: ArrayList<Bundle> = ArrayList<Bundle>()

            var bundle = Bundle()
            val internalStorage: File = Environment.getExternalStorageDirectory()
            try {
                path = internalStorage.canonicalPath
            } catch (e: Throwable) {
                path = internalStorage.path
            }
            bundle.putString(
                "fileRootPath",
                normalizePath(path)
            )
            bundle.putString("docRootPath", "primary:")
            bundles.add(bundle)

            val storages: Array<File?> = context.getExternalFilesDirs(null)
            // The loop starts at 1 because index 0 is the primary volume, which the first bundle
            // already covers using the external storage directory.
            for (i in 1..<storages.size) {
                val storage: File? = storages[i]
                if (storage == null) {
                    continue
                }

                try {
                    path = storage.canonicalPath
                } catch (e: Throwable) {
                    path = storage.path
                }

                // For example, "/storage/ABCD-1234/Android/data/pkg/files" gives the root
                // "/storage/ABCD-1234", which becomes "/storage/ABCD-1234/" with the id prefix
                // "ABCD-1234:". A path with no "/Android/" after position 0 is skipped.
                val androidIndex: Int = path.indexOf("/Android/")
                var rootPath: String? = null
                if (androidIndex > 0) {
                    rootPath = path.substring(0, androidIndex)
                }

                if (rootPath == null) {
                    continue
                }

                val fileRootPath: String = normalizePath(rootPath)
                val segments: Array<String> = fileRootPath.split("/".toRegex())
                    .dropLastWhile { e -> e.isEmpty() }
                    .toTypedArray()
                val volumeId: String = segments[segments.size - 1]
                bundle = Bundle()
                bundle.putString("fileRootPath", fileRootPath)
                bundle.putString("docRootPath", "$volumeId:")
                bundles.add(bundle)
            }

            return bundles
        }
        @JvmStatic
        fun isDarkTheme(context: Context): Boolean {
            val lock = DarkModeLock.lock
            lock.lock()
            try {
                val currentNightMode: Int = (context.getResources().getConfiguration().uiMode
                        and Configuration.UI_MODE_NIGHT_MASK)
                return (currentNightMode == Configuration.UI_MODE_NIGHT_YES)
                        || (currentNightMode == Configuration.UI_MODE_NIGHT_UNDEFINED)
            } finally {
                lock.unlock()
            }
        }
        @JvmStatic
        fun isLegacyPath(context: Context?, pathOrUriString: String?): Boolean {
            return ((context != null) && !usesSafStorage(context)) || pathOrUriString!!.startsWith("/")
        }
        @JvmStatic
        fun copyLegacyFile(context: Context, packageName: String?, legacyRootPath: String?, fileType: String?) {
            val legacyFile = File("$legacyRootPath/$fileType")
            if (!legacyFile.exists() || legacyFile.isDirectory()) {
                if (usesSafStorage(context)) {
                    val uri = Uri.parse("content://" + packageName + ".provider.migrate" + "/files/" + fileType)
                    val cursor = queryWithRetry(context, uri, null, null, false, false, null)
                    if (cursor != null) {
                        try {
                        var hasRow: Boolean = cursor.moveToFirst()
                        while (hasRow) {
                            // Each provider row must carry a non-null fileName; a row without one
                            // throws here, and the finally block still closes the cursor.
                            val fileName: String = getStringColumn(cursor, "fileName", null)!!
                            val documentUri =
                                Uri.parse("content://" + packageName + ".provider.migrate" + "/file/" + fileType + "/" + fileName)
                            val destinationFile = File(
                                legacyFile,
                                fileName
                            )
                            // Names that would resolve outside the target folder, such as ones
                            // with "..", are skipped. Only entries that land inside it are copied.
                            if (isInsideDirectory(legacyFile, destinationFile)) {
                                val destination = destinationFile.toString()
                                copyDocumentToFile(context, documentUri, destination)
                            }
                            hasRow = cursor.moveToNext()
                        }
                        } finally {
                            cursor.close()
                        }
                    }
                } else {
                    val rootPath: String = getStorageRootPath(context, packageName)
                    val legacySource = File("$rootPath/$fileType")
                    if (legacySource.exists()) {
                        val sourcePath: String = legacySource.path
                        val destinationPath: String = legacyFile.path
                        AndroidUtils.copyUriTree(context, sourcePath, destinationPath)
                    }
                }
            }
        }
        /**
         * Compares canonical paths with a separator appended, so "/a/bc" is not inside "/a/b" and
         * the base itself is not inside itself. Any error while resolving counts as not inside.
         */
        private fun isInsideDirectory(base: File, child: File): Boolean {
            return try {
                val basePath: String = base.canonicalFile.path
                val childPath: String = child.canonicalFile.path
                childPath.startsWith(basePath + File.separator)
            } catch (e: Throwable) {
                false
            }
        }
        @JvmStatic
        fun migrateWorkDatabase(context: Context) {
            val oldWorkDbFile: File = context.getDatabasePath("androidx.work.workdb")
            if (!oldWorkDbFile.exists()) {
                return
            }

            FileLogger.get().debug(WorkDatabaseMigration.TAG, "Migrating WorkDatabase to the no-backup directory")

            val oldDbFile: File =
                context.getDatabasePath("androidx.work.workdb")
            val newDbFile =
                File(context.getNoBackupFilesDir(), "androidx.work.workdb")

            val filePairs: MutableMap<File, File> = LinkedHashMap<File, File>()
            val suffixes: Iterator<String> =
                WorkDatabaseMigration.DATABASE_EXTRA_FILES.iterator()

            while (suffixes.hasNext()) {
                val suffix: String = suffixes.next()
                filePairs.put(
                    File(oldDbFile.getPath() + suffix),
                    File(newDbFile.getPath() + suffix)
                )
            }

            val fileMap: Map<File, File>
            // Insertion order puts the extra suffix files first and the main database file last,
            // so the main file is moved only after its companion files.
            if (filePairs.isEmpty()) {
                fileMap = Collections.singletonMap<File, File>(oldDbFile, newDbFile)
            } else {
                val mergedMap = LinkedHashMap<File, File>(filePairs)
                mergedMap.put(oldDbFile, newDbFile)
                fileMap = mergedMap
            }

            for (entry in fileMap.entries) {
                val oldFile: File = entry.key
                val newFile: File = entry.value
                if (oldFile.exists()) {
                    if (newFile.exists()) {
                        FileLogger.get().warning(WorkDatabaseMigration.TAG, "Over-writing contents of $newFile")
                    }

                    val message = if (oldFile.renameTo(newFile)) "Migrated " + oldFile + "to " + newFile else "Renaming $oldFile to $newFile failed"
                    FileLogger.get().debug(WorkDatabaseMigration.TAG, message)
                }
            }
        }
        @JvmStatic
        fun toDocumentUri(context: Context, docIdOrUri: String?): String {
            var inputUri: Uri? = null
            if ((docIdOrUri!!.startsWith("content://") && DocumentsContract.isDocumentUri(
                    context,
                    Uri.parse(docIdOrUri).also { inputUri = it }
                ))
            ) {
                val documentUri: Uri = DocumentsContract.buildDocumentUri(
                    inputUri!!.authority,
                    DocumentsContract.getDocumentId(inputUri)
                )
                return documentUri.toString()
            } else {
                return DocumentsContract.buildDocumentUri(
                    "com.android.externalstorage.documents",
                    docIdOrUri
                ).toString()
            }
        }
        @JvmStatic
        fun resolvePathUri(context: Context, pathOrUriString: String): String {
            if (isLegacyPath(context, pathOrUriString)) {
                return AndroidUtils.getCanonicalPathSafe(context, pathOrUriString)
            } else {
                return toDocumentUri(context, pathOrUriString)
            }
        }
        @JvmStatic
        fun objectsEqual(a: Any?, b: Any?): Boolean {
            return if ((a == null)) (b == null) else a == b
        }
        @JvmStatic
        fun cancelWork(permit: WorkManagerImpl, targetWorkId: String) {
            val workDatabase: WorkDatabase = permit.workDatabase
            val dao = workDatabase.workSpecDao()
            val dependencyDao = QueryRunner(workDatabase)

            val seen: ArrayList<String> = arrayListOf<String>(
                targetWorkId
            )
            // The target comes first in the list, so it is checked and cancelled along with its
            // descendants.
            seen.addAll(ReaderUtils.collectAllDescendants(dependencyDao, targetWorkId) as List<String>)
            val finalizable: ArrayList<String> = ArrayList<String>()

            // Only ids that have a record and whose state isn't finished are updated below.
            for (workId in seen) {
                val spec = dao.getState(workId)
                if ((spec != null) && !spec.isFinished) {
                    finalizable.add(workId)
                }
            }

            val dao2 = permit.workDatabase.workSpecDao()

            for (workId in finalizable) {
                dao2.setCancelledState(workId)
            }

            // The processor marks the id cancelled and interrupts its running worker, if any.
            permit.processor.stopAndCancelWork(targetWorkId, 1)
            for (scheduler in permit.schedulers) {
                scheduler.cancel(targetWorkId)
            }
        }
        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        suspend fun runSuspending(block: Flow<Any?>, receiver: FlowCollector<Any?>): Throwable? {
            val downstreamFailure = Ref.ObjectRef<Throwable?>()
            try {
                block.collect(CoroutineFrameWrapper(receiver, downstreamFailure))
                return null
            } catch (e: Throwable) {
                val failure: Throwable? = downstreamFailure.element
                // failure is set only when receiver threw. Matching by reference means the
                // exception came from downstream, so it goes straight to the final throw.
                if (failure == null || failure != e) {
                    val job = coroutineContext[Job]
                    // The job's own cancellation exception is rethrown as it is, so the collector
                    // never returns cancellation as if it were an upstream error.
                    if (job == null || !job.isCancelled || job.getCancellationException() != e) {
                        if (failure == null) {
                            return e
                        }
                        // When both failed and the upstream error is a CancellationException, the
                        // downstream failure is thrown with the cancellation attached as
                        // suppressed. Otherwise the upstream error is thrown and carries the
                        // downstream one.
                        if (e is CancellationException) {
                            failure.addSuppressed(e)
                            throw failure
                        }
                        e.addSuppressed(failure)
                        throw e
                    }
                }
                throw e
            }
        }
        @JvmStatic
        fun appendToList(list: Any?, item: Any?): Any? {
            if (list == null) {
                return item
            } else if (list is ArrayList<*>) {
                val arrayList = list as ArrayList<Any?>
                arrayList.add(item)
                return arrayList
            } else {
                val newList = ArrayList<Any?>(4)
                newList.add(list)
                newList.add(item)
                return newList
            }
        }
        @JvmStatic
        fun checkContentUriWorkerLimit(
            workDatabase: WorkDatabase,
            configuration: WorkSettings,
            from: WorkerSpecHolder
        ) {
            var contentUriWorkersCount: Int = 0

            val traversalQueue: MutableList<WorkerSpecHolder> = arrayListOf<WorkerSpecHolder>(
                from
            )
            while (traversalQueue.isNotEmpty()) {
                val current: WorkerSpecHolder = traversalQueue.removeAt(traversalQueue.size - 1)
                val children = current.work
                val currentWorkersWithContentUris: Int = children.count { module ->
                    module.workSpec.constraints.contentUriTriggers.isNotEmpty()
                }

                contentUriWorkersCount += currentWorkersWithContentUris
                current.parents?.let { parents -> traversalQueue.addAll(parents) }
            }

            if (contentUriWorkersCount == 0) {
                return
            }

            val enqueuedCount: Int = workDatabase.workSpecDao().countNonFinishedContentUriTriggerWorkers()

            // Already enqueued plus new must not exceed the configured limit. For example, with a
            // limit of 8, 6 enqueued plus 3 new throws.
            val limit: Int = configuration.contentUriTriggerWorkersLimit
            if ((enqueuedCount + contentUriWorkersCount) > limit) {
                throw IllegalArgumentException(
                    "Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: " + limit + ";\nalready enqueued count: " +
                        enqueuedCount + ";\ncurrent enqueue operation count: " + contentUriWorkersCount +
                        ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."
                )
            }
        }
        @JvmStatic
        fun queryWithRetry(
            context: Context,
            uri: Uri?,
            projection: Array<String?>?,
            sortOrder: String?,
            refresh: Boolean,
            waitForLoading: Boolean,
            errorStatus: ResultHolder?
        ): Cursor? {
            if (errorStatus != null) {
                errorStatus.value = 0
            }

            var cursor: Cursor? = null
            try {
                val done = ResultHolder(false)
                val resolver: ContentResolver = context.getContentResolver()
                if (refresh) {
                    // When refresh is set, the provider is asked to refresh the URI before the
                    // first query.
                    context.getContentResolver().refresh(uri!!, null, null)
                }

                val firstCursor: Cursor? = resolver.query(
                    uri!!,
                    projection,
                    null,
                    null,
                    sortOrder
                )

                // Returns at once when no wait was asked for, when the query gave null, or when
                // the provider does not report loading.
                if (!waitForLoading || firstCursor == null || !firstCursor.getExtras().getBoolean("loading")) {
                    return firstCursor
                }

                val lock: ReentrantLock = ReentrantLock()
                val condition: Condition = lock.newCondition()
                val observer =
                    ConditionContentObserver(lock, done, condition)

                try {
                    firstCursor.registerContentObserver(observer)
                    lock.lock()

                    try {
                        // Checking done while holding the lock skips the wait when the observer
                        // has already fired. The await ends on a signal or after 10000 ms, and
                        // either way the query is re-run.
                        if (!(done.value as Boolean)) {
                            condition.await(10000L, TimeUnit.MILLISECONDS)
                        }
                    } catch (e: Throwable) {
                        // An interrupted wait just re-runs the query.
                    }

                    lock.unlock()
                } finally {
                    // The observer is unregistered in a finally block, so an exception while
                    // waiting can't leave it attached to the cursor.
                    firstCursor.unregisterContentObserver(observer)
                }

                // The first cursor is closed before the second query, so only the refreshed cursor
                // goes back to the caller.
                firstCursor.close()
                cursor = resolver.query(
                    uri,
                    projection,
                    null,
                    null,
                    sortOrder
                )
            } catch (e: SecurityException) {
                if (errorStatus != null) {
                    errorStatus.value = 1
                }
            } catch (e: Throwable) {
                if (errorStatus != null) {
                    errorStatus.value = 2
                }
            }

            return cursor
        }
        @JvmStatic
        fun resolveWrapConstraints(start: ConstraintWidgetContainer, system: LinearSystem, widget: ConstraintWidget) {
            widget.mHorizontalResolution = -1

            val right = widget.mBaseline
            val orientation = widget.mListDimensionBehaviors
            val left = widget.mBottom
            val top = widget.mTop
            val bottom = widget.mRight
            val leftGuideline = widget.mLeft

            widget.mVerticalResolution = -1

            val behavior = start.mListDimensionBehaviors

            if (behavior[0] != DimensionBehaviour.WRAP_CONTENT && orientation[0] == DimensionBehaviour.MATCH_PARENT) {
                val leftMargin = leftGuideline.mMargin
                // The far edge sits at the parent size less the margin of the anchor in mRight.
                // For example, a width of 1080 with margins 16 and 24 gives x = 16 and width =
                // 1040, or minWidth if that is larger.
                val distanceToRightEdge = start.width - bottom.mMargin

                system.createObjectVariable(leftGuideline)
                system.createObjectVariable(bottom)
                system.addEquality(leftGuideline.solverVariable, leftMargin)
                system.addEquality(bottom.solverVariable, distanceToRightEdge)

                widget.mHorizontalResolution = 2
                widget.x = leftMargin
                val width = distanceToRightEdge - leftMargin
                widget.width = width
                val minWidth = widget.minWidth
                if (width < minWidth) {
                    widget.width = minWidth
                }
            }

            // Same as the horizontal pass with top and bottom. The baseline anchor (`right`) is added
            // only for a positive baselineDistance or a GONE (8) widget, placed baselineDistance past
            // the top margin.
            if (behavior[1] != DimensionBehaviour.WRAP_CONTENT && orientation[1] == DimensionBehaviour.MATCH_PARENT) {
                val topMargin = top.mMargin
                val distanceToBottomEdge = start.height - left.mMargin

                system.createObjectVariable(top)
                system.createObjectVariable(left)
                system.addEquality(top.solverVariable, topMargin)
                system.addEquality(left.solverVariable, distanceToBottomEdge)

                if (widget.baselineDistance > 0 || widget.visibility == 8) {
                    system.createObjectVariable(right)
                    system.addEquality(right.solverVariable, widget.baselineDistance + topMargin)
                }

                widget.mVerticalResolution = 2
                widget.y = topMargin
                val height = distanceToBottomEdge - topMargin
                widget.height = height
                val minHeight = widget.minHeight
                if (height < minHeight) {
                    widget.height = minHeight
                }
            }
        }
        @JvmStatic
        fun queryWithDefaults(
            context: Context,
            uri: Uri?,
            projection: Array<String?>?,
            sortOrder: String?,
            refresh: Boolean,
            waitForLoading: Boolean,
            mask: Int
        ): Cursor? {
            val shouldRefresh: Boolean = if ((mask and 64) != 0) false else refresh
            val shouldWaitForLoading: Boolean = if ((mask and 128) != 0) false else waitForLoading
            return queryWithRetry(
                context,
                uri,
                projection,
                sortOrder,
                shouldRefresh,
                shouldWaitForLoading,
                null
            )
        }
        @JvmStatic
        fun readForeignKeyInfo(statement: SqliteStatement): List<ForeignKeyInfo> {
            val idIndex: Int = ColumnIndexes.find(statement, "id")
            val seqIndex: Int = ColumnIndexes.find(statement, "seq")
            val fromIndex: Int = ColumnIndexes.find(statement, "from")
            val toIndex: Int = ColumnIndexes.find(statement, "to")

            val result: MutableList<ForeignKeyInfo> = ArrayList<ForeignKeyInfo>()
            while (statement.step()) {
                val id: Int = statement.getLong(idIndex).toInt()
                val seqNo: Int = statement.getLong(seqIndex).toInt()
                val fromColumn: String = statement.getString(fromIndex)
                val toColumn: String = statement.getString(toIndex)
                result.add(ForeignKeyInfo(id, fromColumn, seqNo, toColumn))
            }

            return result.sorted()
        }
        @JvmStatic
        fun readIndexInfo(connection: SqlConnection, indexName: String, unique: Boolean): IndexInfo? {
            val statement = connection.prepare("PRAGMA index_xinfo(`$indexName`)")

            var result: IndexInfo? = null
            try {
                val seqnoIndex: Int = ColumnIndexes.find(statement, "seqno")
                val cidIndex: Int = ColumnIndexes.find(statement, "cid")
                val nameIndex: Int = ColumnIndexes.find(statement, "name")
                val descIndex: Int = ColumnIndexes.find(statement, "desc")
                if ((seqnoIndex != -1) && (cidIndex != -1) && (nameIndex != -1) && (descIndex != -1)) {
                    val columns = LinkedHashMap<Int, String>()
                    val orders = LinkedHashMap<Int, String>()

                    while (statement.step()) {
                        val cid: Int = statement.getLong(cidIndex).toInt()
                        // Rows with a negative cid (SQLite's rowid and expression entries) are
                        // skipped, so only named table columns are listed.
                        if (cid < 0) {
                            continue
                        }

                        val seqno: Int = statement.getLong(seqnoIndex).toInt()
                        val columnName: String = statement.getString(nameIndex)
                        val order = if (statement.getLong(descIndex) > 0L) "DESC" else "ASC"

                        columns.put(seqno, columnName)
                        orders.put(seqno, order)
                    }

                    // Sorting by seqno puts the names and orders in index key order, and the
                    // shared key keeps the two lists aligned.
                    val columnsList: List<String> = columns.entries
                        .sortedBy { entry -> entry.key }
                        .map { entry -> entry.value }
                        .toList()

                    val ordersList: List<String> = orders.entries
                        .sortedBy { entry -> entry.key }
                        .map { entry -> entry.value }
                        .toList()

                    result = IndexInfo(indexName, unique, columnsList, ordersList)
                }
            } catch (e: Throwable) {
                closeQuietly(statement, e)
                throw e
            }
            closeQuietly(statement, null)
            return result
        }
        @JvmStatic
        fun closeQuietly(resource: SqliteStatement?, thrown: Throwable?) {
            if (resource == null) {
                return
            }

            if (thrown != null) {
                try {
                    StringUtils.closeSilently(resource)
                } catch (closeError: Throwable) {
                    thrown.addSuppressed(closeError)
                }
                return
            }

            when (val target: Any = resource) {
                is AutoCloseable -> {
                    target.close()
                }

                is ExecutorService -> {
                    // The shared common pool is never shut down. Other executors get shutdown()
                    // and a wait until they terminate.
                    if (target !== ForkJoinPool.commonPool()) {
                        var terminated: Boolean = target.isTerminated()
                        if (!terminated) {
                            target.shutdown()
                            var interrupted: Boolean = false
                            // The wait repeats until termination. The first interrupt escalates to
                            // shutdownNow() and waiting goes on, and afterwards the thread's
                            // interrupt flag is set again so the interrupt is not lost.
                            while (!terminated) {
                                try {
                                    terminated = target.awaitTermination(1L, TimeUnit.DAYS)
                                } catch (_: InterruptedException) {
                                    if (!interrupted) {
                                        target.shutdownNow()
                                        interrupted = true
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt()
                            }
                        }
                    }
                }

                is TypedArray -> {
                    target.recycle()
                }

                is MediaMetadataRetriever -> {
                    target.release()
                }

                is MediaDrm -> {
                    target.release()
                }

                else -> {
                    throw IllegalArgumentException()
                }
            }
        }
        @JvmStatic
        fun recordThrowableTrace(callback: ProcessHolder, throwable: Throwable) {
            val runtime: ProcessCache = callback.processInfo

            val currentThread: Thread = Thread.currentThread()
            val threadId: Long = currentThread.getId()
            var trace: TimestampedTask? = runtime.headEntry
            val reentrancy: TimestampedTask? = runtime.tailEntry

            // The head and tail slots cache the last two threads. If the head is for another
            // thread but the tail matches, the tail is used. Otherwise a new entry is fetched with
            // the Java and OS thread ids and becomes the head, and the old head moves to the tail.
            if ((trace == null) || (trace.timestamp != threadId)) {
                if (reentrancy != null && reentrancy.timestamp == threadId) {
                    trace = reentrancy
                } else {
                    trace = runtime.getOrCreateEntry(
                        threadId,
                        Os.gettid().toLong(),
                        currentThread.name)
                    runtime.tailEntry = runtime.headEntry
                    runtime.headEntry = trace
                }
            }

            trace!!
            for (element in throwable.stackTrace) {
                element.className
                element.methodName
                element.fileName
                element.lineNumber
            }

            throw throwable
        }
        @JvmStatic
        fun compareNullable(left: Comparable<*>?, right: Comparable<*>?): Int {
            if (left == null) {
                return (if (right == null) 0 else -1)
            } else if (right == null) {
                return 1
            } else {
                return (left as Comparable<Any?>).compareTo(right)
            }
        }
        @JvmStatic
        fun clearArrayRange(array: Array<Any?>, startIndex: Int, endIndex: Int) {
            for (i in startIndex..<endIndex) {
                array[i] = null
            }
        }

        @JvmStatic
        fun copyDatabaseFile(context: Context, packageName: String?, fileName: String?, destinationPath: String?): Boolean {
            if (usesSafStorage(context)) {
                val uri = Uri.parse("content://" + packageName + ".provider.migrate" + "/file/db" + "/" + fileName)
                return copyDocumentToFile(context, uri, destinationPath!!)
            }
            val rootPath = getStorageRootPath(context, packageName)
            val legacySource = StringBuilder(rootPath)
            legacySource.append("/db/")
            legacySource.append(fileName)
            return AndroidUtils.copyUriTree(context, legacySource.toString(), destinationPath)
        }
        @JvmStatic
        fun trimStackTrace(exception: RuntimeException, stopAtClassName: String?) {
            val stackTrace: Array<StackTraceElement> = exception.stackTrace
            var cutIndex = -1

            for (i in stackTrace.indices) {
                val element: StackTraceElement = stackTrace[i]
                if (stopAtClassName == element.className) {
                    cutIndex = i
                }
            }

            cutIndex++
            exception.stackTrace = stackTrace.copyOfRange(cutIndex, stackTrace.size)
        }
        @JvmStatic
        fun copyDocumentToFile(context: Context, documentUri: Uri?, destPath: String): Boolean {
            val cursor: Cursor? = queryWithRetry(context, documentUri, null, null, false, false, null)
            var copied = false

            if (cursor != null) {
                try {
                if (cursor.moveToFirst()) {
                    var stream: FileOutputStream? = null

                    val exists: Int? = readIntColumn(cursor, "fileExists", null)
                    if ((exists != null) && (exists == 1)) {
                        AndroidUtils.ensureParentDirectories(destPath, false)
                        var source: ParcelFileDescriptor.AutoCloseInputStream? = null
                        try {
                            source = AndroidUtils.openUriInputStream(context, documentUri, null)
                            if (source != null) {
                                val destFile = File(destPath)
                                try {
                                    stream = FileOutputStream(destFile, false)
                                } catch (e: Throwable) {
                                    // The copy is skipped when the destination can't be opened.
                                }
                                if (stream != null) {
                                    AndroidUtils.copyStream(
                                        source,
                                        stream,
                                        null,
                                        null,
                                        28
                                    )
                                    copied = true
                                }
                            }
                        } finally {
                            // Both streams are closed in a finally block, so an exception in
                            // copyStream still releases the file descriptor and the output file.
                            AndroidUtils.closeSilently(stream)
                            AndroidUtils.closeSilently(source)
                        }
                    }
                }
                } finally {
                    cursor.close()
                }
            }
            return copied
        }
        @JvmStatic
        fun arrayToString(items: Array<Any?>, offset: Int, count: Int, self: Collection<*>?): String {
            val sb: StringBuilder = StringBuilder(count * 3 + 2)
            sb.append("[")
            for (i in 0..<count) {
                if (i > 0) {
                    sb.append(", ")
                }
                val item: Any? = items[offset + i]
                if (item === self) {
                    sb.append("(this Collection)")
                } else {
                    sb.append(item)
                }
            }
            return sb.append("]").toString()
        }
        @JvmStatic
        fun toFilePath(context: Context, pathOrUriString: String): String {
            var pathOrUriString = pathOrUriString
            val documentUri: Uri = Uri.parse(toDocumentUri(context, pathOrUriString))
            if ("com.android.externalstorage.documents" == documentUri.authority) {
                val roots: ArrayList<Bundle> = getStorageVolumeBundles(context)
                val documentId: String = DocumentsContract.getDocumentId(documentUri)
                var primaryRoot: String? = null
                var matched = false

                for (volume in roots) {
                    val prefix: String? = volume.getString("docRootPath")
                    if ("primary:" == prefix) {
                        primaryRoot = volume.getString("fileRootPath")
                    }
                    if (documentId.startsWith(prefix!!)) {
                        pathOrUriString = volume.getString("fileRootPath") +
                            documentId.substring(prefix.length)
                        matched = true
                        break
                    }
                }

                // An id whose volume prefix matches no bundle is placed under the primary root by
                // its text after the colon. An id like "X:" with nothing after the colon comes
                // back unchanged.
                if (!matched && (primaryRoot != null)) {
                    val colon: Int = documentId.indexOf(":")
                    if ((colon >= 0) && (colon < documentId.length - 1)) {
                        val relative: String = documentId.substring(colon + 1)
                        return primaryRoot + relative
                    }
                }
            }
            return pathOrUriString
        }
        @JvmStatic
        fun throwUninitializedProperty(propertyName: String?) {
            val message = "lateinit property $propertyName has not been initialized"
            val exception = UninitializedPropertyAccessException(message)
            trimStackTrace(exception, DocumentStorageUtils::class.java.name)
            throw exception
        }
        @JvmStatic
        fun normalizePath(pathPart: String): String {
            val leadingSlash: String = if (pathPart.startsWith("/")) "" else "/"
            val trailingSlash: String = if (pathPart.endsWith("/")) "" else "/"
            return leadingSlash + pathPart + trailingSlash
        }
        @JvmStatic
        fun hasFlag(flags: Int, mask: Int): Boolean {
            return (flags and mask) == mask
        }
        @JvmStatic
        fun toRealPath(context: Context, pathOrUriString: String, includeRoot: Boolean): String {
            var pathOrUriString: String = pathOrUriString
            val bundles: ArrayList<Bundle> = getStorageVolumeBundles(context)
            var docUriString: String? = null

            for (volume in bundles) {
                val prefix: String = volume.getString("fileRootPath")!!
                if (pathOrUriString.startsWith(prefix)) {
                    val tail: String = pathOrUriString.substring(prefix.length)
                    pathOrUriString = volume.getString("docRootPath") + tail
                    docUriString = getUriForPath(context, pathOrUriString, includeRoot).toString()
                    break
                }
            }

            return docUriString ?: pathOrUriString
        }
        @JvmStatic
        fun usesSafStorage(context: Context): Boolean {
            val threshold: Int = context.getResources().getInteger(R.integer.kpw_util_safSdkThreshold)
            return Build.VERSION.SDK_INT > threshold
        }
        @JvmStatic
        fun getPersistedTreeBundles(context: Context): Array<Bundle> {
            val permissions: List<UriPermission> = context.getContentResolver().persistedUriPermissions
            val bundles: ArrayList<Bundle> = ArrayList<Bundle>(permissions.size)

            for (permission in permissions) {
                val uri: Uri = permission.uri
                if (!permission.isReadPermission) {
                    continue
                }

                if (!DocumentsContract.isTreeUri(uri)) {
                    continue
                }

                try {
                    DocumentsContract.getDocumentId(uri)
                    continue
                } catch (e: Throwable) {
                    val treeId: String? = DocumentsContract.getTreeDocumentId(uri)
                    val docId: Uri = DocumentsContract.buildDocumentUriUsingTree(uri, treeId)
                    val itemPath: String = docId.toString()
                    val bundle = Bundle()
                    bundle.putString("itemPath", itemPath)
                    bundle.putString("itemId", treeId)
                    bundle.putString("itemName", getDisplayName(context, itemPath))
                    bundles.add(bundle)
                }
            }

            bundles.sortWith(ComparatorAdapter(
                TypedComparator(23.toByte()),
                18.toByte()
            ))
            return bundles.toTypedArray<Bundle>()
        }
        @JvmStatic
        fun getPersistedTreePaths(context: Context): Array<String> {
            val permissions: List<UriPermission> = context.getContentResolver().persistedUriPermissions
            val paths: ArrayList<String> = ArrayList<String>(permissions.size)

            for (permission in permissions) {
                val uri: Uri = permission.uri
                if (!permission.isReadPermission) {
                    continue
                }

                if (!DocumentsContract.isTreeUri(uri)) {
                    continue
                }

                try {
                    DocumentsContract.getDocumentId(uri)
                    continue
                } catch (e: Throwable) {
                    val treeId: String? = DocumentsContract.getTreeDocumentId(uri)
                    val docId: Uri = DocumentsContract.buildDocumentUriUsingTree(uri, treeId)
                    val itemPath: String = docId.toString()
                    paths.add(itemPath)
                }
            }

            paths.sortWith(ComparatorAdapter(
                FlexibleComparator(context, 2.toByte()),
                17.toByte()
            ))
            return paths.toTypedArray<String>()
        }
        @JvmStatic
        fun combinePath(context: Context, pathOrUriString: String?, relativePart: String?): String {
            if (isLegacyPath(context, pathOrUriString)) {
                return File(pathOrUriString, relativePart).path
            }

            var asUriString: String = pathOrUriString!!
            if (!asUriString.startsWith("content://")) {
                asUriString = toDocumentUri(context, asUriString)
            }

            val uri: Uri = Uri.parse(asUriString)
            var result: String? = null

            if (DocumentsContract.isDocumentUri(context, uri)) {
                val documentId: String = DocumentsContract.getDocumentId(uri)
                var combinedId: String? = null
                // A root id ending in ":" takes the part directly, because adding a slash would
                // give "primary:/Books", which is a different id.
                if (documentId.endsWith(":")) {
                    combinedId = documentId + relativePart
                } else {
                    combinedId = "$documentId/$relativePart"
                }

                val resultUri: Uri =
                    (if (DocumentsContract.isTreeUri(uri))
                        DocumentsContract.buildDocumentUriUsingTree(uri, combinedId)
                    else
                        DocumentsContract.buildDocumentUri(uri.authority, combinedId))
                result = resultUri.toString()
            }

            return result ?: ""
        }
        @JvmStatic
        fun getValuesList(fragment: EBookEditFragment, fieldName: String): ArrayList<Bundle?>? {
            val arguments: Bundle = fragment.getFieldBundle(fieldName)!!

            val values: Array<Parcelable?>? = BundleUtils.getParcelableArray(arguments, "values")

            var result: ArrayList<Bundle?>? = null
            if (values != null) {
                result = ArrayList<Bundle?>(values.size)
                for (value in values) {
                    val source = value as Bundle
                    val item = Bundle()
                    item.putString("name", source.getString("value"))
                    result.add(item)
                }
            }

            if ((result == null) || result.isEmpty()) {
                return null
            } else {
                return result
            }
        }
        @JvmStatic
        fun readDarkModeSetting(context: Context): Int {
            val prefs: SharedPreferences = context.getSharedPreferences(
                "ActivityUtils.DarkLightManager",
                0
            )
            val lock: ReentrantLock = DarkModeLock.lock
            lock.lock()

            try {
                return readDarkModePreference(prefs)
            } finally {
                lock.unlock()
            }
        }
        @JvmStatic
        fun getExternalRootPath(context: Context): String {
            val path: File = AndroidUtils.getBaseDirectory(context, 1)
            return path.path
        }
        @JvmStatic
        fun getStorageRootPath(context: Context, packageName2: String?): String {
            val packageName1 = context.packageName
            val externalRoot: String = getExternalRootPath(context)
            val result = StringBuilder(externalRoot)

            if (!objectsEqual(packageName2, packageName1)) {
                val oldSegment: String = "/$packageName1/"
                val position: Int = result.indexOf(oldSegment)
                if (position >= 0) {
                    val newSegment: String = "/$packageName2/"
                    result.replace(
                        position,
                        position + oldSegment.length,
                        newSegment
                    )
                }
            }

            return result.toString()
        }
        @JvmStatic
        fun readBooleanColumn(cursor: Cursor, columnName: String): Boolean? {
            val intValue: Int? = readIntColumn(cursor, columnName, null)
            return if ((intValue != null)) (intValue == 1) else null
        }
        @JvmStatic
        fun readDoubleNumValue(cursor: Cursor): Double? {
            val columnIndex: Int = cursor.getColumnIndex("num_value")
            return if ((columnIndex < 0) || cursor.isNull(columnIndex)) null else cursor.getDouble(columnIndex)
        }
        @JvmStatic
        fun readIntColumn(cursor: Cursor, columnName: String, default: Int?): Int? {
            val columnIndex: Int = cursor.getColumnIndex(columnName)
            return if ((columnIndex < 0) || cursor.isNull(columnIndex)) default else cursor.getInt(columnIndex)
        }
        @JvmStatic
        fun readLongColumn(cursor: Cursor, columnName: String): Long? {
            val index: Int = cursor.getColumnIndex(columnName)
            return if ((index < 0) || cursor.isNull(index)) null else cursor.getLong(index)
        }

        // The Java callers use these names for the members above.
        @JvmStatic
        fun throwUninitialized(propertyName: String?) = throwUninitializedProperty(propertyName)
        @JvmStatic
        fun areEqual(a: Any?, b: Any?): Boolean = objectsEqual(a, b)
        @JvmStatic
        fun equal(a: Any?, b: Any?): Boolean = objectsEqual(a, b)
        @JvmStatic
        fun isFilePath(context: Context?, pathOrUriString: String?): Boolean = isLegacyPath(context, pathOrUriString)
        @JvmStatic
        fun isScopedStorage(context: Context): Boolean = usesSafStorage(context)
        @JvmStatic
        fun isDocumentStorage(context: Context): Boolean = usesSafStorage(context)
        @JvmStatic
        fun needsStorageAccess(context: Context): Boolean = usesSafStorage(context)
        /**
         * toUri, pathToUri and resolvePath all forward to getUriForPath unchanged, so their
         * behaviour is identical.
         */
        @JvmStatic
        fun toUri(context: Context, pathOrUriString: String, includeChild: Boolean): Uri =
            getUriForPath(context, pathOrUriString, includeChild)
        @JvmStatic
        fun pathToUri(context: Context, pathOrUriString: String, includeChild: Boolean): Uri =
            getUriForPath(context, pathOrUriString, includeChild)
        @JvmStatic
        fun resolvePath(context: Context, pathOrUriString: String, includeChild: Boolean): Uri =
            getUriForPath(context, pathOrUriString, includeChild)
        @JvmStatic
        fun getDisplayPath(context: Context, uriString: String): String = getDisplayName(context, uriString)
        @JvmStatic
        fun isSystemDarkTheme(context: Context): Boolean = isDarkTheme(context)
        @JvmStatic
        fun isSystemDarkMode(context: Context): Boolean = isDarkTheme(context)
        @JvmStatic
        fun isNightMode(context: Context): Boolean = isDarkTheme(context)
        @JvmStatic
        fun copyStorageFolder(context: Context, packageName: String?, legacyRootPath: String?, fileType: String?) =
            copyLegacyFile(context, packageName, legacyRootPath, fileType)
        @JvmStatic
        fun toStoragePath(context: Context, pathOrUriString: String): String = resolvePathUri(context, pathOrUriString)
        @JvmStatic
        fun toStoredPath(context: Context, pathOrUriString: String): String = resolvePathUri(context, pathOrUriString)
        @JvmStatic
        fun resolveFontPath(context: Context, pathOrUriString: String): String = resolvePathUri(context, pathOrUriString)
        @JvmStatic
        fun resolveDocument(context: Context, uriString: String): String = getParentUriString(context, uriString)
        @JvmStatic
        fun copyWithName(context: Context, pathOrUriString: String?, relativePart: String?): String =
            combinePath(context, pathOrUriString, relativePart)
        @JvmStatic
        fun getStoragePath(context: Context): String = getExternalRootPath(context)
        /**
         * A content path is anything that isn't a legacy file path, i.e. a document id or URI.
         */
        @JvmStatic
        fun isContentPath(context: Context, pathOrUriString: String?): Boolean = !isLegacyPath(context, pathOrUriString)
        /**
         * Without SAF storage every path can be opened as it is; with it document ids and URIs can,
         * and so can paths in the app's own external files folders; any other file path has to be
         * resolved first.
         */
        @JvmStatic
        fun isAccessible(context: Context, pathOrUriString: String?): Boolean =
            !usesSafStorage(context) || ((pathOrUriString != null) && !pathOrUriString.startsWith("/"))
                    || isInExternalFilesDir(context, pathOrUriString)
        @JvmStatic
        fun isAccessiblePath(context: Context, pathOrUriString: String?): Boolean = isAccessible(context, pathOrUriString)
        /**
         * True when the file path is one of the app's external files folders or lies inside one.
         */
        @JvmStatic
        fun isInExternalFilesDir(context: Context, pathOrUriString: String?): Boolean {
            // With SAF off, isLegacyPath is true for any string, so every non-null path goes on to
            // the folder comparison.
            if ((pathOrUriString == null) || !isLegacyPath(context, pathOrUriString)) {
                return false
            }
            val path: String = AndroidUtils.getCanonicalPathSafe(context, pathOrUriString)
            for (dir in context.getExternalFilesDirs(null)) {
                if (dir == null) {
                    continue
                }
                val base: String = AndroidUtils.getCanonicalPathSafe(context, dir.path)
                // Requiring the separator after the base keeps a sibling such as ".../files2" from
                // counting as inside ".../files".
                if ((path == base) || path.startsWith(base + File.separator)) {
                    return true
                }
            }
            return false
        }
    }
}

/**
 * Collector that runSuspending passes upstream: it hands each value on to the downstream collector
 * and keeps what that collector throws, so the caller can tell downstream failures from upstream
 * ones.
 */
class CoroutineFrameWrapper(
    private val receiver: FlowCollector<Any?>,
    private val downstreamFailure: Ref.ObjectRef<Throwable?>
) : FlowCollector<Any?> {
    /**
     * Stores the exact exception object before rethrowing it. runSuspending compares by identity
     * to tell downstream failures from upstream ones.
     */
    override suspend fun emit(value: Any?) {
        try {
            receiver.emit(value)
        } catch (e: Throwable) {
            downstreamFailure.element = e
            throw e
        }
    }
}
