package unnamed;

/**
 * Host callback of the file and folder pickers: a path chosen, or for the add-folder dialog a new
 * folder to create (onPathSelected) after its name is checked (findPathIndex: 0 or an error string id).
 */
public interface PathListener {
    void onPathSelected(String rootPath, String path);

    /** The picker's folder was reset to the given path; hosts that keep none ignore it. */
    default void onFolderReset(String path) {
    }

    /**
     * Checks a new folder name in the open picker: 0 if acceptable, else an error string id; 0 when
     * no picker is open.
     */
    default int findPathIndex(String dialogTag, String path) {
        return 0;
    }
}
