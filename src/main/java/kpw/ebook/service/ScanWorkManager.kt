/*
 * Coordinates background library scans run through WorkManager: enqueueScan creates a per-drive
 * marker file and queues a unique worker for each directory, and the worker subclasses either add
 * books found on disk (NewBooksWorker) or remove entries whose files are gone (DeleteBooksWorker).
 * Each running worker holds the shared fileLock for its whole scan, checks that its instance
 * number still equals scanSequence, and saves its progress to a state file whenever its processed
 * count reaches a multiple of 30, so a retried run can resume. BlockedScanTimer arms a timeout
 * around each book sync. If that timeout fires, the lock is swapped for a fresh one and
 * AbandonBlockedScanWorker reports the stuck document and releases the marker files. Finishing
 * code removes the marker and state files and posts a summary notification, merging it with
 * earlier summaries.
 */
package kpw.ebook.service

import kpw.ebook0.R
import unnamed.AbortException as ScanCancel
import unnamed.ScanLimitException
import unnamed.ELibraryResources
import unnamed.BookStore as Settings
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.service.notification.StatusBarNotification
import android.util.Log
import android.widget.Toast
import unnamed.FlagSet
import unnamed.ValueHolder
import unnamed.BooleanHolder2
import unnamed.PermissionHandler
import unnamed.EpubMetadata
import kpw.ebook.activity.ELibrary
import unnamed.ErrorLogs
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DocumentStorageUtils
import unnamed.BookEntry as Doc
import unnamed.AndroidUtils
import unnamed.JsonUtils
import unnamed.NotificationUtils
import unnamed.IoConstants
import unnamed.ObserverRegistry2
import unnamed.ScanStateCleaner
import unnamed.InputData
import java.io.File
import java.text.MessageFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Entry point for starting scans. The companion holds the state shared between the enqueueing side
 * and the nested worker classes, so every worker in the process sees the same locks and counters.
 */
open class ScanWorkManager protected constructor() {
    companion object Companion {
        /**
         * Default instance returned by BlockedScanTimer.getScanWorkManager when it queues the
         * abandon worker.
         */
        val instance = ScanWorkManager()
        /**
         * Toasts are posted through this handler so they are shown on the main thread, whatever
         * thread calls the helpers.
         */
        private val mainHandler: Handler = Handler(Looper.getMainLooper())
        // shared with ScanStateCleaner, which removes stale state files under the same lock
        private val scanLock: ReentrantLock = ScanStateCleaner.scanStateLock
        /**
         * Fair lock that a ScanWorker holds for the whole of its scan. tryStartScan and
         * AbandonBlockedScanWorker only tryLock it, to see whether a scan is active. It is a var
         * because a blocked-scan timeout replaces it with a new lock: a new worker can then
         * proceed while the stuck one still holds the old instance.
         */
        private var fileLock: ReentrantLock = ReentrantLock(true)
        /**
         * Set busy for 60 seconds after each accepted start. While it is busy, a second start
         * request cannot take over the existing marker file.
         */
        private val busyTimer: ScanIdleTimer = ScanIdleTimer()
        /**
         * Incremented under scanLock on each accepted start and handed to the worker. A worker
         * whose number no longer matches skips its scan, so only the latest request runs.
         */
        private var scanSequence: Long = 0

        /**
         * True for absolute file paths and content URIs. Other directory strings get no root
         * document and no resolved pathOrUri.
         */
        private fun isPathOrUriString(value: String): Boolean {
            return value.startsWith("/") || value.startsWith("content://")
        }

        /**
         * Both toast helpers post to the main handler with a long duration, so callers on worker
         * threads can use them directly.
         */
        private fun postToastRes(context: Context, resId: Int) {
            mainHandler.post(Runnable {
                Toast.makeText(context, resId, Toast.LENGTH_LONG).show()
            })
        }

        private fun postToastText(context: Context, text: String) {
            mainHandler.post(Runnable {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            })
        }
    }

    /**
     * Worker class queued by enqueueAbandonBlockedScan; open so subclasses can supply their own.
     */
    protected open val abandonWorkerClass: Class<out ListenableWorker> = AbandonBlockedScanWorker::class.java

    // recreates the scan marker file after removing any stale scan files
    private fun startScanFiles(context: Context, inProgressFile: File, stateFile: File): Boolean {
        // Deleting the old state file first means a fresh scan never resumes from an earlier
        // scan's checkpoint. The marker is written empty because only its existence is ever
        // checked.
        AndroidUtils.deletePath(context, inProgressFile.path)
        AndroidUtils.deletePath(context, stateFile.path)
        val created = AndroidUtils.writeTextFile(context, inProgressFile.path, "", false)
        // On failure a toast is shown, and the false result keeps enqueueScan from queuing a
        // worker.
        if (!created) {
            postToastRes(context, R.string.scan_create_failed)
        }
        return created
    }

    /**
     * Decides whether a scan may start and, if it may, assigns it the next scanSequence value
     * through workerInstance. With no marker file the start is immediate. With a marker present,
     * the existing scan is replaced only when the busy window has lapsed and no worker holds
     * fileLock, which means the marker is left from a scan that is not running. Otherwise a manual
     * request gets a toast saying a scan is already running.
     */
    private fun tryStartScan(context: Context, driveId: Int, notifyIfBusy: Boolean, workerInstance: ValueHolder<Long?>): Boolean {
        val dir = AndroidUtils.getBaseDirectory(context, driveId)
        val inProgressFile = File(dir, ".scan_in_progress")
        val stateFile = File(dir, ".scan_state")
        var started = false
        var busy = false
        // The existence check and the file creation happen under scanLock, so two concurrent
        // requests cannot both see no marker and both start.
        scanLock.withLock {
            if (!inProgressFile.exists()) {
                started = startScanFiles(context, inProgressFile, stateFile)
                // Opens the 60-second busy window, which blocks a takeover until the new worker
                // starts and clears it.
                busyTimer.markBusy()
                workerInstance.value = ++scanSequence
            } else {
                started = false
                busy = true
            }
        }
        if (busy) {
            var notStarted = true
            // a running scan that is not recently started may be replaced if its lock is free
            if (!busyTimer.isBusy && fileLock.tryLock()) {
                // Holding fileLock across the restart keeps a worker from starting a scan against
                // files that are being rewritten. fileLock is only tried here, never waited for.
                try {
                    scanLock.withLock {
                        started = startScanFiles(context, inProgressFile, stateFile)
                        busyTimer.markBusy()
                        workerInstance.value = ++scanSequence
                    }
                } finally {
                    fileLock.unlock()
                }
                // notStarted is cleared even if creating the marker failed; that case has already
                // shown its own toast.
                notStarted = false
            }
            if (notStarted && notifyIfBusy) {
                postToastRes(context, R.string.scan_already_running)
            }
        }
        return started
    }

