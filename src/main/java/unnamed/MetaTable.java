package unnamed;

import java.util.ArrayList;

/**
 * The OPF meta tags read so far, in document order, looked up by id and property.
 */
public final class MetaTable {
    public final ArrayList<MetaEntry> entries = new ArrayList<>();

    public final void add(String id, String property, String value) {
        entries.add(new MetaEntry(id, property, value));
    }

    /** The first tag with this id and property, or null. */
    public final MetaEntry find(String id, String property) {
        for (MetaEntry entry : entries) {
            if (java.util.Objects.equals(id, entry.id) && java.util.Objects.equals(property, entry.property)) {
                return entry;
            }
        }
        return null;
    }

    /** The first tag with this property, or null. */
    public final MetaEntry findByProperty(String property) {
        for (MetaEntry entry : entries) {
            if (java.util.Objects.equals(property, entry.property)) {
                return entry;
            }
        }
        return null;
    }
}
