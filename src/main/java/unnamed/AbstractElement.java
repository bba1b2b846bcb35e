package unnamed;

/** Base of FileOperationBase; it has no members. */
public abstract class AbstractElement {
}