    /**
     * Network constraint, added only for automatic scans of remote directories; unmetered by
     * default.
     */
    protected open fun requiredNetworkType(context: Context, driveId: Int): NetworkType = NetworkType.UNMETERED

    // makes sure WorkManager is initialized
    protected open fun initWorkManager(context: Context) {
        WorkManager.getInstance(context)
    }

    /**
     * Queues the worker that reports a stuck book sync and releases the scan files. blockedScanId
     * is the timer sequence value just after the timeout; the worker compares it with the current
     * value to see whether anything has moved on since. With a unique name per directory and
     * REPLACE, a newer request replaces an older one still queued for the same directory.
     */
    fun enqueueAbandonBlockedScan(context: Context, blockedScanId: Long, directoryPath: String, blockedScanDocPath: String) {
        initWorkManager(context)
        // The drive in this request is always 1.
        val data = Data.Builder().putString("directoryPath", directoryPath).putInt("driveId", 1).putLong("blockedScanId", blockedScanId)
            .putString("blockedScanDocumentPath", blockedScanDocPath).build()
        val request = OneTimeWorkRequest.Builder(abandonWorkerClass).setInputData(data).build()
        Log.i("kpw", "==> initAbandonBlockedScan: data=$data")
        WorkManager.getInstance(context).enqueueUniqueWork("kpw.ebook.worker.name.abandonScan::$directoryPath", ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * Starts a scan from a bundle of options. autoScan or forceAutoScan marks the scan as
     * automatic: it shows no toast when a scan is already running, it waits for the battery not to
     * be low and, for remote directories, for the required network, and it calls onScanNotStarted
     * when it cannot start. The drive defaults to 1 and the directory to the external storage
     * root.
     */
    fun enqueueScan(context: Context, scanWorkerClass: Class<out ListenableWorker>, bundle: Bundle?) {
        initWorkManager(context)
        val autoScan = bundle != null && (bundle.getBoolean("autoScan") || bundle.getBoolean("forceAutoScan"))
        val driveId = if (bundle != null) bundle.getInt("driveId", 1) else 1
        val workerInstance = ValueHolder<Long?>()
        val directoryPath = bundle?.getString("directoryPath") ?: Environment.getExternalStorageDirectory().path
        // A worker is queued only when the start is accepted; workerInstance then holds the new
        // scanSequence value.
        if (tryStartScan(context, driveId, !autoScan, workerInstance)) {
            Log.i("kpw", "==> initScan: scanState=$bundle")
            // The worker reads autoScan, driveId, workerInstance and directoryPath from this input
            // data. On a first attempt it also turns the whole map into its starting scan state.
            val data = InputData.fromBundle(bundle, workerInstance.value)
            val builder = OneTimeWorkRequest.Builder(scanWorkerClass)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS).setInputData(data)
            if (autoScan) {
                val constraints = Constraints.Builder()
                constraints.setRequiresBatteryNotLow(true)
                // The remote check needs a Doc, which is built only for path or content strings.
                if (isPathOrUriString(directoryPath) && Doc(context, directoryPath).isRemote()) {
                    constraints.setRequiredNetworkType(requiredNetworkType(context, driveId))
                }
                builder.setConstraints(constraints.build())
            }
            // The name is unique per directory. REPLACE cancels any existing scan work under this
            // name, and the worker also checks scanSequence.
            WorkManager.getInstance(context).enqueueUniqueWork("kpw.ebook.worker.name.scan::$directoryPath", ExistingWorkPolicy.REPLACE, builder.build())
            return
        }
        if (autoScan) {
            onScanNotStarted(context, directoryPath, bundle)
        }
    }

    /**
     * Hook for automatic scans that could not start; it does nothing by default.
     */
    protected open fun onScanNotStarted(context: Context, directoryPath: String, bundle: Bundle?) {
    }

    /**
     * Tracks the short window after a scan start during which that start cannot be taken over.
     * Each markBusy restarts a 60-second delayed message on the main looper, and that message
     * clears the flag. clearBusy clears the flag at once and drops the pending message. All access
     * synchronizes on the holder, so the main-thread handler and callers on other threads see the
     * same value.
     */
    private class ScanIdleTimer {
        private val busy: ValueHolder<Boolean?> = ValueHolder(false)
        private val handler: Handler = object : Handler(Looper.getMainLooper()) {
            public override fun handleMessage(msg: Message) {
                synchronized(busy) { busy.value = false }
            }
        }

        fun clearBusy() {
            synchronized(busy) {
                handler.removeMessages(0)
                busy.value = false
            }
        }

        val isBusy: Boolean
            get() {
                synchronized(busy) {
                    return busy.value!!
                }
            }

        fun markBusy() {
            synchronized(busy) {
                // Removing the pending message first makes the window always run 60 seconds from
                // the latest call. For example, calls at 0 s and 50 s keep it busy until 110 s.
                handler.removeMessages(0)
                busy.value = true
                handler.sendEmptyMessageDelayed(0, 60000)
            }
        }

        companion object Companion {
        }
    }

    /**
     * Guards each book sync with a timeout. All instances share one sequence counter in the
     * companion. scheduleTimeout moves the counter to a new value and posts a delayed message
     * carrying that value, and confirmSequence moves it on again after the sync. The message acts
     * only if the counter still holds its value, which means the sync never confirmed.
     */
    open class BlockedScanTimer {
        companion object Companion {
            /**
             * Shared by every timer and by the abandon worker; all reads and writes synchronize on
             * it.
             */
            private val sequenceLock = ValueHolder<Long?>(0L)

            /**
             * Used by the abandon worker: true only if nothing has advanced the counter since the
             * timeout fired.
             */
            fun isCurrentSequence(sequence: Long): Boolean =
                synchronized(sequenceLock) {
                    val current = sequenceLock.value
                    current != null && sequence == current
                }

            /**
             * Called by ScanWorker.doWork each time it takes fileLock, so timeouts and abandon
             * requests left from earlier scans no longer match.
             */
            fun advanceSequence() =
                synchronized(sequenceLock) { sequenceLock.value = sequenceLock.value!! + 1 }
        }

        private val mContext: Context

        // to get handle messages in UI thread
        private val mainHandler: Handler
        /**
         * Milliseconds a single book sync may take before it is treated as stuck.
         */
        private val timeout: Long
        private val directoryPath: String
        /**
         * Path of the document being synced. scheduleTimeout sets it before posting any timeout
         * message, so the handler always finds it initialized.
         */
        private lateinit var mDocPath: String

        constructor(mContext: Context, timeout: Long, directoryPath: String) {
            this.mContext = mContext
            this.timeout = timeout
            this.directoryPath = directoryPath
            // Runs on the main thread when a timeout expires. If the counter still equals the
            // message's value, the handler advances it, so the stuck worker's later
            // confirmSequence throws ScanCancel. It then gives fileLock a new instance so later
            // workers are not blocked by the lock the stuck worker holds, and queues the abandon
            // worker with the advanced value. Example: a sync scheduled as 7 that never confirms
            // leaves the counter at 8 and produces an abandon request with id 8.
            mainHandler = object : Handler(Looper.getMainLooper()) {
                public override fun handleMessage(msg: Message) {
                    synchronized(sequenceLock) {
                        val value = sequenceLock.value!!
                        if (value == msg.obj as Long) {
                            val next = value + 1
                            sequenceLock.value = next
                            removeMessages(1)
                            fileLock = ReentrantLock(true)
                            getScanWorkManager().enqueueAbandonBlockedScan(
                                this@BlockedScanTimer.mContext,
                                next,
                                directoryPath,
                                mDocPath
                            )
                        }
                    }
                }
            }
        }

        /**
         * Open so subclasses can send the abandon request to another manager.
         */
        protected open fun getScanWorkManager(): ScanWorkManager = ScanWorkManager.instance

        /**
         * Called after each sync with the value that scheduleTimeout returned. It throws
         * ScanCancel when the counter has moved, which happens when the timeout already fired or
         * another scan advanced it. Otherwise it cancels the pending timeout and advances the
         * counter. Values of 0 or below are not checked.
         */
        fun confirmSequence(sequence: Long) {
            if (sequence > 0) {
                synchronized(sequenceLock) {
                    val current = sequenceLock.value
                    if (current == null || sequence != current) throw ScanCancel()
                    mainHandler.removeMessages(1)
                    advanceSequence()
                }
            }
        }

        /**
         * Arms the timeout for one document and returns the value to pass to confirmSequence. Any
         * earlier timeout pending on this timer is removed, so at most one is pending per timer.
         * Example: counter 4 becomes 5, a message carrying 5 is posted after timeout milliseconds,
         * and 5 is returned.
         */
        fun scheduleTimeout(document: Doc): Long {
            synchronized(sequenceLock) {
                mDocPath = document.path()

                val sequence = sequenceLock.value!! + 1
                sequenceLock.value = sequence
                mainHandler.removeMessages(1)

                val message = Message.obtain()
                message.what = 1
                message.obj = sequence
                mainHandler.sendMessageDelayed(message, timeout)

                return sequence
            }
        }
    }

    /**
     * Reports a document whose sync timed out. It releases the marker and state files only when it
     * can take the current fileLock, no start is in its busy window, and the timer counter still
     * equals blockedScanId; otherwise a newer scan owns those files. In every case it goes on to
     * post the blocked-document message, and it always returns failure.
     */
    open class AbandonBlockedScanWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : BaseScanWorker(context, workerParameters) {

        override fun doWork(): Result {
            // The lock is only tried; failing to get it marks the case as blocked instead of
            // waiting.
            val locked: Boolean = fileLock.tryLock()

            try {
                val args = inputData
                val driveId = args.getInt("driveId", 1)
                val blockedScanId = args.getLong("blockedScanId", -1)
                val blockedScanDocumentPath = args.getString("blockedScanDocumentPath")
                val busy = busyTimer.isBusy
                val blocked = (!locked || busy
                    || !BlockedScanTimer.isCurrentSequence(blockedScanId))
                // canceled is true when another worker holds the lock and no start is in its busy
                // window. Only then is the progress notification left in place.
                val canceled = !locked && !busy

                postFinish(
                    applicationContext, driveId,
                    null,
                    false,
                    !blocked,
                    false,
                    !canceled,
                    ScanCancel(blockedScanDocumentPath)
                )
            } finally {
                if (locked) fileLock.unlock()
            }

            return Result.failure()
        }

        /**
         * No library-complete event is sent. No summary text is needed either, because postFinish
         * takes the ScanCancel branch when random is false.
         */
        override fun hasCompletionEvent(): Boolean = false

        override fun buildDeferredMessage(context: Context, pathOrUri: String?, error: ValueHolder<Boolean?>?): String = ""
    }

    /**
     * Shared finishing and notification logic for scan workers. postFinish releases the scan files
     * and posts the summary, while notifyScan shows progress (id 1) and summaries (id 2).
     * Subclasses supply the summary text and decide whether observers hear of a completed scan.
     */
    abstract class BaseScanWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : Worker(context, workerParameters) {
        /**
         * Activity launched when the user taps a notification.
         */
        protected open val targetActivity: Class<*> = ELibrary::class.java

        private fun cancelNotification(context: Context, notificationId: Int) {
            NotificationUtils.manager(context).cancel(notificationId)
        }

        /**
         * Deletes the marker and state files under scanLock. After this, tryStartScan and
         * hasScanInProgress both see the scan as ended.
         */
        private fun releaseScanFiles(context: Context, driveId: Int) {
            val inProgressFile = File(AndroidUtils.getBaseDirectory(context, driveId), ".scan_in_progress")
            val stateFile = File(AndroidUtils.getBaseDirectory(context, driveId), ".scan_state")

            scanLock.withLock {
                AndroidUtils.deletePath(context, inProgressFile.path)
                AndroidUtils.deletePath(context, stateFile.path)
            }
        }

        /**
         * Converts the collected flags; null gives an empty array.
         */
        private fun toStickyArray(list: ArrayList<Boolean>?): BooleanArray {
            var flags: BooleanArray? = null
            if (list != null) {
                flags = BooleanArray(list.size)
                for (i in 0 until list.size) {
                    flags[i] = list[i]
                }
            }
            return flags ?: BooleanArray(0)
        }

        /**
         * Builds the sticky flags for a merged notification: the new message's flag first, then
         * the flags of the kept earlier lines, in the same order as the text. Example: true with
         * [false, true] gives [true, false, true].
         */
        private fun prependSticky(sticky: Boolean, flags: BooleanArray?): BooleanArray {
            val list = ArrayList<Boolean>()
            list.add(sticky)
            if (flags != null) {
                for (flag in flags) {
                    list.add(flag)
                }
            }
            val result = BooleanArray(list.size)
            for (i in 0 until list.size) {
                result[i] = list[i]
            }
            return result
        }

        /**
         * False for null or empty input.
         */
        private fun anyTrue(flags: BooleanArray?): Boolean {
            if (flags != null) {
                for (flag in flags) {
                    if (flag) return true
                }
            }
            return false
        }

        /**
         * Posts a progress notification (id 1) or a summary (id 2) under the given title resource.
         * Without notification permission nothing is posted; for a summary, a toast is shown
         * instead when drive 1's flags include 4096. sticky decides whether the notification gets
         * a two-minute timeout.
         */
        protected fun notifyScan(context: Context, driveId: Int, notificationId: Int, referenceToScanDirectoryResId: Int, message: String, sticky: Boolean) {
            val getTextEventId = notificationId
            val canSendTextEvents = Manifest.permission.POST_NOTIFICATIONS

            val perms = ArrayList(listOf(canSendTextEvents))
            val referenceToScanDirectory: String = context.getString(referenceToScanDirectoryResId)
            if (!perms.all { PermissionHandler.isGranted(context, it) }) {
                if (notificationId == 2) {
                    val flags = FlagSet(Settings(context).driveSettings(1).getInt(
                        "flags"
                    ))
                    if (flags.hasFlag(4096)) {
                        postToastText(context, referenceToScanDirectory + IoConstants.LINE_SEPARATOR + message)
                    }
                }
                return
            }

            val notificationManager = NotificationUtils.manager(context)

            // Progress notifications are throttled and never merged; notifications with any other
            // id are merged with their previous text.
            val isScanProgressEvent = notificationId == 1
            val isStickyHolder = ValueHolder<BooleanArray?>()

            val intent = Intent(context, targetActivity)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // FLAG_IMMUTABLE exists from API 23, so older releases pass no flags.
            val pending = PendingIntent.getActivity(
                context,
                0,
                intent,
                if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.M
                ) PendingIntent.FLAG_IMMUTABLE else 0
            )

            val channelName: String = context.getString(R.string.notification_channel_default)
            val channel = NotificationUtils.channel(notificationManager, "kpw.ebook.channel.default", channelName)

            // notifyLock serializes posting between threads, so the merge and the throttle fields
            // stay consistent.
            synchronized(notifyLock) {
                var fullMessage = message
                if (!isScanProgressEvent) {
                    // Example: an active summary showing A, B, C and a new message D give D, A, B.
                    // The old notification is cancelled before the merged one is posted.
                    val previous = prevNotifyText(notificationManager, notificationId, isStickyHolder)
                    fullMessage = message + (if (previous.length > 0) IoConstants.LINE_SEPARATOR + previous else "")
                    cancelNotification(context, notificationId)
                }

                // set up a notification to tell the user what's happening
                val nowMillis = Date().time

                // Example: with an interval of 1000 ms, a progress update 400 ms after the last
                // posted one is dropped, while one after 1200 ms is shown. Summaries are never
                // dropped.
                if (!isScanProgressEvent || nowMillis - lastNotifyTime > notificationInterval(context, driveId)) {
                    // The notification gets a two-minute timeout only when neither the new message
                    // nor any kept earlier line is sticky; otherwise no timeout value is passed.
                    val notification: Notification = NotificationUtils.build(
                        context,
                        channel,
                        R.drawable.ic_notification,
                        referenceToScanDirectory,
                        message,
                        fullMessage,
                        pending,
                        if (!sticky && !anyTrue(isStickyHolder.value)) 2 * 60 * 1000L else null,
                        isScanProgressEvent
                    )
                    // keep sticky property with upgraded notifications
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isScanProgressEvent) notification.extras.putBooleanArray(
                        "kpw.ebook.notificationIsSticky", prependSticky(sticky, isStickyHolder.value))
                    notificationManager.notify(getTextEventId, notification)

                    // Posting a summary resets the throttle and the cached interval. The next
                    // scan's first progress update is then shown at once and the interval setting
                    // is read again.
                    if (isScanProgressEvent) lastNotifyTime = nowMillis
                    else {
                        lastNotifyTime = 0
                        cachedNotificationInterval = -1
                    }
                }
            }
        }

