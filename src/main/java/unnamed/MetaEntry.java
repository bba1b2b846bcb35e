package unnamed;

/**
 * One OPF meta tag seen while reading: its id (or the id it refines), property and value.
 */
public final class MetaEntry {
    public final String id;
    public final String property;
    public final String value;

    public MetaEntry(String id, String property, String value) {
        this.id = id;
        this.property = property;
        this.value = value;
    }
}
