package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A file picker's folders that don't exist yet (made or opened in the picker but not created): for
 * each directory, the paths of its pending children, which the picker lists beside the real ones.
 */
public final class PendingFolders {
    /**
     * The picker these folders belong to.
     */
    public final FilePickerDialog host;
    /**
     * Directory path to the paths of its pending children, in the order they were added.
     */
    public final LinkedHashMap<String, List<String>> childrenByPath = new LinkedHashMap<>();

    public PendingFolders(FilePickerDialog host) {
        this.host = host;
    }

    /**
     * Records child as a pending folder of parent, once.
     */
    public final void addChild(String parent, String child) {
        List<String> children = childrenByPath.get(parent);
        if (children == null) {
            children = new ArrayList<>();
            childrenByPath.put(parent, children);
        }
        if (!children.contains(child)) {
            children.add(child);
        }
    }
}
