/*
 * Insets listener whose kind code picks the work for one target type. Kind 0 notifies a dialog.
 * Kind 1 restarts a delayed message on a fragment's handler. Kind 2 pads a cutout-aware layout's
 * content view. Kind 3 shows or hides the reader's app bar. Any other kind stores computed
 * system-bar insets on the view. Every branch ends by passing the insets to the view's own
 * onApplyWindowInsets and returning its result.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import kpw.ebook.activity.EPubReader;
import kpw.util.view.CutoutInsetFrameLayout;
import kpw.util.view.SystemBarInsetFrameLayout;

public final class WindowInsetsDispatcher implements View.OnApplyWindowInsetsListener {
    public final byte kind;
    public final Object target;

    public WindowInsetsDispatcher(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        byte kind = this.kind;
        int cutoutBottom = 0;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    BaseDialog dialog = (BaseDialog) target;
                    view.getClass();
                    insets.getClass();
                    dialog.onInsetsChanged();
                    WindowInsets result = view.onApplyWindowInsets(insets);
                    result.getClass();
                    return result;
                }
            case 1:
                {
                    BaseDialogFragment fragment = (BaseDialogFragment) target;
                    view.getClass();
                    insets.getClass();
                    Handler uiHandler = fragment.uiHandler;
                    if (uiHandler != null) {
                        // Message 0 is removed before being sent again, so repeated inset changes
                        // keep pushing it 2000 ms ahead instead of queuing several; a null handler
                        // skips this.
                        uiHandler.removeMessages(0);
                        Handler handler = fragment.uiHandler;
                        handler.getClass();
                        handler.sendEmptyMessageDelayed(0, 2000L);
                    }
                    WindowInsets result = view.onApplyWindowInsets(insets);
                    result.getClass();
                    return result;
                }
            case 2:
                {
                    CutoutInsetFrameLayout layout = (CutoutInsetFrameLayout) target;
                    view.getClass();
                    insets.getClass();
                    DisplayCutout displayCutout;
                    // getDisplayCutout exists only from API 28; on earlier versions there is no
                    // cutout, which gives an all-zero rect.
                    if (Build.VERSION.SDK_INT >= 28) {
                        displayCutout = insets.getDisplayCutout();
                    } else {
                        displayCutout = null;
                    }
                    Rect rect;
                    if (displayCutout != null) {
                        rect = new Rect(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(),
                                displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                    } else {
                        rect = new Rect(0, 0, 0, 0);
                    }
                    int bottom;
                    // When extending into the cutout, the base bottom padding is the system-bar
                    // bottom inset, read through WindowInsets.Type on Android 11 and up and the
                    // older getter below that; otherwise it is 0.
                    if (layout.extendIntoCutout) {
                        if (!ReaderUtils.isBelowAndroid11()) {
                            bottom = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                        } else {
                            bottom = insets.getSystemWindowInsetBottom();
                        }
                    } else {
                        bottom = 0;
                    }
                    // Without the content view nothing is padded or resized.
                    View content = layout.findViewById(layout.cutoutResId);
                    if (content != null) {
                        FlagSet positions = layout.cutoutInsets;
                        if (positions == null) {
                            DocumentStorageUtils.throwUninitialized("mInsetPositions");
                            throw null;
                        }
                        int left;
                        // Bits of cutoutInsets pick sides: 4 left, 8 top, 2 right, 1 bottom. A
                        // side uses the cutout's safe inset only if its bit is set and the inset
                        // is positive.
                        if (!positions.hasFlag(4) || (left = rect.left) <= 0) {
                            left = 0;
                        }
                        int paddingLeft = left;
                        FlagSet topPositions = layout.cutoutInsets;
                        if (topPositions == null) {
                            DocumentStorageUtils.throwUninitialized("mInsetPositions");
                            throw null;
                        }
                        int top;
                        if (!topPositions.hasFlag(8) || (top = rect.top) <= 0) {
                            top = 0;
                        }
                        FlagSet rightPositions = layout.cutoutInsets;
                        if (rightPositions == null) {
                            DocumentStorageUtils.throwUninitialized("mInsetPositions");
                            throw null;
                        }
                        int right;
                        if (rightPositions.hasFlag(2) && (right = rect.right) > 0) {
                            // left now holds left plus right for the width change below, while
                            // paddingLeft keeps the left inset alone. For example, left 80 and
                            // right 40 give padding 80 and a width increase of 120.
                            left += right;
                        } else {
                            right = 0;
                        }
                        FlagSet bottomPositions = layout.cutoutInsets;
                        if (bottomPositions == null) {
                            DocumentStorageUtils.throwUninitialized("mInsetPositions");
                            throw null;
                        }
                        if (bottomPositions.hasFlag(1)) {
                            int rectBottom = rect.bottom;
                            if (rectBottom > 0) {
                                cutoutBottom = rectBottom;
                            }
                        }
                        // Bottom padding is the larger of the system-bar inset and the cutout
                        // inset; for example, a bar of 48 and a cutout of 0 give 48.
                        if (cutoutBottom >= bottom) {
                            bottom = cutoutBottom;
                        }
                        // When every side is 0 the existing padding is left untouched.
                        if (paddingLeft > 0 || top > 0 || right > 0 || bottom > 0) {
                            content.setPadding(paddingLeft, top, right, bottom);
                        }
                        if (layout.cutoutInset > 0) {
                            content.getLayoutParams().width = layout.cutoutInset + left;
                        }
                    }
                    return view.onApplyWindowInsets(insets);
                }
            case 3:
                {
                    EPubReader reader = (EPubReader) target;
                    view.getClass();
                    insets.getClass();
                    View decorView = reader.getWindow().getDecorView();
                    decorView.getClass();
                    // If the status bar is not hidden the app bar is shown; if it is hidden,
                    // search is collapsed first and then the app bar is hidden.
                    if (!ReaderUtils.isStatusBarHidden(decorView, true, reader)) {
                        ReaderUtils.showAppBar(reader);
                    } else {
                        reader.collapseSearch();
                        ReaderUtils.hideAppBar(reader);
                    }
                    WindowInsets result = view.onApplyWindowInsets(insets);
                    result.getClass();
                    return result;
                }
            default:
                {
                    SystemBarInsetFrameLayout layout = (SystemBarInsetFrameLayout) target;
                    view.getClass();
                    insets.getClass();
                    SystemBarInsetFrameLayout insetLayout = (SystemBarInsetFrameLayout) view;
                    // The view itself must be a SystemBarInsetFrameLayout; it stores insets
                    // computed by the target before its own insets handling runs.
                    insetLayout.systemBarInsets = layout.computeInsets(insets);
                    return insetLayout.onApplyWindowInsets(insets);
                }
        }
    }
}
