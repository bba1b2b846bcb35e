/*
 * Adds no members of its own and only inherits what DialogCallbacks declares.
 */
package unnamed;

public interface ExportDialogCallbacks extends DialogCallbacks {
}
