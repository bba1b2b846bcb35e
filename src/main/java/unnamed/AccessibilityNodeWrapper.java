package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * A platform accessibility node as the project's delegates receive it (the AccessibilityNodeInfoCompat
 * role); info and nodeInfo are the same node.
 */
public final class AccessibilityNodeWrapper {
    public final AccessibilityNodeInfo info;
    public final AccessibilityNodeInfo nodeInfo;

    public AccessibilityNodeWrapper(AccessibilityNodeInfo info) {
        this.info = info;
        this.nodeInfo = info;
    }
}
