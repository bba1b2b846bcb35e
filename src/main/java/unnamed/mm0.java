/*
 * Routes accessibility callbacks view by view. Each method looks the view up in the weak map e and
 * hands the call to the k0 stored there. Without a stored entry, it falls back to the inherited
 * method or to the platform View.AccessibilityDelegate held in a. Node setup and actions first
 * check the lm0 reached through d: when P() returns false and a layout manager exists, the layout
 * manager fills the node info before the stored delegate runs. Because the keys are weak, an entry
 * can disappear once its view is otherwise unreachable.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.WeakHashMap;

public final class mm0 extends k0
{
    public final WeakHashMap e = new WeakHashMap();
    public final nm0 d;

    public mm0(nm0 host)
    {
        d = host;
    }

    @Override
    public final boolean a(View view, AccessibilityEvent accessibilityEvent)
    {
        // With no stored delegate, the platform delegate's dispatchPopulateAccessibilityEvent
        // gives the result directly.
        k0 delegate = (k0)e.get(view);
        if (delegate != null) {
            return delegate.a(view, accessibilityEvent);
        } else {
            return a.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
        }
    }

    @Override
    public final y0 b(View view)
    {
        // A stored delegate answers when present, and otherwise the inherited method does. c, e, h
        // and i follow the same rule.
        k0 delegate = (k0)e.get(view);
        if (delegate != null) {
            return delegate.b(view);
        } else {
            return super.b(view);
        }
    }

    @Override
    public final void c(View view, AccessibilityEvent accessibilityEvent)
    {
        k0 delegate = (k0)e.get(view);
        if (delegate != null) {
            delegate.c(view, accessibilityEvent);
        } else {
            super.c(view, accessibilityEvent);
        }
    }

    @Override
    public final void d(View view, x0 nodeInfo)
    {
        // This is the platform node wrapped by nodeInfo, passed on whenever the platform delegate
        // fills the node.
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.a;
        lm0 recyclerView = d.d;
        View.AccessibilityDelegate original = a;
        // While P() is true or no layout manager is set, only the platform delegate fills the
        // node, so neither X nor a stored delegate runs.
        if (!recyclerView.P() && recyclerView.getLayoutManager() != null)
        {
            // The layout manager writes into the node first, and the stored delegate or platform
            // delegate then runs on the same node.
            recyclerView.getLayoutManager().X(view, nodeInfo);
            k0 delegate = (k0)e.get(view);
            if (delegate != null)
            {
                delegate.d(view, nodeInfo);
                return;
            } else
            {
                original.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                return;
            }
        } else
        {
            original.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
            return;
        }
    }

    @Override
    public final void e(View view, AccessibilityEvent accessibilityEvent)
    {
        k0 delegate = (k0)e.get(view);
        if (delegate != null)
        {
            delegate.e(view, accessibilityEvent);
            return;
        } else
        {
            super.e(view, accessibilityEvent);
            return;
        }
    }

    @Override
    public final boolean f(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent)
    {
        // Here the lookup key is the parent group, not the child view that sent the event.
        k0 delegate = (k0)e.get(viewGroup);
        if (delegate != null) {
            return delegate.f(viewGroup, view, accessibilityEvent);
        } else {
            return a.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
    }

    @Override
    public final boolean g(View view, int i, Bundle bundle)
    {
        lm0 recyclerView = d.d;
        if (!recyclerView.P() && recyclerView.getLayoutManager() != null)
        {
            k0 delegate = (k0)e.get(view);
            // The stored delegate, or the inherited method when none is stored, gets the action
            // first. A true result ends the call with true.
            if (delegate != null ? delegate.g(view, i, bundle) : super.g(view, i, bundle))
            {
                return true;
            }
            am0 recycler = recyclerView.getLayoutManager().b.d;
            return false;
        } else
        {
            // With P() true or no layout manager, only the inherited handling decides the action.
            return super.g(view, i, bundle);
        }
    }

    @Override
    public final void h(View view, int i)
    {
        k0 delegate = (k0)e.get(view);
        if (delegate != null)
        {
            delegate.h(view, i);
            return;
        } else
        {
            super.h(view, i);
            return;
        }
    }

    @Override
    public final void i(View view, AccessibilityEvent accessibilityEvent)
    {
        k0 delegate = (k0)e.get(view);
        if (delegate != null)
        {
            delegate.i(view, accessibilityEvent);
            return;
        } else
        {
            super.i(view, accessibilityEvent);
            return;
        }
    }
}