        /**
         * Returns up to two lines from the active notification with the same id, preferring its
         * big text over its plain text, and stores their sticky flags in isStickyHolder. Reading
         * active notifications needs API 23; on older releases the text is empty and the holder is
         * left unset. Any failure gives empty text and no flags.
         */
        private fun prevNotifyText(
            notificationManager: NotificationManager,
            getTextEventId: Int,
            isStickyHolder: ValueHolder<BooleanArray?>
        ): String = buildString {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) try {
                var existingNotification: StatusBarNotification? = null
                for (activeNotification in notificationManager.activeNotifications) {
                    if (getTextEventId == activeNotification.id) {
                        existingNotification = activeNotification
                        break
                    }
                }

                if (existingNotification == null) return@buildString

                val stickyFlags = ArrayList<Boolean>()

                val source = existingNotification.notification
                var existingMessage: String? =
                    source.extras.getString(Notification.EXTRA_BIG_TEXT)
                if (existingMessage == null || existingMessage.isEmpty()) existingMessage =
                    source.extras.getString(Notification.EXTRA_TEXT)
                if (existingMessage != null && existingMessage.isNotEmpty()) {
                    // The separator is used as a regular expression, and trailing empty lines are
                    // dropped before the first two lines are taken. If the old notification
                    // carried no flag array, no flags are added, so the merged notification is
                    // sticky only if the new message is.
                    val lines = existingMessage.split(IoConstants.LINE_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val len = minOf(lines.size, 2)
                    val sources = source.extras
                    val sty = sources.getBooleanArray("kpw.ebook.notificationIsSticky")
                    for (i in 0..<len) {
                        if (i != 0) append(IoConstants.LINE_SEPARATOR)
                        append(lines[i])
                        if (sty != null) stickyFlags.add(sty[i])
                    }
                }
                isStickyHolder.value = toStickyArray(stickyFlags)
            } catch (ignored: Throwable) {
                this.setLength(0)
                isStickyHolder.value = BooleanArray(0)
            }
        }

