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

    /** The picker's folder was reset to the given path; hosts that keep none ignore it. */
    default void onFolderReset(String path) {
    }

    /** The index of the path in the open picker's list; 0 when the host has no picker open. */
    default int findPathIndex(String dialogTag, String path) {
        return 0;
    }
}
