/*
 * An editing screen that hosts the fragment found under R.id.eBookEdit and passes the callbacks of
 * dialogs, pickers and loaders on to it. onCreate applies the theme overlay, registers the
 * back-press handler, builds the layout and toolbar, then looks up the fragment. onStart applies
 * the locks and the cover loader again and sets the title. Each forwarding method first checks
 * that editFragment is non-null, because findFragmentById returns null when the layout has no such
 * fragment. Several interface methods do nothing or return null.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import kpw.ebook0.R;

import unnamed.BackPressHandler;
import unnamed.BackPressUtils;
import unnamed.BookLoader;
import unnamed.BundleEventListener;
import unnamed.CancelClickListener;
import unnamed.ChoiceDialog;
import unnamed.CoverLoader;
import unnamed.DynamicColourLock;
import unnamed.EditEventListener;
import unnamed.EditIdentifierHost;
import unnamed.ExportPathProvider;
import unnamed.ExportResult;
import unnamed.FilePickerDialog;
import unnamed.MultiTypeListener;
import unnamed.ItemListener;
import unnamed.LongTextCallback;
import unnamed.PagerState;
import unnamed.Preparable;
import unnamed.ReaderUtils;
import unnamed.ResultCallback;
import unnamed.ResultListener;
import unnamed.StatusCallback;
import unnamed.ToolbarActivity;
import unnamed.WorkingDialog;

public class EBookEdit extends ToolbarActivity implements Preparable, BundleEventListener, ResultListener, ItemListener, StatusCallback, ExportPathProvider, BookLoader, EditEventListener, EditIdentifierHost, ResultCallback, LongTextCallback {
    public static final int DEFAULT_MODE = 0;

    /**
     * onCreate reads this through getLayoutId(), which is not final, so a subclass can supply
     * another layout.
     */
    public final int layoutId = R.layout.kpw_ebook_internal_book_edit;

    public EBookEditFragment editFragment;
    public BackPressHandler toolbarHelper;

    @Override
    public final void onCreate(Bundle state) {
        // Applied before super.onCreate so that the overlay is part of the theme before any view
        // is inflated.
        DynamicColourLock.apply(dynamicColourLock, this, R.style.kpw_util_baseTheme_overlay);
        super.onCreate(state);
        // onStart makes the same call with true as the third argument.
        CoverLoader.apply(coverLoader, this, false, null, false, 28);
        // The handler is kept in toolbarHelper as well as registered with BackPressUtils.
        BackPressUtils.register(this, this, toolbarHelper = new BackPressHandler(this, (byte) 2));
        ReaderUtils.initActivityLayout(this, getLayoutId(), getString(R.string.kpw_ebook_activity_name_eBookEdit));
        Toolbar appBar = findViewById(R.id.appBar);
        appBar.setNavigationIcon(R.drawable.kpw_ebook_book_nav);
        appBar.setNavigationOnClickListener(new CancelClickListener(this, (byte) 13));
        // editFragment is assigned even when hasContent is false. In that case the fragment still
        // receives forwarded events but gets no mHost.
        if (ReaderUtils.hasContent(editFragment = (EBookEditFragment) getSupportFragmentManager().findFragmentById(R.id.eBookEdit)))
            editFragment.mHost = new MultiTypeListener(this, (byte) 16);
    }

    @Override
    public final void onStart() {
        darkModeLock.isLocked(this);
        dynamicColourLock.isLocked(this);
        CoverLoader.apply(coverLoader, this, true, null, false, 28);
        ReaderUtils.setActivityTitle(this, getString(R.string.kpw_ebook_activity_name_eBookEdit), true);
        super.onStart();
    }

    @Override
    public final void onEvent(int resultCode, String dialogId, String itemName, String value) {
        // Every forwarding method below follows this pattern: with no fragment found, the event is
        // dropped.
        if (editFragment != null) editFragment.onEvent(resultCode, dialogId, itemName, value);
    }

    @Override
    public final void onResult(String dialogId, WorkingDialog dialog) {
        if (editFragment != null) editFragment.onResult(dialogId, dialog);
    }

    @Override
    public final void startExport(String bookFileName, FilePickerDialog fileDialog, boolean requireWritable) {
        if (editFragment != null) editFragment.startExport(bookFileName, fileDialog, requireWritable);
    }

    @Override
    public final void onResult(int resultCode, int action, int position, String fRoot) {
        if (editFragment != null) editFragment.onResult(resultCode, action, position, fRoot);
    }

    @Override
    public final void onNumberSet(int which, String dialogId) {
        // The interface's onNumberSet becomes the fragment's onIntegerChosen, with the same
        // argument order.
        if (editFragment != null) editFragment.onIntegerChosen(which, dialogId);
    }

    @Override
    public final void onBundleRead(Bundle data, String file, boolean isFullRead) {
        // The bundle, file and flag are not forwarded. Any completed read makes the fragment
        // finish editing.
        if (editFragment != null) editFragment.finishEditing();
    }

    @Override
    public final void addListener(String dialogId, ChoiceDialog dialog) {
        // Do nothing
    }

    @Override
    public final void addListenerWithFlag(String dialogId, ChoiceDialog dialog, boolean removeListener) {
        // Only this flagged variant reaches the fragment. The plain addListener above ignores the
        // request.
        if (editFragment != null) editFragment.onListRequested(dialogId, dialog, removeListener);
    }

    @Override
    public final void notifyFailure(String message) {
        // Do nothing
    }

    @Override
    public final void recordExport(String bookFile, String fileName, String targetPath) {
        // Of the three arguments, only fileName is passed on, and it becomes the fragment's cover.
        if (editFragment != null) editFragment.setCover(fileName);
    }

    @Override
    public final void onValueSet(String inputField, String value) {
        // The check runs before the fragment test, so a null value throws even when no fragment is
        // present. onTextEntered gets the same check.
        if (value == null) throw new NullPointerException("value");
        if (editFragment != null) editFragment.onValueSet(inputField, value);
    }

    /** The long-text dialog's text is the new value of the field it was opened for. */
    @Override
    public final void onTextEntered(String tag, String text) {
        onValueSet(tag, text);
    }

    @Override
    public final void notifyItems(String title, List items) {
        if (editFragment != null) editFragment.notifyItems(title, items);
    }

    @Override
    public final String resolveExportPath(String pickContext, String itemIndex, String sharedPreferencesId) {
        // Every export-path request gets null here.
        return null;
    }

    @Override
    public final void onBundleChanged(Bundle data, String keyToPreserve, boolean triggerUpload) {
        // The fragment saves its metadata on any bundle change. The arguments are not passed on.
        if (editFragment != null) editFragment.saveMetadata();
    }

    @Override
    public final void onIdentifierEdited(String fromId, String toId) {
        if (editFragment != null) editFragment.onIdentifierEdited(fromId, toId);
    }

    @Override
    public final void onIdentifiersChanged(String title, List identifiers) {
        if (editFragment != null) editFragment.onIdentifiersChanged(title, identifiers);
    }

    @Override
    public final void onDone() {
        // Do nothing
    }

    @Override
    public final void prepare() {
        // Clears the fragment's cover by passing null, where recordExport passes a file name.
        if (editFragment != null) editFragment.setCover(null);
    }

    @Override
    public final void onRequest(String title, PagerState bookName) {
        // Do nothing
    }

    @Override
    public final void onError(String errorMessage) {
        if (editFragment != null) editFragment.onError(errorMessage);
    }

    @Override
    public final ExportResult loadBook(String bookToPreserve) {
        // Every load request returns null.
        return null;
    }

    /** The fragment could not load the books: the open dialogs update their controls. */
    public final void onLoadFailed() {
        dispatchResumeCallbacks();
    }

    /** The fragment has loaded the metadata: the open dialogs update their controls. */
    public final void onMetadataLoaded() {
        dispatchResumeCallbacks();
    }

    public int getLayoutId() {
        return layoutId;
    }
}
