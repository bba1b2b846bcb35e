/*
 * Static helpers that keep an error log for each package in a directory stored in
 * SharedPreferences, or in a cache subdirectory when no directory is stored. rotateLog resolves
 * and creates that directory. When the current file is too large or rotation is forced, it renames
 * the file to a single backup name, using File.renameTo or DocumentsContract depending on the
 * path. logException, logMessage and logStackTrace hand their work to tasks started through
 * BuildersKt.F on the app scope with the background context. writeReport works on the calling
 * thread: it rotates first, then writes a header with package and optional WebView details
 * followed by the report.
 */
package unnamed;

import androidx.webkit.WebViewCompat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ErrorLogs {
    /**
     * SharedPreferences file that holds the optional log directory path under
     * PREF_KEY_LOG_FILE_DIR.
     */
    private static final String PREF_NAME = "kpw.util.exception.ErrorLogger";

    private static final String PREF_KEY_LOG_FILE_DIR = "logFileDir";

    /**
     * Threshold for size-based rotation, 10240 bytes (10 KiB); a file must be strictly larger to
     * rotate.
     */
    private static final int MAX_EXCEPTION_LOG_SIZE_BYTES = 10240;

    /**
     * 25 box-drawing characters followed by a line separator. writeReport puts it before a report
     * only when the log already has content.
     */
    public static final String SEPARATOR_LINE;

    public static final ReentrantLock LOCK;

    static {
        final int LINE_LENGTH = 25;
        final String LINE_CHAR = "\u2500";
        final char[] lineArray = new char[LINE_LENGTH];
        Arrays.fill(lineArray, LINE_CHAR.charAt(0));
        SEPARATOR_LINE = StringUtils.concat(new String(lineArray), IoConstants.LINE_SEPARATOR);
        LOCK = new ReentrantLock();
    }

    /**
     * Resolves the directory that holds the error logs.
     *
     * @param context The Context.
     * @return The log directory.
     */
    public static BookEntry getLogFile(final Context context)
    {
        final BookEntry file;
        {
            final SharedPreferences prefs = context
                    .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

            // A stored directory path wins. Without one, the logs subdirectory from getCacheFile
            // is used, so the result follows the preference whenever it changes.
            String filePath = prefs.getString(PREF_KEY_LOG_FILE_DIR, null);

            if (filePath == null) {
                filePath = AndroidUtils.getCacheFile(1, context, "logs").getPath();
            }

            file = new BookEntry(12, null, context, filePath);
        }

        return file;
    }

    /**
     * Performs the error log rotation. Returns the current log file, which is a
     * fresh one if rotation occurred.
     *
     * @param context The Context.
     * @param rotateForced 0 rotates when the current log file exceeds
     * MAX_EXCEPTION_LOG_SIZE_BYTES, 2 rotates regardless of the file size.
     * @return The current log file, which might be renewed.
     * @throws Exception If the log file is unusable or cannot be rotated.
     */
    public static BookEntry rotateLog(final Context context, final int rotateForced)
          throws Exception
    {
        // getLogFile returns the directory entry. The directory is created if missing before the
        // file entries inside it are built.
        final BookEntry logDir = getLogFile(context);

        if (!logDir.exists) {
            AndroidUtils.ensureDocumentDirectories(context, logDir.getPath(), true);
        }

        final String fileName;
        final String newFileName;

        {
            final String fileNamePattern = "{0}.errorLog.log";
            final String fileName2Pattern = "{0}.errorLog.bkup.log";
            final String packageName = context.getPackageName();

            // For package a.b the names become a.b.errorLog.log and a.b.errorLog.bkup.log, giving
            // one current file and one backup for each package.
            fileName = MessageFormat.format(fileNamePattern, packageName);
            newFileName = MessageFormat.format(fileName2Pattern, packageName);
        }

        final BookEntry newFile;

        {
            final BookEntry file2 = new BookEntry(context, logDir, Objects.requireNonNull(newFileName));
            newFile = file2;
        }

        BookEntry file = new BookEntry(context, logDir, fileName);

        // A directory occupying the log name cannot hold log text, so the call fails instead of
        // returning it.
        if (file.isDirectory) {
            throw new Exception();
        }

        {
            // Rotation needs an existing file plus either mode 0 with more than 10240 bytes, or
            // mode 2. In mode 0 a 12000-byte file rotates while an 8000-byte file is returned as
            // is. Any mode value other than 0 or 2 never rotates.
            final boolean rotate = file.exists
                    && (rotateForced == 0 && file.length()
                    > MAX_EXCEPTION_LOG_SIZE_BYTES
                    || rotateForced == 2);

            if (!rotate) {
                return file;
            }
        }

        // The old backup is deleted first so the rename has no existing target, which keeps only
        // one backup.
        AndroidUtils.deletePath(context, newFile.getPath());

        final String oldPath = file.getPath();
        boolean renamed = true;

        {
            // Legacy file-system paths are renamed with File.renameTo. Any other path is parsed as
            // a document URI and renamed through DocumentsContract, where a null result counts as
            // failure.
            if (DocumentStorageUtils.isLegacyPath(context, oldPath)) {
                final File oldFile = new File(oldPath);

                final File newFile2;

                {
                    // newFileName comes from the package name and does not start with a separator,
                    // so the target resolves beside the old file in the same directory.
                    final String f = newFileName.startsWith(File.separator)
                            ? newFileName
                            : oldFile.getParent() + File.separator
                            + newFileName;

                    final File newFile3 = new File(f);

                    newFile2 = newFile3;
                }

                try {
                    renamed = oldFile.renameTo(newFile2);
                } catch (Throwable e) {
                    renamed = false;
                }
            } else {
                final Uri oldUri;

                {
                    final Uri uri = Uri.parse(oldPath);
                    oldUri = Objects.requireNonNull(uri);
                }

                try {
                    renamed = DocumentsContract.renameDocument(context.getContentResolver(),
                            oldUri, newFileName) != null;
                } catch (Throwable e) {
                    renamed = false;
                }
            }
        }

        // A thrown error during the rename is treated like a false result, and either one aborts
        // with an exception instead of returning the oversized file.
        if (!renamed) {
            throw new Exception();
        }

        // A new entry is built for the current name after the move, so the caller does not get the
        // entry describing the file that now sits under the backup name.
        file = new BookEntry(context, logDir, fileName);

        return file;
    }

    /**
     * Saves the exception to the current log in the background.
     *
     * @param context The Context.
     * @param e The Throwable.
     * @param message A User-friendly message.
     * @param flags A integer bitmask for configurations. 4 discards the message, 8 turns
     * off includeStackTrace.
     */
    public static void logException(
            final Context context, final Throwable e, String message, int flags)
    {
        // Bit 4 clears the message and bit 8 turns off the stack trace. For example, flags 12 does
        // both, and flags 0 keeps the message and the stack trace.
        if ((flags & 4) != 0) {
            message = null;
        }

        final boolean includeStackTrace = (flags & 8) == 0;

        // Nothing is written on the calling thread; ExceptionLogTask receives the adjusted message
        // and stack-trace choice.
        BuildersKt.F(AppScope.appScope, CoroutineContexts.background, null,
                new ExceptionLogTask(context, message, e, includeStackTrace, null), 2);
    }

    /**
     * Logs a message.
     *
     * @param context The Context.
     * @param message The message string.
     */
    public static void logMessage(final Context context, final String message)
    {
        BuildersKt.F(AppScope.appScope, CoroutineContexts.background, null, new DualModeCoroutine(context, message, null), 2);
    }

    /**
     * Logs the stack trace.
     *
     * @param context The Context.
     * @param message A User-friendly message.
     */
    public static void logStackTrace(final Context context, final String message)
    {
        // This Exception is created only so its stack trace records the caller's position; it is
        // never thrown.
        final Exception e = new Exception("Log stack trace.");
        BuildersKt.F(AppScope.appScope, CoroutineContexts.background, null, new ExceptionLogTask(
                context, message, e, true, null), 2);
    }

    /**
     * Appends a report with package details, and optionally WebView details, to the current log.
     */
    public static void writeReport(
            final Context context, final String report, final boolean includesWebViewVersion)
            throws Exception
    {
        final PackageInfo packageInfo;

        {
            final String packageName = context.getPackageName();
            final String packageName2 = Objects.requireNonNull(packageName);
            // Looks up this app's own package info, which supplies the version code and name for
            // the header.
            packageInfo = ReaderUtils.getPackageInfoCompat(context, packageName2);
        }

        final long versionCode = BookNameValidator.getVersionCode(packageInfo);
        final String versionName = packageInfo.versionName;

        final StringBuilder sb = new StringBuilder();

        // Rotation runs before the header is built, so the length check below sees the file that
        // will receive the text. A rotation failure propagates to the caller.
        final BookEntry logFile = rotateLog(context, 0);

        {
            final DateFormat df = DateFormat.getDateTimeInstance();
            final Date currentDate = new Date();
            final String dateString = df.format(currentDate);

            // A new or empty log gets no leading separator, so separators fall only between
            // reports.
            if (logFile.length() > 0) {
                sb.append(SEPARATOR_LINE);
            }

            final String ln = IoConstants.LINE_SEPARATOR;
            sb.append(dateString + ln + ln);
            sb.append("Package: " + context.getPackageName() + ln);
            sb.append("Version Code: " + versionCode + ln);
            sb.append("Version Name: " + versionName + ln);
        }

        {
            // WebView details are fetched only on request; if there is no current WebView package,
            // the block is left out.
            final PackageInfo webViewPackageInfo =
                    includesWebViewVersion ? WebViewCompat.getCurrentWebViewPackage(context) : null;

            if (webViewPackageInfo != null) {
                final String ln = IoConstants.LINE_SEPARATOR;
                sb.append(ln);

                sb.append("WebView Package: " + webViewPackageInfo.packageName);
                sb.append(ln + "WebView Version Code: ");

                // getLongVersionCode exists from API 28, and older releases read the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= 28) {
                    sb.append(webViewPackageInfo.getLongVersionCode());
                } else {
                    sb.append(webViewPackageInfo.versionCode);
                }

                sb.append(ln + "WebView Version Name: ");
                sb.append(webViewPackageInfo.versionName + ln);
            }
        }

        final String ln = IoConstants.LINE_SEPARATOR;
        // The caller's report text closes the block after a blank line.
        sb.append(ln).append(report + ln);

        AndroidUtils.writeTextFile(context, logFile.getPath(), sb.toString(), true);
    }
}
