package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * A custom accessibility action of a view: the platform action, the command it runs and the class
 * of its arguments, if any.
 */
public final class AccessibilityActionEntry {
    public final AccessibilityNodeInfo.AccessibilityAction action;
    public final ViewCommand command;
    public final Class argumentClass;

    public AccessibilityActionEntry(int id, CharSequence label, ViewCommand command, Class argumentClass) {
        this.action = new AccessibilityNodeInfo.AccessibilityAction(id, label);
        this.command = command;
        this.argumentClass = argumentClass;
    }

    public final int getId() {
        return this.action.getId();
    }
}
