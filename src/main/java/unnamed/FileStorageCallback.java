package unnamed;

import android.net.Uri;

/**
 * Type DocumentStorageUtils implements; holds the address of the documents provider it asks about
 * child documents.
 */
public interface FileStorageCallback {

    /**
     * The provider behind the "kpw.ebook.calibre.documents" authority; findPersistedTreeUri only
     * calls it for tree grants of that authority.
     */
    Uri CONTENT_URI = Uri.parse("content://kpw.ebook.calibre.documents");
}
