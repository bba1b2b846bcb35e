package unnamed;

import android.view.accessibility.AccessibilityNodeProvider;

/**
 * A view's platform accessibility node provider as the project's delegate hands it out.
 */
public final class NodeProviderWrapper {
    public final AccessibilityNodeProvider provider;
    public final byte kind;

    public NodeProviderWrapper(AccessibilityNodeProvider provider, byte kind) {
        this.provider = provider;
        this.kind = kind;
    }
}
