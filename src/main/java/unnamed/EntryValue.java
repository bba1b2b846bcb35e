package unnamed;

/**
 * The value an entry of a linked entry map holds (MapNode.nodeValue); entries compare it by
 * identity.
 */
public interface EntryValue {
}