        /**
         * Minimum milliseconds between progress notifications. It is read once from the drive's
         * settings and cached in the companion until a summary is posted. A negative setting means
         * 1000 ms.
         */
        private fun notificationInterval(context: Context, driveId: Int): Int {
            if (cachedNotificationInterval < 0) {
                val notificationIntervalValue = Settings(context).driveSettings(driveId).getInt(
                    "notificationInterval"
                )
                cachedNotificationInterval = if (notificationIntervalValue < 0) 1000 else notificationIntervalValue
            }
            return cachedNotificationInterval
        }

        /**
         * Final report of a scan: it always releases the scan files and clears the progress
         * notification. random and programError pass straight through to postFinish.
         */
        protected fun finishScan(context: Context, driveId: Int, pathOrUri: String?, random: Boolean, programError: Boolean, error: Throwable?) =
            postFinish(context, driveId, pathOrUri, random, true, programError, true, error)

        /**
         * complete decides whether the marker and state files are deleted. programError suppresses
         * all notifications, and isLifecycleCall also removes the progress notification. With
         * random true, the subclass summary is used and may change sticky. Otherwise the text
         * comes from the error: a blocked-document message naming the ScanCancel path, a
         * too-many-documents message for ScanLimitException, or a general failure message. sticky
         * starts true, so error messages get no timeout.
         */
        protected fun postFinish(context: Context, driveId: Int, pathOrUri: String?, random: Boolean, complete: Boolean, programError: Boolean, isLifecycleCall: Boolean, error: Throwable?) {
            if (complete) releaseScanFiles(context, driveId)
            if (!programError) {
                if (isLifecycleCall)
                    cancelNotification(context, 1)

                val sticky = ValueHolder<Boolean?>(true)
                val message = if (random)
                                  buildDeferredMessage(
                                      context,
                                      pathOrUri,
                                      sticky
                                  )
                              else if (error is ScanCancel) {
                                  val context2 = context
                                  val path = error.path
                                  MessageFormat.format(
                                      context2.getString(R.string.scan_blocked_document),
                                      Doc(context, path!!).name()
                                  )
                              } else context.getString(if (error is ScanLimitException) R.string.scan_too_many_documents else R.string.scan_failed)
                notifyScan(
                    context,
                    driveId,
                    2,
                    R.string.scan_complete_title,
                    message,
                    sticky.value!!
                )
                // Observers hear of a completed scan only when the subclass reports changes.
                if (hasCompletionEvent()) ObserverRegistry2.notifyObservers(ObserverRegistry2.INSTANCE, "kpw.ebook.event.LIBRARY_SCAN_COMPLETE", null, 2)
            }
        }

