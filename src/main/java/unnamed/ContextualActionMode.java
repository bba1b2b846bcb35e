/*
 * Wraps an ActionBarContextView as an action mode. Title, subtitle and custom view calls go
 * straight to that view, and item clicks are forwarded to the host's callback. Finish and
 * invalidate are reported back to the host, which owns the mode's lifecycle. The custom view is
 * held only weakly, so getCustomView can return null once the view has been collected.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ContextualActionMode extends TypefaceCallback
        implements ActionModeCallback {

    public Context context;
    public CallbackHost host;
    public WeakReference customViewRef;
    public ActionModeWrapper menuWrapper;

    public boolean finished;
    public ActionBarContextView contextView;

    @Override
    public View getCustomView() {
        if (this.customViewRef != null) {
            return (View) this.customViewRef.get();
        } else {
            return null;
        }
    }

    @Override
    public ActionModeWrapper getMenuWrapper() {
        return this.menuWrapper;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is built on each call from the context view's context, not from the
        // stored context field.
        return new ContextMenuInflater(this.contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public boolean onActionItemClicked(ActionModeWrapper wrapperInterface, MenuItem actionItem) {
        // The host's callback must be an ActionItemHandler or this cast throws.
        return ((ActionItemHandler) this.host.callback).onActionItemClicked(this, actionItem);
    }

    @Override
    public void onDestroyActionMode(ActionModeWrapper wrapperInterface) {
        // Invalidation comes first, so the host sees the menu wrapper before the presenter
        // refreshes; the presenter may be null, hence the check.
        this.invalidate();
        ContextMenuPresenter actionMenuPresenter = this.contextView.e;

        if (actionMenuPresenter != null) {
            actionMenuPresenter.refresh();
        }
    }

    @Override
    public void finish() {
        // The finished flag makes repeated calls no-ops, so the host is told at most once; nothing
        // shown resets it.
        if (!this.finished) {
            this.finished = true;
            this.host.onFinished(this);
        }
    }

    @Override
    public CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public void invalidate() {
        this.host.onInvalidated(this, this.menuWrapper);
    }

    @Override
    public boolean isTitleOptional() {
        return this.contextView.t;
    }

    @Override
    public void setCustomView(View view) {
        this.contextView.setCustomView(view);

        if (view != null) {
            this.customViewRef = new WeakReference<>(view);
        } else {
            this.customViewRef = null;
        }
    }

    @Override
    public void setSubtitle(int resId) {
        // Resolves the resource through the stored context, then reuses the CharSequence overload;
        // setTitle(int) below does the same.
        this.setSubtitle(this.context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        this.setTitle(this.context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.contextView.setTitle(title);
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        // The flag is kept in the inherited field as well as pushed to the view.
        this.titleOptional = titleOptional;
        this.contextView.setTitleOptional(titleOptional);
    }
}
