package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Helpers for content (document URI) paths.
 */
public final class ContentPaths {
    private ContentPaths() {
    }

    /**
     * The root of the document tree that path belongs to, as a document URI; a document outside any
     * tree is its own root.
     */
    public static String getRootPath(Context context, String path) {
        Uri uri = Uri.parse(path);
        if (!DocumentsContract.isTreeUri(uri))
            return path;
        String treeId = DocumentsContract.getTreeDocumentId(uri);
        return DocumentsContract.buildDocumentUriUsingTree(uri, treeId).toString();
    }
}
