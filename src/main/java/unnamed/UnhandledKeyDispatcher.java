/*
 * Holds a weak registry of views and searches a view tree for a view whose tag stores
 * unhandled-key listeners. findUnhandledKeyView visits only registered views, and it checks their
 * children from last to first before the view itself.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import kpw.ebook0.R;

public final class UnhandledKeyDispatcher {
  public static final ArrayList pendingListeners = new ArrayList();
  public WeakHashMap viewRegistry;
  public SparseArray sparseTags;
  public WeakReference rootRef;

  public final View findUnhandledKeyView(View view) {
    WeakHashMap weakHashMap = this.viewRegistry;
    // An unregistered view and its whole subtree are skipped, and a null registry skips every
    // view.
    if (weakHashMap == null || !weakHashMap.containsKey(view)) {
      return null;
    }
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
        View findUnhandledKeyView = findUnhandledKeyView(viewGroup.getChildAt(i));
        if (findUnhandledKeyView != null) {
          return findUnhandledKeyView;
        }
      }
    }
    ArrayList listeners = (ArrayList) view.getTag(R.id.tag_unhandled_key_listeners);
    if (listeners != null) {
      int last = listeners.size() - 1;
      if (last >= 0) {
        listeners.get(last).getClass();
        PreconditionUtils.fail();
      }
    }
    return null;
  }
}
