/*
 * Adapts the platform's accessibility callbacks to the project's delegate. Each override passes
 * its arguments on unchanged and returns the delegate's result. Two of them convert types on the
 * way: node info is wrapped in a fresh AccessibilityNodeWrapper before it is handed over, and a
 * NodeProviderWrapper coming back is unwrapped to its platform provider.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * The platform accessibility delegate installed on a view: every call goes to the project's
 * ViewAccessibilityDelegate.
 */
public final class DelegateBridge extends View.AccessibilityDelegate {
    /**
     * Set once in the constructor; every callback of this bridge goes to this delegate.
     */
    public final ViewAccessibilityDelegate compat;

    public DelegateBridge(ViewAccessibilityDelegate compat) {
        this.compat = compat;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.compat.dispatchPopulateEvent(host, event);
    }

    @Override
    public final AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        NodeProviderWrapper provider = this.compat.getNodeProvider(host);
        // A null from the delegate stays null, which tells the platform the host has no virtual
        // view hierarchy of its own.
        return provider != null ? provider.provider : null;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.sendInitializeEvent(host, event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // A new wrapper is made on each call, and the delegate sees the platform's info only
        // through it.
        this.compat.initializeNodeInfo(host, new AccessibilityNodeWrapper(info));
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.populateEvent(host, event);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.compat.requestSendEvent(host, child, event);
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        return this.compat.performAction(host, action, args);
    }

    @Override
    public final void sendAccessibilityEvent(View host, int eventType) {
        this.compat.sendEvent(host, eventType);
    }

    @Override
    public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.compat.sendUncheckedEvent(host, event);
    }
}
