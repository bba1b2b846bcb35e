/*
 * Registers choice-dialog listeners under a tag, optionally with a flag, and passes item lists by
 * key.
 */
package unnamed;

import java.util.List;

public interface ResultListener {
    void addListener(String tag, ChoiceDialog listener);
    void addListenerWithFlag(String tag, ChoiceDialog listener, boolean flag);
    void notifyItems(String key, List items);
}
