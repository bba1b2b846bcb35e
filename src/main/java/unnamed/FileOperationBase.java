/*
 * Abstract subclass of AbstractElement that declares no members of its own.
 */
package unnamed;

public abstract class FileOperationBase extends AbstractElement {}