        protected abstract fun hasCompletionEvent(): Boolean

        protected abstract fun buildDeferredMessage(context: Context, pathOrUri: String?, error: ValueHolder<Boolean?>?): String

        companion object Companion {
            /**
             * Shared by all workers in the process and read and written only while notifyLock is
             * held.
             */
            private var lastNotifyTime: Long = 0L
            private val notifyLock = ValueHolder(true)
            private var cachedNotificationInterval: Int = -1
        }
    }

    /**
     * Removes library entries whose files no longer exist. It pages through the drive's books 15
     * at a time, using the last id of each page as the start of the next query, until the settings
     * return null. Entries with a permission error are kept unless deleteOnPermissionError is set.
     */
    open class DeleteBooksWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : ScanWorker(context, workerParameters) {
        /**
         * Id the next query starts from. It is saved at checkpoints, so a retry resumes from
         * there.
         */
        private var priorToId: Long = 0
        private var deleteOnPermissionError = false
        private var deletedCount = 0
        private var totalCount = 0

        override val scanType = "deletedBooks"

        /**
         * LibraryLock's busy marker is held only around the query and is cleared even when the
         * query throws.
         */
        private fun queryBooks(context: Context, priorTo: Long): List<Bundle>? {
            LibraryLock.markBusyLock()
            return try {
                getSettings(context).booksBefore(currentDriveId(), priorTo, 15)
            } finally {
                LibraryLock.clearBusyLock()
            }
        }

        private fun deleteBatch(context: Context, bookMetadata: List<Bundle>, random: String?) {
            val toDelete = ArrayList<Long>()
            val permissionError = BooleanHolder2(null)
            for (m in bookMetadata) {
                val pathOrUri = m.getString("location")!!
                val document = Doc(
                    context,
                    pathOrUri,
                    false,
                    permissionError
                )

                val noPermission = permissionError.value == 1
                // A book is deleted only when its file is missing and, unless
                // deleteOnPermissionError is set, the check reported no permission problem. A file
                // that cannot be reached for permission reasons is therefore not treated as gone.
                if (!document.exists() && (deleteOnPermissionError || !noPermission))
                    toDelete.add(m.getLong("id"))
            }

            // All collected ids are deleted in one call, again inside the busy marker.
            if (!toDelete.isEmpty()) {
                LibraryLock.markBusyLock()
                try { getSettings(context).deleteBooks(currentDriveId(), toDelete) }
                finally {
                    LibraryLock.clearBusyLock()
                }
                deletedCount += toDelete.size
            }

            // totalCount counts every checked entry, deleted or not, and drives both the progress
            // text and the checkpoints.
            totalCount += bookMetadata.size
            notifyScan(
                context,
                currentDriveId(),
                1,
                R.string.kpw_ebook_activity_label_scanInProgress,
                buildDeferredMessage(context, random, null),
                false
            )
        }

        /**
         * Reads its fields from the state. A first run takes them from the input data, so a
         * missing priorToId there means -1.
         */
        override fun restoreScanState(context: Context, scanState: JSONObject) {
            super.restoreScanState(context, scanState)
            deleteOnPermissionError = scanState.optBoolean("deleteOnPermissionError", false)
            deletedCount = scanState.optInt("deletedCount", 0)
            totalCount = scanState.optInt("totalCount", 0)
            priorToId = scanState.optInt("priorToId", -1).toLong()
        }

        /**
         * Adds its counters and its resume point to the base state of driveId and scanType.
         */
        override fun getScanState(): JSONObject {
            val scanState = super.getScanState()
            JsonUtils.put(scanState, "deleteOnPermissionError", deleteOnPermissionError)
            JsonUtils.put(scanState, "deletedCount", deletedCount)
            JsonUtils.put(scanState, "totalCount", totalCount)
            JsonUtils.put(scanState, "priorToId", priorToId)
            return scanState
        }

        /**
         * Example: with full pages of 15, totalCount reaches 15, 30, 45 and 60, so the state is
         * saved after every second page, each time with priorToId set to that page's last id.
         */
        override fun scanBooks(context: Context, rootDocument: Doc?, random: String?, error: ValueHolder<Boolean?>?) {
            var bookMetadata: List<Bundle>? = queryBooks(context, priorToId)
            while (bookMetadata != null) {
                deleteBatch(context, bookMetadata, random)
                val lastId = bookMetadata[bookMetadata.size - 1].getLong("id")
                if (isCheckpoint(totalCount)) {
                    priorToId = lastId
                    saveScanState(context, getScanState())
                }
                bookMetadata = queryBooks(context, lastId)
            }
        }

        /**
         * Observers are told only when something was deleted.
         */
        override fun hasCompletionEvent(): Boolean =
            deletedCount > 0

        /**
         * Sets the sticky holder to whether anything was deleted, and formats the directory, the
         * deleted count and the checked count.
         */
        override fun buildDeferredMessage(context: Context, pathOrUri: String?, error: ValueHolder<Boolean?>?): String {
            error?.value = (deletedCount > 0)
            return MessageFormat.format(
                context.getString(R.string.deleted_books_summary),
                pathOrUri, deletedCount, totalCount
            )
        }

        companion object Companion {
        }
    }

    /**
     * Walks the directory tree from the root document and syncs every book file into the library,
     * each under a timeout. Entered directories are recorded by resolved location, which stops
     * loops and caps the walk at 50000 directories. A per-level count of handled children is saved
     * at checkpoints; on a retried run it lets the walk pass over the children it already handled.
     */
    open class NewBooksWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : ScanWorker(context, workerParameters) {
        /**
         * Size limit for remote books; null means no limit.
         */
        private var maxRemoteSize: Long? = null
        private var newCount = 0
        private var updatedCount = 0
        private var errorCount = 0
        private var totalCount = 0

        override val scanType = "newBooks"

        /**
         * A directory is entered only if it is not hidden and not a lost-and-found folder. It must
         * also have no .nomedia file when checkNoMedia is set and, when checkMetadata is set, its
         * resolved location must not have been entered yet.
         */
        private fun shouldScan(context: Context, scanning: Doc, checkMetadata: Boolean, checkNoMedia: Boolean, documentKeys: Set<String>): Boolean {
            val name: String = scanning.name()!!
            return (scanning.isDirectory()
                && !name.startsWith(".")
                && name != "lost+found" && name != "LOST.DIR"
                && (!checkNoMedia || !Doc(context, scanning, ".nomedia").exists())
                && (!checkMetadata || !documentKeys.contains(DocumentStorageUtils.resolvePathUri(context, scanning.path()))))
        }

        /**
         * Syncs one book between scheduleTimeout and confirmSequence. A sync exception counts as
         * an error, and the book still counts toward the total. If the timeout fired meanwhile,
         * confirmSequence throws ScanCancel, which is rethrown so the whole walk stops. Other
         * failures inside the try are swallowed and end the handling of this book.
         */
        private fun scanOne(context: Context, file: Doc, random: String?, progressError: ValueHolder<Boolean?>?) {
            val uri: Uri = DocumentStorageUtils.getUriForPath(context, file.path(), false)
            try {
                val o = EBookService.BookSync(currentDriveId(), uri)
                // timer is created by restoreScanState, which notifyProgress always calls before
                // scanBooks.
                val blockedScanId: Long = timer!!.scheduleTimeout(file)
                try {
                    o.sync(
                        context,
                        getSettings(context),
                        progressError
                    )
                } catch (ex: Throwable) {
                    errorCount++
                    logScanBookError(context, file, ex)
                }
                timer!!.confirmSequence(blockedScanId)
                totalCount++

                var updated = false
                if (o.isNew()) {
                    updated = true
                    newCount++
                }
                else if (o.isUpdated()) {
                    updated = true
                    updatedCount++
                } else if (o.isFailed()) {
                    errorCount++
                    logScanBookError(context, file)
                }

                notifyScan(
                    context,
                    currentDriveId(),
                    1,
                    R.string.kpw_ebook_activity_label_scanInProgress,
                    buildDeferredMessage(context, random, null),
                    false
                )

                // Listeners get the updated metadata only for new or updated books.
                if (updated) {
                    val outBundle = Bundle()
                    outBundle.putParcelableArray(
                        "updatedMetadata",
                        o.updatedMetadata()?.toTypedArray()
                    )
                    ObserverRegistry2.notifyObservers(ObserverRegistry2.INSTANCE, "kpw.ebook.event.LIBRARY_UPDATED", outBundle, 0)
                }
            } catch (ex: ScanCancel) {
                throw ex
            } catch (ex: Throwable) {
            }
        }

        /**
         * Logs the exception when one is given, and a plain message otherwise; both cases also go
         * to logcat.
         */
        private fun logScanBookError(context: Context, file: Doc, ex: Throwable? = null) {
            val documentPath = file.displayPath(context)
            val message =
                if (ex == null) ELibraryResources.INSTANCE.format("SCAN_BOOK_ERROR", documentPath)
                else ELibraryResources.INSTANCE.format("SCAN_BOOK_ERROR_WITH_EXCEPTION", documentPath, ex)
            if (ex == null) ErrorLogs.logMessage(context, message)
            else ErrorLogs.logException(context, ex, message, 0)
            Log.i("kpw", "==> $message")
        }

        /**
         * Depth-first walk. Each entered level pushes a count at index 0 of toSkipCountStack,
         * increments it after every child whether handled or skipped, and pops it on the way out.
         * After each scanned book, if totalCount is a multiple of 30, the state including that
         * stack is saved. A resumed run then passes over the same number of children at each
         * level, which only lines up if listChildren returns the same order on every run.
         */
        private fun scanDirectory(context: Context, scanning: Doc?, random: String?, checkMetadata: Boolean, checkNoMedia: Boolean, documentKeys: MutableSet<String>, progressError: ValueHolder<Boolean?>?) {
            // This counts directories already entered, so the walk ends with ScanLimitException
            // once more than 50000 have been entered.
            if (documentKeys.size > 50000) throw ScanLimitException()

            if (scanning != null && shouldScan(context, scanning, checkMetadata, checkNoMedia, documentKeys)) {
                // Recorded before the children are listed, so a link leading back to this
                // directory is refused by shouldScan.
                documentKeys.add(DocumentStorageUtils.resolvePathUri(context, scanning.path()))
                toSkipCountStack.add(0, 0.0)
                val children: List<Doc>? = scanning.listChildren(context, null, null)
                if (children != null) for (child in children) {
                    var checkpoint = false
                    // While skipping, neither files nor subdirectories are processed, but the
                    // count still advances.
                    if (!isSkipping) {
                        if (child.isDirectory()) {
                            scanDirectory(
                                context,
                                child,
                                random,
                                childFlag(context, scanning, child),
                                checkNoMedia,
                                documentKeys,
                                progressError
                            )
                        } else if (isScannable(child)) {
                            scanOne(context, child, random, progressError)
                            checkpoint = isCheckpoint(totalCount)
                        }
                    }
                    // Replaces the top count with itself plus one.
                    toSkipCountStack.add(0, toSkipCountStack.removeAt(0) + 1)
                    // Saved after the increment, so the stored count includes the book just
                    // scanned.
                    if (checkpoint)
                        saveScanState(context, getScanState())
                }
                toSkipCountStack.removeAt(0)
            }
        }

        // A child folder is checked against the folders already entered only when its resolved
        // location is not directly under the parent's, as with a link that may lead back into
        // them. Document URIs never match the plain form, so every document folder is checked.
        private fun childFlag(context: Context, parent: Doc, child: Doc): Boolean =
            DocumentStorageUtils.resolvePathUri(context, child.path()) !=
                DocumentStorageUtils.resolvePathUri(context, parent.path()) + "/" + child.name()

        // true while the children already handled by a resumed scan are passed over again
        private val isSkipping: Boolean
            get() {
                // Compares the live stack with the restored window aligned at the root end, since
                // both keep the deepest level at index 0. Going down from the root, if a restored
                // ancestor count is below the live one, the walk has passed the saved position and
                // nothing is skipped. Otherwise the restored count for the current depth is
                // compared with the children handled so far at this level. Example: window [3, 2]
                // skips root children 0 and 1, enters child 2, and then skips that child's first 3
                // children.
                val stackSize = toSkipCountStack.size
                val windowSize = toSkipWindow.size
                var w = 0.0
                if (windowSize >= stackSize) {
                    var i = 1
                    while (true) {
                        if (i >= stackSize) {
                            w = toSkipWindow[windowSize - stackSize]
                            break
                        }
                        if (toSkipWindow[windowSize - i] < toSkipCountStack[stackSize - i])
                            break
                        i++
                    }
                }
                return w - (toSkipCountStack[0]) > 0
            }

        /**
         * Restores the walk's settings and counters. scanExpiry, the per-book timeout, defaults to
         * 60000 ms, and a negative maxRemoteSize becomes no limit. The saved stack goes into
         * toSkipWindow, and the timer is created here, so this must run before scanBooks.
         */
        override fun restoreScanState(context: Context, scanState: JSONObject) {
            super.restoreScanState(context, scanState)
            directoryPath = JsonUtils.getString(scanState, "directoryPath", null)
            hideBooksInNoMediaDirectories = scanState.optBoolean("checkNoMedia", false)
            newCount = scanState.optInt("newCount", 0)
            updatedCount = scanState.optInt("updatedCount", 0)
            errorCount = scanState.optInt("errorCount", 0)
            totalCount = scanState.optInt("totalCount", 0)
            scanExpiry = scanState.optLong("scanExpiry", 60 * 1000L)
            maxRemoteSize = scanState.optLong("maxRemoteSize", -1L)
            if (maxRemoteSize!! < 0) maxRemoteSize = null
            val reducedSigTableArray = scanState.optJSONArray("toSkipCountStack")
            if (reducedSigTableArray != null) for (i in 0 until reducedSigTableArray.length())
                toSkipWindow.add(reducedSigTableArray.optDouble(i))
            timer = createTimer(context, scanExpiry)
        }

        /**
         * toSkipCountStack is stored deepest level first, the order isSkipping expects when it
         * comes back as toSkipWindow.
         */
        override fun getScanState(): JSONObject {
            val scanState = super.getScanState()
            JsonUtils.put(scanState, "directoryPath", directoryPath)
            JsonUtils.put(scanState, "checkNoMedia", hideBooksInNoMediaDirectories)
            JsonUtils.put(scanState, "maxRemoteSize", maxRemoteSize)
            JsonUtils.put(scanState, "newCount", newCount)
            JsonUtils.put(scanState, "updatedCount", updatedCount)
            JsonUtils.put(scanState, "errorCount", errorCount)
            JsonUtils.put(scanState, "totalCount", totalCount)
            JsonUtils.put(
                scanState,
                "toSkipCountStack",
                JSONArray(toSkipCountStack)
            )
            JsonUtils.put(scanState, "scanExpiry", scanExpiry)
            return scanState
        }

        override fun hasCompletionEvent(): Boolean =
            newCount > 0 || updatedCount > 0

        /**
         * The root is entered without the visited check and with the .nomedia setting from the
         * state; a null root scans nothing.
         */
        override fun scanBooks(context: Context, rootDocument: Doc?, random: String?, error: ValueHolder<Boolean?>?) {
            scanDirectory(context, rootDocument, random, false, hideBooksInNoMediaDirectories, HashSet(), error)
        }

        /**
         * Uses the plural error text, which includes the error count, for two or more errors, the
         * single-error text for exactly one, and the plain summary otherwise. The sticky holder is
         * set if any count is nonzero.
         */
        override fun buildDeferredMessage(context: Context, pathOrUri: String?, error: ValueHolder<Boolean?>?): String {
            error?.value = (newCount > 0 || updatedCount > 0 || errorCount > 0)
            return when {
                errorCount > 1 -> MessageFormat.format(
                    context.getString(R.string.new_books_summary_errors),
                    pathOrUri, newCount, updatedCount, totalCount, errorCount
                )
                errorCount > 0 -> MessageFormat.format(
                    context.getString(R.string.new_books_summary_error),
                    pathOrUri, newCount, updatedCount, totalCount
                )
                else -> MessageFormat.format(
                    context.getString(R.string.new_books_summary),
                    pathOrUri, newCount, updatedCount, totalCount
                )
            }
        }

        /**
         * Example: with maxRemoteSize 10000000, a remote book of size 12000000 is skipped, while a
         * local book of any size is scanned.
         */
        protected open fun isScannable(doc: Doc): Boolean {
            if (EpubMetadata.isBookFile(doc.path())) {
                val remote = doc.isRemote()
                if (remote && maxRemoteSize != null) {
                    val size: Long = doc.size()
                    if (size > maxRemoteSize!!)
                        return false
                }
                return true
            }

            return false
        }

        /**
         * The directory falls back to the external storage root, as it does in enqueueScan.
         */
        protected open fun createTimer(context: Context, scanExpiry: Long): BlockedScanTimer =
            BlockedScanTimer(context, scanExpiry, directoryPath ?: Environment.getExternalStorageDirectory().path)

        private var hideBooksInNoMediaDirectories = false
        private var directoryPath: String? = null
        /**
         * Set by restoreScanState and used for every book in the walk.
         */
        private var timer: BlockedScanTimer? = null
        private var scanExpiry: Long = 0

        // per directory level, the number of children already handled
        private val toSkipCountStack = ArrayList<Double>()

        // counts restored from a saved scan state
        private val toSkipWindow = ArrayList<Double>()
    }

    /**
     * Runs one scan. doWork waits for fileLock, checks that it is the latest request, loads the
     * starting or saved state, restores the subclass from it, calls scanBooks and reports the
     * result. Subclasses save progress through saveScanState at checkpoints, and a retried run
     * reads it back through readScanState.
     */
    abstract class ScanWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : BaseScanWorker(context, workerParameters) {
        /**
         * Drive read from the scan state by restoreScanState; -1 until then.
         */
        private var driveId = -1

        override fun doWork(): Result {
            val context = applicationContext
            val runAttemptCount = runAttemptCount
            val args = inputData
            val random = args.getBoolean("autoScan", false)
            val driveId = args.getInt("driveId", 1)
            val workerInstance = args.getLong("workerInstance", 0)
            val optDirectoryPath = args.getString("directoryPath")
            val directoryPath = optDirectoryPath
                ?: Environment.getExternalStorageDirectory().path

            var pathOrUri: String? = null
            val isPathOrUri: Boolean = isPathOrUriString(directoryPath)
            if (isPathOrUri)
                pathOrUri = DocumentStorageUtils.resolvePathUri(context, directoryPath)

            var rootDocument: Doc? = null
            if (isPathOrUri)
                rootDocument = Doc(context, directoryPath)

            var failed = false

            var success = false
            // Retries every 30 seconds until the lock is taken or WorkManager stops the worker. A
            // stopped worker leaves without scanning.
            while (!success) {
                // The lock is copied first because a timeout may replace fileLock; the unlock must
                // release the instance that was acquired.
                val heldLock = fileLock
                try {
                    // Waits up to 30 seconds; an interrupt counts as not acquired.
                    success = heldLock.tryLock(30000, TimeUnit.MILLISECONDS)
                } catch (ignored: Throwable) {
                }

                if (success) {
                    // Advancing the timer counter invalidates any timeout or abandon request left
                    // from an earlier scan.
                    BlockedScanTimer.advanceSequence()
                    try {
                        // a newer scan request replaces this worker
                        if (workerInstance <= 0 || workerInstance == scanSequence) {
                            // Clearing the busy window lets a later start request take over once
                            // this worker no longer holds the lock.
                            busyTimer.clearBusy()
                            // With the default shouldDeferScan this is never true. A subclass that
                            // returns false cancels an automatic scan without notifications.
                            val canceled = random && !shouldDeferScan(context, driveId, directoryPath)
                            var scanState: JSONObject? = null
                            var error: Throwable? = null
                            if (!canceled) {
                                try {
                                    // A null state means the marker file is gone, so the scan was
                                    // already finished or released and nothing is reported.
                                    scanState = readStateOrNull(context, runAttemptCount, driveId, args.keyValueMap)
                                    if (scanState != null) {
                                        notifyProgress(context, scanState, runAttemptCount, pathOrUri)
                                        scanBooks(context, rootDocument, pathOrUri)
                                    }
                                } catch (e: Throwable) {
                                    error = e
                                    failed = true
                                }
                            }

                            // A ScanCancel is left for the abandon worker to report. Otherwise the
                            // scan is finished when it was canceled, failed or ran. finishScan
                            // gets !failed as random, which picks the subclass summary on success,
                            // and canceled as programError, which suppresses notifications.
                            if (error !is ScanCancel && (canceled || failed || scanState != null)) {
                                finishScan(context, driveId, pathOrUri, !failed, canceled, error)
                            }
                        }
                    } finally {
                        heldLock.unlock()
                    }
                } else
                    success = isStopped
            }

            // Failure covers any exception from loading the state or scanning, including
            // ScanCancel.
            return if (!failed) Result.success() else Result.failure()
        }

        /**
         * On the first attempt the input data itself is the state. On retries the saved state file
         * must exist, or the attempt fails. Returns null when the marker file is gone.
         */
        private fun readStateOrNull(
            context: Context,
            runAttemptCount: Int,
            driveId: Int,
            dataBundle: Map<String, Any?>
        ): JSONObject? {
            val shouldBackgroundScan = hasScanInProgress(context, driveId)
            if (!shouldBackgroundScan) return null

            var scanState: JSONObject?
            if (runAttemptCount <= 0) {
                scanState = mapToJson(dataBundle)
            } else {
                scanState = readScanState(
                    context,
                    driveId
                )
                if (scanState == null) throw RuntimeException()
            }

            return scanState
        }

        // reads and removes the saved scan state
        private fun readScanState(context: Context, driveId: Int): JSONObject? {
            val stateFile = File(AndroidUtils.getBaseDirectory(context, driveId), ".scan_state")
            var scanState: JSONObject? = null
            scanLock.withLock {
                val text: String = AndroidUtils.readTextFile(context, stateFile.path)
                // An empty read gives null, and the file is deleted even then, so each saved state
                // is used only once.
                if (!text.isEmpty()) scanState = JsonUtils.parse(text)
                AndroidUtils.deletePath(context, stateFile.path)
            }
            return scanState
        }

        private fun notifyProgress(context: Context, scanState: JSONObject, runAttemptCount: Int, pathOrUri: String?) {
            // Only a saved state is checked against this worker's scanType; a mismatch fails the
            // attempt.
            if (runAttemptCount > 0) checkScanType(scanState, scanType)
            restoreScanState(context, scanState)
            val message = buildDeferredMessage(context, pathOrUri, null)
            notifyScan(
                context,
                driveId,
                1,
                R.string.kpw_ebook_activity_label_scanInProgress,
                message,
                false
            )
        }

        private fun checkScanType(scanState: JSONObject, scanType: String) {
            if (scanState.optString("scanType", "") != scanType)
                throw RuntimeException()
        }

        /**
         * Float arrays become JSON arrays, for example [0.0, 2.0] becomes a two-element array;
         * other values are put unchanged.
         */
        private fun mapToJson(dataBundle: Map<String, Any?>): JSONObject {
            val res = JSONObject()
            for (key in dataBundle.keys) {
                val value = dataBundle[key]
                if (value is FloatArray) {
                    val items = JSONArray()
                    for (v in value) JsonUtils.add(items, v)
                    JsonUtils.put(res, key, items)
                } else
                    JsonUtils.put(res, key, value)
            }
            return res
        }

        /**
         * Read under scanLock so the check does not interleave with creating or removing the file.
         */
        private fun hasScanInProgress(context: Context, driveId: Int): Boolean {
            val inProgressFile =
                File(AndroidUtils.getBaseDirectory(context, driveId), ".scan_in_progress")
            scanLock.withLock {
                return inProgressFile.exists()
            }
        }

        /**
         * True when totalCount is a multiple of 30, including 0, because IEEEremainder returns 0
         * exactly then. Example: 30 and 60 give 0, while 45 gives -15.
         */
        protected fun isCheckpoint(totalCount: Int): Boolean = Math.IEEEremainder(totalCount.toDouble(), 30.0) == 0.0

        protected abstract fun scanBooks(context: Context, rootDocument: Doc?, random: String?, error: ValueHolder<Boolean?>? = null)

        /**
         * Automatic scans go ahead when this returns true, which is the default.
         */
        protected open fun shouldDeferScan(context: Context, driveId: Int, rootPath: String): Boolean = true

        protected open fun getSettings(context: Context): Settings = Settings(context)

        /**
         * Base state; subclasses add their own fields to this object.
         */
        protected open fun getScanState(): JSONObject {
            val res = JSONObject()
            JsonUtils.put(res, "driveId", driveId)
            JsonUtils.put(res, "scanType", scanType)
            return res
        }

        protected open fun restoreScanState(context: Context, scanState: JSONObject) {
            // Drive 1 is used when the state has no driveId.
            driveId = scanState.optInt("driveId", 1)
        }

        protected abstract val scanType: String

        protected fun currentDriveId(): Int = driveId

        /**
         * Replaces the state file under scanLock, using the drive from the restored state.
         */
        protected fun saveScanState(context: Context, scanState: JSONObject) {
            val stateFile =
                File(AndroidUtils.getBaseDirectory(context, this.driveId), ".scan_state")
            scanLock.withLock {
                AndroidUtils.deletePath(context, stateFile.path)
                AndroidUtils.writeTextFile(context, stateFile.path, scanState.toString(), false)
            }
        }
    }
}
