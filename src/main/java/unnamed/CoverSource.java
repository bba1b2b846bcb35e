package unnamed;

import android.content.Context;

/**
 * A cover image inside a book archive, handed to the platform image decoder: the open archive,
 * the Context, the cover's entry and the archive's location.
 */
public final class CoverSource {
    public EpubSource source;
    public Context context;
    public ArchiveEntryWrapper entry;
    public String location;
}
