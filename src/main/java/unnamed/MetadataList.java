package unnamed;

/**
 * The root table of an emoji font's metadata (a flatbuffer): the list of emoji entries, read
 * through the TableView it extends.
 */
public final class MetadataList extends TableView {
}
