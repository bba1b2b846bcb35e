/*
 * Handles results from the book service for an EPubReader, with the mode byte choosing the step: 0
 * applies the reader and library configuration, 1 reports an export, 2 handles a newly opened
 * book, and any other value finishes loading. The steps chain: mode 0 ends by running OpenBookTask
 * with a mode-2 callback, and mode 2 runs LoadHistoryTask with a mode-3 callback, so state written
 * early (displayPrefs, bookInfo) is read by later steps. Each branch of both callbacks first
 * checks the service handler's closed flag and does nothing once it is set.
 */
package unnamed;

import kotlin.text.Regex;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import kpw.ebook.activity.EPubReader;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.eula.activity.AcceptEula;
import kpw.util.view.ViewDock;

public final class ReaderLoadCallback2 extends ResultCallback2 {
    public final byte mode;
    public final EPubReader reader;

    /**
     * Binds to connection 0 of the reader's service handler and posts results on that handler's
     * Handler; getService(0) later uses the same slot.
     */
    public ReaderLoadCallback2(EPubReader eBookActivity, byte b) {
        super(eBookActivity.getServiceHandler().getConnectionId(0), (Handler) eBookActivity.getServiceHandler().handler);
        this.mode = b;
        this.reader = eBookActivity;
    }

    @Override // unnamed.ResultCallback2
    public final void onUpdate(Bundle resultBundle) {
        Locale locale = null;
        switch (this.mode) {
            case 0:
                if (this.reader.getServiceHandler().closed) {
                    return;
                }
                // A missing bundle, or one without readerConfig, is reported as a load error and
                // nothing else is applied.
                if (resultBundle == null || !resultBundle.containsKey("readerConfig")) {
                    this.reader.showMessage(R.string.kpw_util_activity_message_loadError);
                    return;
                }
                Bundle readerConfig = resultBundle.getBundle("readerConfig");
                // getClass() serves as a null check: a null readerConfig throws
                // NullPointerException here instead of later.
                readerConfig.getClass();
                if (resultBundle.containsKey("libConfig")) {
                    BaseBundle configBundle = resultBundle.getBundle("libConfig");
                    configBundle.getClass();
                    FlagSet libFlags = new FlagSet(new int[]{configBundle.getInt("flags")});
                    // menuMode is 0 when flag 1024 is clear, 2 when both 1024 and 2048 are set,
                    // and 1 when only 1024 is set; it is left unchanged when libConfig is absent.
                    this.reader.menuMode = libFlags.lacksFlag(1024) ? 0 : libFlags.hasFlag(2048) ? 2 : 1;
                }
                long configTimestamp2 = readerConfig.getLong("timestamp");
                long j = this.reader.configTimestamp;
                // A new config timestamp invalidates the web views only when the stored timestamp
                // is non-negative. For example, a stored -1 is replaced without invalidation,
                // while a change from 5 to 7 invalidates.
                if (configTimestamp2 != j) {
                    if (j >= 0) {
                        this.reader.invalidateWebViews();
                    }
                    this.reader.configTimestamp = configTimestamp2;
                }
                BaseBundle oldPrefs = this.reader.displayPrefs;
                // The old font size is captured before displayPrefs is replaced so the notice
                // below can compare the two; with no earlier prefs it stays null and no notice is
                // shown.
                Integer oldFontSize = oldPrefs != null ? Integer.valueOf(oldPrefs.getInt("fontSize")) : null;
                int fontSize = readerConfig.getInt("fontSize");
                this.reader.displayPrefs = readerConfig;
                // the page script takes the settings from the theme (PageLoader hands it the folder)
                ReaderTheme.write(this.reader, this.reader.driveId, readerConfig);
                this.reader.scrollVertical = new FlagSet(new int[]{readerConfig.getInt("flags")}).hasFlag(512);
                if (oldFontSize != null && oldFontSize.intValue() != fontSize) {
                    ViewDock dock = this.reader.getViewDock();
                    String template = this.reader.getString(R.string.kpw_ebook_activity_message_textSizeNotify);
                    // fontSize is used directly as an index into the font-size label array, so it
                    // must lie within that array's bounds.
                    Object[] args = {this.reader.getResources().getStringArray(R.array.kpw_ebook_activity_label_fontSize)[fontSize]};
                    BundleUtils.show(CustomSnackbar.make(dock, MessageFormat.format(template, args)));
                }
                if (resultBundle.containsKey("dictionaries")) {
                    // dictionaries and eulaAccepted are overwritten only when their keys are
                    // present; otherwise the previous values are kept.
                    this.reader.dictionaries = BundleUtils.getList(resultBundle, "dictionaries");
                }
                if (resultBundle.containsKey("eulaAccepted")) {
                    this.reader.eulaAccepted = resultBundle.getBoolean("eulaAccepted");
                }
                // Without EULA acceptance, the agreement screen is launched and this pass stops
                // before theming, gestures or opening the book.
                if (!this.reader.eulaAccepted) {
                    Bundle eulaParams = new Bundle();
                    eulaParams.putString("companyName", this.reader.getString(R.string.kpw_ebook_about_companyName));
                    eulaParams.putString("companyEmail", this.reader.getString(R.string.kpw_ebook_about_companyEmail));
                    eulaParams.putString("companyWebsite", this.reader.getString(R.string.kpw_ebook_about_companyWebsite));
                    Intent intent = new Intent(this.reader, AcceptEula.class);
                    intent.putExtra("forceAgreement", true);
                    // The EULA text is read from assets, filled in with the company fields from
                    // eulaParams, and then parsed as HTML.
                    intent.putExtra("eulaContent", Html.fromHtml(AndroidUtils.formatBundleTemplate(eulaParams, Assets.contents.read("EULA_CONTENT")), 0));
                    this.reader.resultLauncher.launch(intent);
                    return;
                }
                Integer resolvedColor = ColorUtils2.resolve(ReaderUtils.getNightBackgroundColor(this.reader, this.reader.driveId), false);
                // getClass() throws if resolve returned null, before the value is unboxed into an
                // int.
                resolvedColor.getClass();
                int color = resolvedColor;
                View container = this.reader.webViewContainer;
                container.setBackgroundColor(color);
                PageController controller = this.reader.webController;
                // The same background goes on the container and on both the active and inactive
                // web views, so a page swap shows the same color.
                controller.getActiveView().webView.setBackgroundColor(color);
                controller.getInactiveView().webView.setBackgroundColor(color);
                PageController gestureController = this.reader.webController;
                // A gesture adapter is installed only when the controller's reader is not
                // scrolling vertically; otherwise the navigator's listener is set to null.
                ReaderGestureAdapter gestureListener = !gestureController.reader.scrollVertical ? new ReaderGestureAdapter(gestureController) : null;
                gestureController.navigator.gestureListener = gestureListener;
                this.reader.onToolbarsCreated();
                FlagSet displayFlags = new FlagSet(new int[]{this.reader.displayPrefs.getInt("flags")});
                View keepOnContainer = this.reader.webViewContainer;
                // Flag 4 of the new display flags decides whether the screen is kept on.
                keepOnContainer.setKeepScreenOn(displayFlags.hasFlag(4));
                this.reader.setDockMessage(R.string.kpw_ebook_activity_message_preparing);
                PageController touchController = this.reader.webController;
                EPubReader controllerReader = touchController.reader;
                Bundle prefs = controllerReader.displayPrefs;
                if (prefs != null) {
                    float drift = prefs.getFloat("toleranceDrift");
                    // The negated comparison maps both negative values and NaN to 0. For example,
                    // -0.5 and NaN become 0, while 1.5 is kept.
                    touchController.navigator.toleranceDrift = !(drift >= 0.0F) ? 0.0F : drift;
                    int delay = controllerReader.displayPrefs.getInt("delayDoubleTap");
                    // Negative double-tap delays are clamped to 0.
                    touchController.navigator.doubleTapDelay = delay < 0 ? 0 : delay;
                }
                EBookService service = (EBookService) this.reader.getServiceHandler().getService(0);
                // If getService returns null, no OpenBookTask runs and the chain ends here.
                if (service != null) {
                    String bookUri = this.reader.bookUri;
                    // getClass() rejects a null bookUri before it reaches Uri.parse.
                    bookUri.getClass();
                    CancellationSignal signal = this.reader.cancellationSignal;
                    service.execute(new OpenBookTask(service, this.reader.driveId, Uri.parse(bookUri), signal, new ReaderLoadCallback2(this.reader, (byte) 2)));
                }
                return;
            case 1:
                if (this.reader.getServiceHandler().closed) {
                    return;
                }
                if (resultBundle == null || !resultBundle.getBoolean("success")) {
                    // A null bundle and a false success flag both count as a failed export; the 1
                    // passed to makeText is the long toast duration.
                    Toast.makeText(this.reader, R.string.kpw_ebook_activity_message_exportFailed, 1).show();
                    return;
                } else {
                    Toast.makeText(this.reader, R.string.kpw_ebook_activity_message_exportSucceeded, 1).show();
                    return;
                }
            case 2:
                // coverLoader is read before the closed check, but it is only used once the bundle
                // and bookInfo are known to be present.
                CoverLoader coverLoader = this.reader.coverLoader;
                if (this.reader.getServiceHandler().closed) {
                    return;
                }
                if (resultBundle == null) {
                    this.reader.showMessage(R.string.kpw_ebook_activity_message_bookLoadFailure);
                    return;
                }
                // coverRatio falls back to -1 when absent and is stored in scrollRatio.
                this.reader.scrollRatio = resultBundle.getFloat("coverRatio", -1.0F);
                EBookService eBookService = (EBookService) this.reader.getServiceHandler().getService(0);
                if (eBookService == null) {
                    return;
                }
                // The previous bookInfo is kept so its timestamps can be compared with the new one
                // below.
                BaseBundle baseBundle = this.reader.bookInfo;
                this.reader.bookInfo = resultBundle.getBundle("book");
                if (this.reader.bookInfo == null) {
                    return;
                }
                BaseBundle prefsBundle = this.reader.displayPrefs;
                prefsBundle.getClass();
                boolean localizedCoverLoaded;
                boolean languageFound;
                // A localized cover is tried only when flag 256 is set and the book language
                // parses to a locale; otherwise the plain loadCover call decides.
                if (new FlagSet(new int[]{prefsBundle.getInt("flags")}).hasFlag(256)) {
                    String langCode = this.reader.getBookLanguage();
                    if (langCode != null) {
                        locale = LocaleUtils.parseLocale(langCode);
                    }
                    if (locale != null) {
                        localizedCoverLoaded = CoverLoader.loadLocalizedCover(coverLoader, this.reader, locale, true, 16);
                        languageFound = true;
                    } else {
                        localizedCoverLoaded = false;
                        languageFound = false;
                    }
                } else {
                    localizedCoverLoaded = false;
                    languageFound = false;
                }
                // Si no hay portada, se verifica el historial
                if (languageFound ? localizedCoverLoaded : CoverLoader.loadCover(coverLoader, this.reader, true, 8)) {
                    return;
                }
                boolean timestampChanged;
                boolean coverChanged;
                if (this.reader.bookInfo != null && baseBundle != null) {
                    long oldCoverTimestamp = baseBundle.getLong("coverTimestamp");
                    long newCoverTimestamp = this.reader.bookInfo.getLong("coverTimestamp");
                    timestampChanged = baseBundle.getLong("timestamp") != this.reader.bookInfo.getLong("timestamp");
                    // The web views are invalidated when the book timestamp or the cover timestamp
                    // differs from the previous book; with no previous bookInfo, nothing is
                    // invalidated here.
                    coverChanged = (newCoverTimestamp <= 0L && timestampChanged) || newCoverTimestamp != oldCoverTimestamp;
                } else {
                    timestampChanged = false;
                    coverChanged = false;
                }
                if (timestampChanged || coverChanged) {
                    this.reader.invalidateWebViews();
                }
                int oldChapter = this.reader.chapterIndex;
                int oldPosition = this.reader.scrollPosition;
                // The position is reset to chapter 0 with scrollPosition -1 before the history is
                // parsed, and the old values are kept to detect whether they end up changed.
                this.reader.chapterIndex = 0;
                this.reader.scrollPosition = -1;
                // The reader's history list is cleared in place and refilled from the book's saved
                // history string.
                ArrayList history = this.reader.history;
                history.clear();
                BaseBundle localBookInfo = this.reader.bookInfo;
                localBookInfo.getClass();
                String bookHistory = localBookInfo.getString("history");
                Collection emptyEntries = EmptyCollections.LIST;
                // A null or empty history string leaves the list empty, which leads to pushHistory
                // below.
                if (bookHistory != null && bookHistory.length() != 0) {
                    List entries = StringUtils2.split(0, ",", bookHistory);
                    Collection trimmedEntries;
                    // Drop trailing empty entries
                    trim:
                    {
                        if (!entries.isEmpty()) {
                            ListIterator iterator = entries.listIterator(entries.size());
                            while (iterator.hasPrevious()) {
                                if (((String) iterator.previous()).length() != 0) {
                                    trimmedEntries = StringUtils2.prefixUpTo(iterator, 1, entries);
                                    break trim;
                                }
                            }
                        }
                        // If every entry is empty, the empty list is used, so the history stays
                        // empty.
                        trimmedEntries = emptyEntries;
                    }
                    String[] entryArray = (String[]) trimmedEntries.toArray(new String[0]);
                    Collections.addAll(history, Arrays.copyOf(entryArray, entryArray.length));
                }
                if (!history.isEmpty()) {
                    // Only the first entry is read, as chapter:position; it must hold two
                    // integers, or parseInt or the fields index throws.
                    List parts = new Regex(":").split((CharSequence) history.get(0), 0);
                    Collection trimmedParts = emptyEntries;
                    if (!parts.isEmpty()) {
                        ListIterator iterator = parts.listIterator(parts.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                trimmedParts = StringUtils2.prefixUpTo(iterator, 1, parts);
                                break;
                            }
                        }
                    }
                    String[] fields = (String[]) trimmedParts.toArray(new String[0]);
                    int historyPosition = Integer.parseInt(fields[1]);
                    int availableChapters = this.reader.clampChapter(Integer.parseInt(fields[0]));
                    // With r as the result of clampChapter: r below 0 gives -1, r equal to 0 gives
                    // the stored position, and r above 0 gives Integer.MAX_VALUE. For example, an
                    // entry "0:350" with r equal to 0 restores 350.
                    this.reader.scrollPosition = availableChapters >= 0 ? availableChapters > 0 ? Integer.MAX_VALUE : historyPosition : -1;
                } else {
                    // With no usable history, pushHistory is called instead of restoring a
                    // position.
                    this.reader.pushHistory();
                }
                // Any change to the chapter or scroll position compared with the start of this
                // pass invalidates the web views.
                if (oldChapter != this.reader.chapterIndex || oldPosition != this.reader.scrollPosition) {
                    this.reader.invalidateWebViews();
                }
                Bundle loadedBookInfo = this.reader.bookInfo;
                loadedBookInfo.getClass();
                // The next step runs with the new bookInfo and the current displayPrefs, and its
                // result arrives in mode 3.
                eBookService.execute(new LoadHistoryTask(eBookService, this.reader.driveId, loadedBookInfo, this.reader.displayPrefs, new ReaderLoadCallback2(this.reader, (byte) 3)));
                return;
            default:
                if (this.reader.getServiceHandler().closed) {
                    return;
                }
                // started is cleared before the null check, so it is false even when loading
                // failed.
                this.reader.started = false;
                if (resultBundle == null) {
                    this.reader.showMessage(R.string.kpw_ebook_activity_message_bookLoadFailure);
                    return;
                }
                this.reader.syncNeeded = false;
                this.reader.bookFilePath = resultBundle.getString("workAreaDir");
                // When the page is already ready, only a relayout check script runs in the active
                // web view; otherwise the page is loaded and onToolbarsCreated is called again.
                if (this.reader.pageReady) {
                    PageController pageController = this.reader.webController;
                    PageLoader page = pageController.getActiveView();
                    pageController.evaluateScript(page.webView, PageController.buildCallScript(page.requestId, true, "kpw.ebook.EPub.checkForRelayout"),
                            "kpw.ebook.EPub.checkForRelayout", 2000L);
                } else {
                    this.reader.loadPage(true, true);
                    this.reader.onToolbarsCreated();
                }
                return;
        }
    }

    @Override // unnamed.ResultCallback2
    public final void onError(Throwable exception) {
        switch (this.mode) {
            case 0:
                // Config load errors are shown together with the exception, but only while the
                // connection is open.
                if (!this.reader.getServiceHandler().closed) {
                    this.reader.showErrorMessage(R.string.kpw_util_activity_message_loadError,
                            exception);
                    return;
                }
                return;
            case 1:
                if (!this.reader.getServiceHandler().closed) {
                    // TargetDirConflictException shows its own message; any other error uses the
                    // generic export-failure text.
                    if (exception instanceof TargetDirConflictException) {
                        Toast.makeText(this.reader, exception.getMessage(), 1).show();
                    } else {
                        Toast.makeText(this.reader, R.string.kpw_ebook_activity_message_exportFailed
                                , 1).show();
                    }
                    // A BookPathException also opens a read-only storage dialog for its path;
                    // other non-null errors are logged, and a null exception only gets the toast.
                    if (exception instanceof BookPathException) {
                        FileReadOnlyDialogFragment dialog = new FileReadOnlyDialogFragment();
                        dialog.storagePath = ((BookPathException) exception).path;
                        this.reader.hideSystemUi();
                        dialog.show(this.reader);
                        return;
                    } else if (exception != null) {
                        ErrorLogs.logException(this.reader, exception, null, 12);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 2:
                if (this.reader.getServiceHandler().closed) {
                    return;
                }
                if (exception != null) {
                    // Missing permission gets both a message and a dialog whose button is labelled
                    // for settings.
                    if (exception instanceof NoPermissionException) {
                        this.reader.showMessage(R.string.kpw_ebook_activity_message_noPermission);
                        PermissionsInfoDialogFragment infoDialog = new PermissionsInfoDialogFragment();
                        infoDialog.titleResId = R.string.kpw_ebook_dialog_name_noPermission;
                        infoDialog.infoMessageResId = R.string.kpw_ebook_dialog_message_noPermission;
                        infoDialog.okButtonLabelResId = R.string.kpw_ebook_view_label_settings;
                        infoDialog.addLinks = false;
                        infoDialog.promptHide = false;
                        infoDialog.doNotAskAgain = false;
                        infoDialog.cancelable = true;
                        this.reader.hideSystemUi();
                        infoDialog.show(this.reader);
                        return;
                    }
                    // WrappedRuntimeException is reported as a missing file; null and any other
                    // exception fall through to the generic load error.
                    if (exception instanceof WrappedRuntimeException) {
                        this.reader.showMessage(R.string.kpw_ebook_activity_message_noFile);
                        return;
                    }
                }
                this.reader.showErrorMessage(R.string.kpw_util_activity_message_loadError,
                        exception);
                return;
            default:
                // Errors from the final step use the same generic load error as mode 0.
                if (!this.reader.getServiceHandler().closed) {
                    this.reader.showErrorMessage(R.string.kpw_util_activity_message_loadError,
                            exception);
                    return;
                }
                return;
        }
    }
}
