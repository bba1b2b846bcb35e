package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import java.text.MessageFormat;
import kpw.ebook0.R;

/**
 * Static helpers: message formatting, book list name checks, the app version code and the
 * stored EULA agreement.
 */
public abstract class BookNameValidator {

    /** Fills the {0}-style placeholders of format with args (MessageFormat rules). */
    public static String format(Context context, String format, Object... args) {
        return MessageFormat.format(format, args);
    }

    /** Same as format. */
    public static String formatString(Context context, String format, Object... args) {
        return format(context, format, args);
    }

    /**
     * The error message for a book list name, or null when it is valid: a name may not contain
     * control characters.
     */
    public static String validate(Context context, String name) {
        for (int i = 0; i < name.length(); i++) {
            if (Character.isISOControl(name.charAt(i))) {
                return context.getString(R.string.kpw_ebook_dialog_message_invalidChar);
            }
        }
        return null;
    }

    /** Same as validate. */
    public static String validateName(Context context, String name) {
        return validate(context, name);
    }

    /** Whether a and b are equal (both null counts as equal). */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The package's version code, the long one from API 28 on. */
    public static long getVersionCode(PackageInfo packageInfo) {
        if (Build.VERSION.SDK_INT >= 28) {
            return packageInfo.getLongVersionCode();
        }
        return packageInfo.versionCode;
    }

    private static Uri agreementUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".provider.eula/agreement");
    }

    /**
     * Reads the stored EULA agreement: version receives the accepted version (null when none is
     * stored), and the result says whether an agreement is stored.
     */
    public static Boolean readEulaAccepted(Context context, BooleanHolder2 version) {
        Long accepted = null;
        Cursor cursor = context.getContentResolver().query(agreementUri(context), new String[]{"version"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    accepted = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        version.value = accepted;
        return Boolean.valueOf(accepted != null && accepted.longValue() > 0L);
    }

    /** Stores the agreement to the EULA under the app's current version code. */
    public static void acceptEula(Context context) {
        long versionCode;
        try {
            versionCode = getVersionCode(ReaderUtils.getPackageInfoCompat(context, context.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ContentValues values = new ContentValues();
        values.put("version", Long.valueOf(Math.max(versionCode, 1L)));
        ContentResolver resolver = context.getContentResolver();
        Uri uri = agreementUri(context);
        if (resolver.update(uri, values, null, null) <= 0) {
            resolver.insert(uri, values);
        }
    }
}
