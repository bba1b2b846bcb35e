/*
 * Shows one of three views inside an inflated layout: the view tagged "clientArea", a scrollable
 * progress view, or a scrollable message view holding a MessageTextView built in code. setState
 * alone toggles their visibility and requests focus; showProgress, showMessage, showWarning and
 * showNormal set clientAreaReady and then call it. The message view's own saving is off, so
 * onSaveInstanceState stores the state code, plus the message state in MESSAGE only, and
 * onRestoreInstanceState replays them.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.jetbrains.annotations.Nullable;
import androidx.core.widget.NestedScrollView;

import java.util.Objects;

import kpw.ebook0.R;

import unnamed.InsetsPaddingListener;
import unnamed.ReaderUtils;
import unnamed.StatefulRelativeLayout;
import unnamed.StyleableIds;
import unnamed.ViewState;

/**
 * Switches between the client area, a progress view and a message view by changing their visibility.
 */
public final class ViewDock extends StatefulRelativeLayout {

    public static final int NONE = 0;

    public final NestedScrollView messageLayout;
    public final NestedScrollView inProgress;

    /**
     * True after showNormal and false after a message or warning; showProgress reads it to decide
     * whether the client area stays visible under the progress view.
     */
    public boolean clientAreaReady;
    /**
     * Looked up lazily by getClientArea and cached once found.
     */
    public @Nullable View clientArea;

    public ViewState state;

    public final MessageTextView message;

    public ViewDock(Context context) {
        this(context, null);
    }


    public ViewDock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.attrs = attrs;

        state = ViewState.NORMAL;

        // With attachToRoot true, inflate returns this view itself, so root, and the listener set
        // on it below, is the dock.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.kpw_util_internal_view_dock, this, /* attachToRoot */ true);

        if (Build.VERSION.SDK_INT >= 28) {
            final TypedArray attrA = attrs == null ? null :
                    getContext().obtainStyledAttributes(attrs, StyleableIds.VIEW_DOCK);

            final boolean applyInsetsPadding = attrA != null && attrA.getBoolean(
                    0, /* def */ false);

            if (attrA != null) attrA.recycle();

            if (applyInsetsPadding) root.setOnApplyWindowInsetsListener(new InsetsPaddingListener());
        }

        inProgress = root.findViewById(R.id.inProgress);
        messageLayout = root.findViewById(R.id.messageLayout);

        message = new MessageTextView(Objects.requireNonNull(getContext()), null, /* defStyleAttr */ NONE);
        message.attrs = attrs;
        message.initViews(attrs);

        message.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message.setSaveEnabled(false /* Backup manually */);

        messageLayout.addView(message);

