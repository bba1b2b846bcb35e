package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.sax.Element;

import java.util.ArrayList;

/**
 * Base of the table-of-contents parsers of an EPUB's navigation document: holds the document, its
 * source and the Context, and builds the tree of entry Bundles (children under "items").
 */
public abstract class TocParser extends ParseContext {
    public final ArchiveEntryWrapper entry;
    public final EpubSource source;
    public final Object context;
    public final Object basePath;
    public final CancellationSignal signal;

    public TocParser(ArchiveEntryWrapper entry, EpubSource source, Context context, CancellationSignal signal) {
        super(context, folderOf(entry.getName2()));
        this.entry = entry;
        this.source = source;
        this.context = context;
        this.basePath = folderOf(entry.getName2());
        this.signal = signal;
    }

    /**
     * Registers the listeners that read the entries at the given level below parent.
     */
    public abstract void bindNavPoint(ArrayList list, Element parent, int level, ResultHolder holder);

    /** The folder of an archive entry ("" at the top): the base of the links it holds. */
    public static String folderOf(String name) {
        int slash = name.lastIndexOf('/');
        return slash > 0 ? name.substring(0, slash) : "";
    }

    /**
     * A new entry added at the end of the "items" list of parent (created when missing).
     */
    public static Bundle newChild(Bundle parent) {
        ArrayList items = parent.getParcelableArrayList("items");
        if (items == null) {
            items = new ArrayList();
            parent.putParcelableArrayList("items", items);
        }
        Bundle child = new Bundle();
        items.add(child);
        return child;
    }

    /**
     * A new entry added at the given depth: level 0 is list itself, each further level the
     * "items" of the last entry of the level above.
     */
    public static Bundle newEntry(int level, ArrayList list) {
        ArrayList target = list;
        for (int i = 0; i < level && !target.isEmpty(); i++) {
            Bundle last = (Bundle) target.get(target.size() - 1);
            ArrayList items = last.getParcelableArrayList("items");
            if (items == null) {
                items = new ArrayList();
                last.putParcelableArrayList("items", items);
            }
            target = items;
        }
        Bundle entry = new Bundle();
        target.add(entry);
        return entry;
    }
}
