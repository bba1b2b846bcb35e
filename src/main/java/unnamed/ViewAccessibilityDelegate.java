/*
 * Compatibility wrapper over a platform View.AccessibilityDelegate. Most methods pass straight
 * through to the delegate, getNodeProvider wraps the platform provider, and performAction layers
 * view-tagged custom actions and clickable-span clicks around the delegate's own handling. Without
 * an explicit delegate it uses DEFAULT_DELEGATE, a plain View.AccessibilityDelegate. Each instance
 * also builds a DelegateBridge over itself and keeps it in compatBridge.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import kpw.ebook0.R;

public class ViewAccessibilityDelegate {
    /**
     * One default platform delegate shared by all instances made with the no-argument constructor.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final DelegateBridge compatBridge;

    public ViewAccessibilityDelegate() {
        this(DEFAULT_DELEGATE);
    }

    public ViewAccessibilityDelegate(View.AccessibilityDelegate d) {
        this.delegate = d;
        this.compatBridge = new DelegateBridge(this);
    }

    public boolean dispatchPopulateEvent(View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    /**
     * A null platform provider gives null here, not an empty wrapper.
     */
    public NodeProviderWrapper getNodeProvider(View view) {
        AccessibilityNodeProvider provider = this.delegate.getAccessibilityNodeProvider(view);
        if (provider != null) {
            return new NodeProviderWrapper(provider, (byte) 0);
        }
        return null;
    }

    public void sendInitializeEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    /**
     * The compat node wrapper is unwrapped to its platform info before forwarding.
     */
    public void initializeNodeInfo(View view, AccessibilityNodeWrapper node) {
        this.delegate.onInitializeAccessibilityNodeInfo(view, node.info);
    }

    public void populateEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public boolean requestSendEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    /**
     * Tries three handlers in order until one returns true: the first tagged action whose id
     * matches, then the platform delegate, then a clickable span named in the arguments.
     */
    public boolean performAction(View view, int i, Bundle bundle) {
        ClickableSpan[] spans;
        Class argumentClass;
        boolean d;
        List list = (List) view.getTag(R.id.tag_accessibility_actions);
        // A view with no tagged action list is treated as having none.
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        int i2 = 0;
        while (true) {
            if (i2 >= list.size()) {
                d = false;
                break;
            }
            AccessibilityActionEntry action = (AccessibilityActionEntry) list.get(i2);
            // Only the first entry with a matching id is used. A null command there ends the
            // search with false, so later entries with the same id are never tried.
            if (action.getId() == i) {
                argumentClass = action.argumentClass;
                ViewCommand command = action.command;
                if (command != null) {
                    if (argumentClass != null) {
                        try {
                            Object newInstance = argumentClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                            if (newInstance != null) {
                                throw new ClassCastException();
                            }
                            throw null;
                        } catch (Exception e) {
                            Log.e("A11yActionCompat",
                                    "Failed to execute command with argument class ViewCommandArgument: "
                                    .concat(argumentClass.getName()), e);
                        }
                    }
                    d = command.perform(view);
                } else {
                    d = false;
                }
                break;
            } else {
                i2++;
            }
        }
        if (!d) {
            d = this.delegate.performAccessibilityAction(view, i, bundle);
        }
        // The span fallback runs only when nothing handled the action, the id is the
        // clickable-span action, and arguments were given.
        if (d || i != R.id.accessibility_action_clickable_span || bundle == null) {
            return d;
        }
        // The span id defaults to -1 when the arguments lack it, and is looked up in the
        // SparseArray kept in the view's clickable-spans tag.
        int i3 = bundle.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
        SparseArray sparseArray = (SparseArray) view.getTag(R.id.tag_accessibility_clickable_spans);
        if (sparseArray != null) {
            WeakReference weakReference = (WeakReference) sparseArray.get(i3);
            if (weakReference != null) {
                ClickableSpan clickableSpan = (ClickableSpan) weakReference.get();
                // The span is held weakly, so a span that has been garbage-collected is skipped.
                if (clickableSpan != null) {
                    CharSequence text = view.createAccessibilityNodeInfo().getText();
                    if (text instanceof Spanned) {
                        spans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
                    } else {
                        spans = null;
                    }
                    int i4 = 0;
                    while (true) {
                        // The span must still be one of the ClickableSpans in the view's current
                        // node text; text that is not Spanned gives no candidates.
                        if (spans == null || i4 >= spans.length) {
                            break;
                        }
                        if (clickableSpan.equals(spans[i4])) {
                            clickableSpan.onClick(view);
                            return true;
                        }
                        i4++;
                    }
                }
            }
        }
        // Reaching this line means every handler failed, so d is false.
        return d;
    }

    public void sendEvent(View view, int i) {
        this.delegate.sendAccessibilityEvent(view, i);
    }

    public void sendUncheckedEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }
}
