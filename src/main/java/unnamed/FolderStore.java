package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Folders added in the file picker, listed by key in the order they were added.
 */
public final class FolderStore {
    public final LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<>();
}