        clientAreaReady = false;
        // forceRelayout true makes this first call request focus even though the state stays
        // NORMAL; NORMAL shows the client area whether or not it is ready.
        setState(state, clientAreaReady, true);
    }

    /**
     * Shows the progress view; bit 1 of {@code flags} drops the message.
     */
    public static void showProgress(ViewDock dock, @Nullable String message, int flags) {
        // For example, flags 1 with the message "Loading" hides the progress text just as a null
        // or empty message does.
        if ((flags & 1) != 0) {
            message = null;
        }
        // A client area made ready by showNormal stays visible behind the progress view, while
        // progress after a message or warning hides it.
        final boolean doShowClientArea = dock.clientAreaReady;

        final NestedScrollView inProgress = dock.inProgress;
        final TextView progressMessage = inProgress.findViewById(R.id.progressMessage);

        if (message == null || message.length() == 0) {
            progressMessage.setVisibility(View.GONE);
        } else {
            progressMessage.setText(message);
            progressMessage.setVisibility(View.VISIBLE);
        }

        dock.setState(ViewState.IN_PROGRESS, doShowClientArea, false);
    }

    /**
     * Each call while clientArea is still null searches for the tagged view and removes and
     * re-adds inProgress to this layout; once a view is found, later calls return the cache.
     */
    private View getClientArea() {
        if (clientArea == null) {
            clientArea = findViewWithTag("clientArea");

            ReaderUtils.removeChildView(inProgress, /* parent */ this);
            ReaderUtils.addChildView(inProgress, /* parent */ this);
        }
        return clientArea;
    }

    /**
     * @return Whether the state is changed
     */
    public boolean setState(final ViewState state, final boolean showClientArea, final boolean forceRelayout) {
        // Only the codes are compared, so re-entering the same state returns false and skips focus
        // unless forceRelayout is set; visibility is still reapplied every time.
        final boolean changed = this.state.code != state.code;
        final boolean doRequestFocus = changed || forceRelayout;
        this.state = state;

        switch (state) {
            case MESSAGE: {
                if (getClientArea() != null) { clientArea.setVisibility(View.GONE); }
                inProgress.setVisibility(View.GONE);
                messageLayout.setVisibility(View.VISIBLE);
                break;
            }
            case IN_PROGRESS: {
                if (getClientArea() != null) { clientArea.setVisibility(showClientArea ? View.VISIBLE : View.GONE); }
                messageLayout.setVisibility(View.GONE);
                inProgress.setVisibility(View.VISIBLE);
                break;
            }
            // Covers NORMAL and any state other than MESSAGE and IN_PROGRESS: only the client
            // area, if present, stays visible.
            default: {
                inProgress.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
                if (getClientArea() != null) { clientArea.setVisibility(View.VISIBLE); }
                break;
            }
        }

        if (doRequestFocus) requestFocus();
        return changed;
    }

    /**
     * Marks the client area not ready and shows the text with type 0, where showWarning passes 1.
     * Returns false when the dock was already in MESSAGE.
     */
    public boolean showMessage(final String message, final Throwable thrown) {
        clientAreaReady = false;
        this.message.showMessage(message, thrown, /* type */ NONE);

        return setState(ViewState.MESSAGE, clientAreaReady, false);
    }

    public void showNormal() {
        clientAreaReady = true;
        setState(ViewState.NORMAL, clientAreaReady, false);
    }

    /**
     * Like {@link #showMessage(String, Throwable)} but shows a warning message.
     */
    public boolean showWarning(final String message, final Throwable thrown) {
        clientAreaReady = false;
        this.message.showMessage(message, thrown, /* type */ 1);

        return setState(ViewState.MESSAGE, clientAreaReady, false);
    }

    public ViewState getMCurrentState() {
        return state;
    }

    public boolean getMIsClientAreaReady() { return clientAreaReady; }

    /******************************** For save/restore instance state ********************************/

    @Override
    public void onRestoreInstanceState(final Parcelable parcelable) {
        final Bundle state = (Bundle) parcelable;
        final @Nullable Bundle messageState = state.getBundle("messageTextState");

        if (messageState != null) {
            message.onRestoreInstanceState(messageState);
        }

        // A missing key reads as 0 and restores NORMAL; any code other than 0 and 1 restores
        // IN_PROGRESS. clientAreaReady is not saved, so its current value decides whether the
        // client area shows under progress.
        final int restoreStateCode = state.getInt("currentState");
        final ViewState restoredState;
        switch (restoreStateCode) {
            case 0:
                restoredState = ViewState.NORMAL;
                break;
            case 1:
                restoredState = ViewState.MESSAGE;
                break;
            default:
                restoredState = ViewState.IN_PROGRESS;
        }
        setState(restoredState, clientAreaReady, false);

        super.onRestoreInstanceState(parcelable);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Requires the superclass state to be a Bundle; the message state is added only in
        // MESSAGE, which is why restore checks it for null.
        final Bundle state = (Bundle) super.onSaveInstanceState();

        state.putInt("currentState", this.state.code);

        if (this.state == ViewState.MESSAGE) {
            state.putParcelable("messageTextState", message.onSaveInstanceState());
        }

        return state;
    }
}
