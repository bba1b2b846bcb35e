/*
 * One listener class serves several unrelated targets, and the constructor used fixes the target
 * and flag. The roles are NumberPicker press-and-hold stepping, writing an OPF package for an
 * OpfWriter, applying window insets to a BottomSheetBehavior's view, and ActionBarWrapper menu
 * open and close. Each method casts target to the type it needs, so a method called on an object
 * built for another role fails with ClassCastException. flag means step direction, writer slot,
 * gesture-inset handling or a closing guard, depending on the role.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;


import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import kpw.util.view.NumberPicker;

public final class WriterListener implements InsetsListener, Lifecycle, PageCallback {

    public final Object target;
    public boolean flag;
    /**
     * The sheet's inset settings and the insets last applied; BottomSheetBehavior keeps its own
     * copies private, so the listener holds them.
     */
    public boolean paddingBottomSystemWindowInsets, paddingLeftSystemWindowInsets, paddingRightSystemWindowInsets;
    public boolean marginLeftSystemWindowInsets, marginRightSystemWindowInsets, marginTopSystemWindowInsets;
    public int insetTop, insetBottom, gestureInsetBottom;

    public WriterListener(String basePath, boolean z) {
        flag = z;
        target = basePath;
    }

    public WriterListener(ActionBarWrapper wrapper) {
        this.target = wrapper;
    }

    public WriterListener(Object target, boolean bl) {
        this.target = target;
        this.flag = bl;
    }

    public WriterListener(ArrayList file) {
        flag = false;
        this.target = file;
    }

    /**
     * A size of 0 makes write use slot 0, and any other size selects slot 1.
     */
    public WriterListener(OpfWriter target, int size) {
        this.target = target;
        this.flag = size != 0;
    }

    /**
     * Here target is a one-element list holding null, with flag set.
     */
    public WriterListener() {
        flag = true;
        target = Collections.singletonList(null);
    }

    @Override
    public void onStart() {
        // Starts auto-repeat in the direction given by flag. onStop stops it, and onRelease takes a
        // single step.
        NumberPicker view = (NumberPicker) this.target;
        boolean increment = flag;
        int tickMillis = NumberPicker.defaultValue;
        // repeating is set before auto-repeat begins, and onStop clears it again.
        view.repeating = true;
        view.autoRepeat(increment);
    }

    public void write() throws Exception {
        OpfWriter session = (OpfWriter) this.target;
        ArrayList entries = (ArrayList) session.bookIdOrStreams;
        // The slot also selects which access supplies the package version: slot 0 uses uriAccess
        // and slot 1 uses pathAccess.
        int slotIndex = this.flag ? 1 : 0;

        OpfBook book = (OpfBook) session.reportOrMeta;
        Map map = book.lookupCache;
        boolean wrote = true;

        // The package is written when the book has cached lookups, named entries or a cover on
        // either access, or when the chosen slot has no input; otherwise write returns without
        // writing anything.
        if (!map.isEmpty()
                || !book.entriesByName.isEmpty()
                || book.pathAccess.hasCover()
                || book.uriAccess.hasCover()
                || ((WriterSlot) entries.get(slotIndex)).input == null) {
            OpfMetadataWriter contentWriter = session.getWriter(slotIndex);
            Bundle[] packageNamespaces = new Bundle[1];
            Bundle packageNamespace = new Bundle();
            packageNamespaces[0] = packageNamespace;
            packageNamespace.putString("prefix", "");
            packageNamespace.putString("namespaceUri", "http://www.idpf.org/2007/opf");
            contentWriter.writeElement("http://www.idpf.org/2007/opf", "package",
                    ArrayHelper.toList(packageNamespaces),
                    ArrayHelper.toList(new Bundle[]{OpfWriter.createAttribute(null, "version",
                            (slotIndex == 0) ? book.uriAccess.version : book.pathAccess.version,
                            false)}),
                    null, false);

            Bundle[] metadataNamespaces = new Bundle[1];
            Bundle metadataNamespace = new Bundle();
            metadataNamespaces[0] = metadataNamespace;
            metadataNamespace.putString("prefix", "dc");
            metadataNamespace.putString("namespaceUri", "http://purl.org/dc/elements/1.1/");
            contentWriter.writeElement("http://www.idpf.org/2007/opf", "metadata",
                    ArrayHelper.toList(metadataNamespaces),
                    null, null, false);
            // Slot 0 writes the metadata entries, cover meta and custom metadata, in that order.
            // Slot 1 writes document 0 only if slot 0 is not already finished.
            if (slotIndex == 0) {
                session.writeMetaEntries();
                session.writeCoverMetas();
                session.writeCustomMeta();
            } else if (!((WriterSlot) entries.get(0)).finished) {
                // A false result from writeDocument makes write throw, but only after both
                // elements have been closed.
                wrote = session.writeDocument(0);
            }
            // Elements close in the reverse of their open order: metadata first, then package.
            contentWriter.endElement("http://www.idpf.org/2007/opf", "metadata");
            contentWriter.endElement("http://www.idpf.org/2007/opf", "package");
        }
        if (!wrote) throw new Exception();
    }

    @Override
    public void onStop() {
        ((NumberPicker) this.target).repeating = false;
    }

    @Override
    public void onRelease() {
        NumberPicker view = (NumberPicker) this.target;
        boolean isIncrement = flag;
        int tickMillis = NumberPicker.defaultValue;
        // A release moves the picker one step in the direction given by flag.
        view.stepValue(isIncrement);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, BarInsets padding) {
        Insets barInsets = insets.getInsets(519);
        Insets gestureInsets = insets.getInsets(32);
        BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) this.target;
        boolean doUpdateBottom = this.paddingBottomSystemWindowInsets;
        int topInset = barInsets.top;
        int rightInset = barInsets.right;
        int leftInset = barInsets.left;
        // The top inset is recorded on every call, whatever the padding and margin settings are.
        this.insetTop = topInset;
        boolean isRTL = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        // Bottom padding becomes the system window bottom inset plus padding.bottom, for example
        // 48 + 16 = 64; when the setting is off, the view's current bottom padding is kept.
        if (doUpdateBottom) {
            this.insetBottom = insets.getSystemWindowInsetBottom();
            paddingBottom = this.insetBottom + padding.bottom;
        }
        // Start and end padding are mapped to physical sides before the inset is added: in LTR,
        // start 8 with a left inset of 24 gives 32, and in RTL the end value is used instead.
        if (this.paddingLeftSystemWindowInsets) {
            paddingLeft = (isRTL ? padding.end : padding.start) + leftInset;
        }
        if (this.paddingRightSystemWindowInsets) {
            paddingRight = (isRTL ? padding.start : padding.end) + rightInset;
        }
        boolean marginLayoutParamsChanged = false;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Each margin is written only when it differs, and setLayoutParams runs only if something
        // changed, so repeated identical insets cause no extra layout-param update.
        if (this.marginLeftSystemWindowInsets && mlp.leftMargin != leftInset) {
            marginLayoutParamsChanged = true;
            mlp.leftMargin = leftInset;
        }
        if (this.marginRightSystemWindowInsets && mlp.rightMargin != rightInset) {
            marginLayoutParamsChanged = true;
            mlp.rightMargin = rightInset;
        }
        if (this.marginTopSystemWindowInsets && mlp.topMargin != barInsets.top) {
            marginLayoutParamsChanged = true;
            mlp.topMargin = barInsets.top;
        }
        if (marginLayoutParamsChanged) {
            view.setLayoutParams(mlp);
        }
        // Top padding is kept as it is; the top inset is handled through insetTop and the top
        // margin instead.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);

        boolean handleGestures = this.flag;
        if (handleGestures) {
            this.gestureInsetBottom = gestureInsets.bottom;
        }
        // The sheet is laid out again only when the bottom inset or the gesture inset was updated.
        if (doUpdateBottom || handleGestures) {
            view.requestLayout();
        }
        // The insets are returned unchanged, so they are not consumed for other listeners.
        return insets;
    }

    @Override
    public boolean onOpen(ActionModeWrapper menu) {
        ActionBarWrapper wrapper = (ActionBarWrapper) this.target;
        // Opening only forwards the menu to the window callback and always reports it as handled.
        wrapper.windowCallback.onMenuOpened(108, menu);
        return true;
    }

    @Override
    public void onClose(ActionModeWrapper menu, boolean isExiting) {
        ActionBarWrapper wrapper = (ActionBarWrapper) this.target;
        // flag guards against re-entry: a close that arrives while flag is set returns at once,
        // and flag is cleared only after the popups are dismissed and the panel-closed notice is
        // sent.
        if (this.flag) return;
        this.flag = true;

        wrapper.toolbarWrapper.toolbar.dismissPopupMenus();
        wrapper.windowCallback.onPanelClosed(108, menu);
        this.flag = false;
    }

}
