package unnamed;

import android.content.Context;
import android.content.UriPermission;
import java.io.File;

/**
 * Static checks on storage locations (file paths or document URIs): write access and the
 * canonical form used to compare two locations.
 */
public final class FileAccessUtils {

    private FileAccessUtils() {
    }

    /**
     * Whether the location can be written: for a file path the file, or its parent folder when
     * the file does not exist yet and allowCreate is set; for a document URI a persisted write
     * permission covering it or the granted tree it lies in.
     */
    public static boolean isWritable(Context context, String location, boolean allowCreate) {
        if (DocumentStorageUtils.isLegacyPath(context, location)) {
            File file = new File(location);
            if (file.exists()) {
                return file.canWrite();
            }
            File parent = file.getParentFile();
            return allowCreate && parent != null && parent.canWrite();
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && isUnder(location, permission.getUri().toString())) {
                return true;
            }
        }
        // A document inside a granted tree (its document id under the tree's) takes the tree's grant.
        ResultHolder treeWrite = new ResultHolder(Boolean.FALSE);
        DocumentStorageUtils.findPersistedTreeUri(context, location, treeWrite);
        return Boolean.TRUE.equals(treeWrite.value);
    }

    /** Whether the location is the granted URI or lies below it at a path separator. */
    private static boolean isUnder(String location, String granted) {
        if (!location.startsWith(granted)) {
            return false;
        }
        String rest = location.substring(granted.length());
        return rest.isEmpty() || granted.endsWith("/") || rest.startsWith("/")
                || rest.regionMatches(true, 0, "%2F", 0, 3);
    }

    /** The canonical file path, or the resolved document URI, of the location. */
    public static String getCanonicalLocation(Context context, String location) {
        if (DocumentStorageUtils.isLegacyPath(context, location)) {
            return AndroidUtils.getCanonicalPathSafe(context, location);
        }
        return DocumentStorageUtils.resolvePathUri(context, location);
    }
}
