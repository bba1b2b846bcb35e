package unnamed;

/**
 * Host callback of the file and folder pickers: a path chosen; for the pickers that can add a
 * folder, also a new folder name to check (0 or an error string id) and the folder to create.
 */
public interface PathListener {
    void onPathSelected(String rootPath, String path);

    /** Hosts that cannot add folders accept every name. */
    default int validateName(String parentPath, String name) {
        return 0;
    }

    /** Hosts that cannot add folders create nothing. */
    default void createFolder(String parentPath, String name) {
    }
}
