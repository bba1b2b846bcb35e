/*
 * Shows an EPUB book in two WebViews held by a PageController. A bound EBookService loads the book
 * description into bookInfo and receives position, history and page count through saveState.
 * loadPage picks the chapter and scroll position, resets the active view and has the inactive one
 * navigate there. Turns inside a chapter call the page's kpw.ebook.EPub script functions, while
 * turns past a chapter edge change chapterIndex and reload. onPageLoaded and applyScrollPosition
 * fold the reported screen, page and scroll values into the shared counters, labels, history and
 * overlay. The service is bound in onStart and unbound in onStop after the last save.
 */
package kpw.ebook.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import kpw.ebook.service.EBookService;
import kpw.util.view.LongPressButton;
import kpw.util.view.ViewDock;

import unnamed.AboutBoxDialog;
import unnamed.BackPressUtils;
import unnamed.AndroidUtils;
import unnamed.BackPressHandler;
import unnamed.BookMetadataHelper;
import unnamed.BookNameValidator;
import unnamed.BooleanHolder2;
import kpw.util.view.BottomActionBar;
import unnamed.BoundServiceConnection;
import unnamed.BundleUtils;
import unnamed.CoverLoader;
import unnamed.CrashHandler;
import unnamed.CustomSnackbar;
import unnamed.DictionaryDialogFragment;
import unnamed.DictionaryUtils;
import unnamed.DisplayOptionsDialog;
import unnamed.DocumentStorageUtils;
import unnamed.EPubReaderTask;
import unnamed.EmptyCollections;
import unnamed.EpubMetadata;
import unnamed.ErrorLogs;
import unnamed.ExportDialogFragment;
import unnamed.ExportDialogHost;
import unnamed.FeatureInfoDialog;
import unnamed.FileReadOnlyHost;
import unnamed.FlagSet;
import unnamed.GoToPanel;
import unnamed.HistoryDialogFragment;
import unnamed.InfoPanel;
import unnamed.LoadBooksRequest;
import unnamed.LoaderState;
import unnamed.MenuActionListener;
import unnamed.MessageHandler;
import unnamed.MultiTypeListener;
import unnamed.PageController;
import unnamed.PageInfo;
import unnamed.PageLoader;
import unnamed.PageRunnable;
import unnamed.PageTurnHandler;
import unnamed.PermissionHelper;
import unnamed.PermissionsInfoDialogListener;
import unnamed.ReaderClickListener;
import unnamed.SearchDialog;
import unnamed.NumberPickerListener;
import unnamed.ReaderDialog;
import unnamed.ReaderRunnable;
import unnamed.ReaderUtils;
import unnamed.ReaderLoadCallback2;
import unnamed.ResultContract;
import unnamed.EPubReaderCallback;
import unnamed.NoOpErrorCallback;
import unnamed.ResultHolder;
import unnamed.ResultLauncher;
import unnamed.ServiceHost;
import unnamed.ServiceIntent;
import unnamed.ServiceTask2;
import unnamed.ServiceTask4;
import unnamed.SpeakDialogFragment;
import kotlin.text.Regex;
import unnamed.StateResetter;
import unnamed.StatusCallback;
import unnamed.StringUtils2;
import unnamed.SystemUiVisibilityListener;
import unnamed.TextCleaner;
import unnamed.DynamicColourLock;
import unnamed.ToolbarActivity;
import unnamed.ToolbarDialog;
import unnamed.TouchHandler2;
import unnamed.UpdateMetadataTask;
import unnamed.ViewState;
import unnamed.WindowInsetsDispatcher;

/**
 * Keeps the reading session in public fields. The activity is handed, with a selector byte, to
 * many helper objects (listeners, runnables, service callbacks, PageController), so any of them
 * may read or change this state. Most methods that touch bookInfo, webController or displayPrefs
 * expect a loaded book and built views.
 */
public class EPubReader extends ToolbarActivity implements ServiceHost, ExportDialogHost, PermissionsInfoDialogListener, FileReadOnlyHost, StatusCallback, NumberPickerListener {
    // number of search attempts; none on legacy API levels
    public static final int SEARCH_ATTEMPTS = ReaderUtils.isBelowAndroid11() ? 0 : 10;
    public LongPressButton nextButton;
    /**
     * Parent of both WebViews; loadPage's fast path re-adds the inactive view to it at child index
     * 0.
     */
    public RelativeLayout webViewContainer;
    /**
     * Click listeners for the page and screen labels; updateLoadingOverlay detaches them while the
     * overlay is up and puts these same instances back afterwards.
     */
    public ReaderClickListener pageClickListener;
    public ReaderClickListener screenClickListener;
    /**
     * Activity-private preferences; the only entry handled here is the last dictionary name,
     * written in onPause and read in onCreate.
     */
    public SharedPreferences preferences;
    /**
     * Tracks the storage permission request; its requested and handled flags survive recreation
     * through the instance state bundle.
     */
    public PermissionHelper permissionHandler;
    public BackPressHandler backPressHandler;
    /**
     * Posts message 0 three seconds after creation or focus gain to auto-hide the bars; it is null
     * after dismissMessage, so cancelPendingMessage and focus changes then leave it alone.
     */
    public MessageHandler messageHandler;
    public SpeakDialogFragment ttsDialog;
    /**
     * Dialog whose message speakNextChapter and onTtsError replace with the end-of-book or
     * load-error text.
     */
    public ReaderDialog ttsMessageDialog;
    /**
     * While its showing flag is set, pushHistory records nothing and onPageLoaded refreshes the
     * panel.
     */
    public GoToPanel goToPanel;
    public InfoPanel infoPanel;
    /**
     * Toolbar search item, null until onMenuCreated builds the top menu; checkPage retries while
     * it is missing, and while it is expanded most menu items are disabled and auto-hide is
     * cancelled.
     */
    public MenuItem searchMenuItem;
    /**
     * Set from the launch intent's data when it is a provider book URI or an EPUB URI; kept across
     * recreation through the saved bundle.
     */
    public String bookUri;
    /**
     * Set in onStart; loadBookIfPermitted goes on with a book already loaded only when this is
     * true.
     */
    public boolean started;
    /**
     * Enables the menus in onMenuPrepared; cleared before each load request in loadBookIfPermitted
     * and kept across recreation.
     */
    public boolean eulaAccepted;
    /**
     * loadBookIfPermitted proceeds only while this is false or eulaAccepted is true; it is cleared
     * with eulaAccepted before each load request.
     */
    public boolean permissionRequested;
    /**
     * Page within the current chapter as last reported; 0 means unknown and shows the unknown-page
     * label, otherwise it is added to the chapter's pageOffset for the book-wide number.
     */
    public int chapterPage;
    /**
     * Holds the reader and dock messages; its MESSAGE state makes hideSystemUi do nothing and
     * makes loadBookIfPermitted only dispatch resume callbacks.
     */
    public ViewDock viewDock;
    /**
     * Current screen within the chapter, counted from 1; 0 after updatePageLabels resets it.
     */
    public int currentScreen;
    /**
     * In-book search bar; searchInChapter and goToChapter act only while its isShowing flag is
     * set.
     */
    public SearchDialog searchBar;
    /**
     * True on a fresh launch without an offsetLocation extra; kept across recreation.
     */
    public boolean syncNeeded;
    /**
     * When nonzero, applyScrollPosition zeroes chapterPage and plays no animation.
     */
    public int scrollState;
    /**
     * Created in onStart, cancelled and set to null in onStop.
     */
    public CancellationSignal cancellationSignal;
    /**
     * Set by turnPage before asking the script for another screen: 1 forward, -1 back.
     * applyScrollPosition picks the down or backward animation for positive values, the up or
     * forward one for negative, then resets it to 0.
     */
    public int scrollDirection;
    /** Direction of the last page turn by gesture (0 once cleared); ReaderRunnable action 2 turns it again. */
    public int pendingPageTurn;
    /**
     * Book description from the service with keys id, location, metadata, chapters, pages and
     * hasToc; null when no book is loaded, as after clearBook.
     */
    public Bundle bookInfo;
    /**
     * Dictionary bundles searched by DictionaryUtils.findDictionary together with dictionaryName.
     */
    public ArrayList dictionaries;
    /**
     * Supplies historyDepth, flags and columns; while null the displayOptions context item is
     * disabled.
     */
    public Bundle displayPrefs;
    /**
     * True from onStop until the next onStart.
     */
    public boolean stopped;
    /**
     * Selects the vertical animations, lets a back turn stay in the chapter while scrolled down,
     * and lets goToScreen repeat the current screen.
     */
    public boolean scrollVertical;
    /**
     * Passed to updateMenus whenever onToolbarsCreated runs, including from clearBook.
     */
    public int menuMode;
    public String bookFilePath;
    public float density;
    /**
     * Speech engine, shut down and set to null by stopTts.
     */
    public TextToSpeech tts;
    public int orientation;
    public boolean speakPaused;
    /**
     * When true, loadPage with useNavigationOptions shows the inactive view instead of loading
     * again; cleared by invalidateWebViews and at the start of every full load.
     */
    public boolean pageReady;
    /**
     * Last dictionary used; set by launchDictionaryActivity, stored in preferences on pause and
     * read back on create.
     */
    public String dictionaryName;
    /**
     * Index into bookInfo's chapters; clampChapter and getChapterBundle keep uses in range.
     */
    public int chapterIndex;
    /**
     * Screens in the current chapter; 0 or less means unknown, which also lets the minimal overlay
     * show under flag 4.
     */
    public int totalScreens;
    /**
     * Chapter href relative to bookFilePath; loadPage uses it once and sets it back to null.
     */
    public String pendingHref;
    /**
     * Location of the form chapter:position from the offsetLocation extra; loadPage uses it once
     * and sets it back to null.
     */
    public String pendingLocation;
    /**
     * Set by goToChapter when it jumps to another screen; the next non-silent applyScrollPosition
     * shows the search bar again and clears it.
     */
    public boolean restoreSearchBar;
    /**
     * Anchor passed to navigateTo; onNumberSet builds it from a chapter-relative page, and
     * loadPage drops it when an href or location decides the target.
     */
    public String pendingAnchor;
    /**
     * The four scroll animations are loaded on first use by applyScrollPosition and reused.
     */
    public Animation scrollForwardAnim;
    public View touchLayer;
    public Animation scrollBackwardAnim;
    /**
     * Owns the two WebView loaders; one is active and shown, the other navigates to the next
     * target.
     */
    public PageController webController;
    public Animation scrollUpAnim;
    /**
     * Formatted title from updateTitle; while null the contents intent carries no titleMetadata.
     */
    public String bookTitle;
    public Animation scrollDownAnim;
    /**
     * Set in initViews when ReaderUtils.setSystemBarsVisible accepts true; onPostResume recreates
     * the activity when it no longer matches isNotInMultiWindowMode.
     */
    public boolean immersiveMode;
    /** When set, the next window focus gain does not restart the auto-hide of the toolbars. */
    public boolean suppressAutoHide;
    public TextView pageLabel;
    public TextView screenLabel;
    public TextView loadingLabel;
    /**
     * Full overlay with a label and the minimal overlay; updateLoadingOverlay shows at most one of
     * them.
     */
    public View loadingOverlay;
    public View minOverlay;
    public LongPressButton prevButton;
    /**
     * Starts at -1 and is set to 1 in onCreate; passed with every service request and launched
     * activity.
     */
    public int driveId = -1;
    public float scrollRatio = -1.0F;
    /**
     * Scroll position in the chapter; stepping back into the previous chapter uses
     * Integer.MAX_VALUE and stepping forward uses -1. It is paired with chapterIndex in history
     * entries.
     */
    public int scrollPosition = -1;
    /**
     * Entries chapter:position, with a millisecond time on all but the first one added, newest
     * first and capped at historyDepth; saveState joins them with commas.
     */
    public final ArrayList history = new ArrayList<>();
    public final Class tocActivityClass = EBookTocList.class;
    public final Class infoActivityClass = EBookInfo.class;
    public final Class settingsActivityClass = EPubReaderSettings.class;
    public final Class libSettingsActivityClass = ELibrarySettings.class;
    /**
     * Only carried through the saved instance state here.
     */
    public long configTimestamp = -1L;
    /**
     * Counter behind nextUtteranceId, starting at 0 and used as its own lock.
     */
    public final BooleanHolder2 utteranceCounterHolder = new BooleanHolder2(0);
    /**
     * Offset where speaking started; -1 means none, and startSpeaking records a position only
     * while it is negative.
     */
    public int speakOffset = -1;
    /**
     * The first non-silent applyScrollPosition while restoreChapter is 0 or more sets chapter,
     * page and offset back to -1 and restoreMode to 1.
     */
    public int restoreChapter = -1;
    public int restorePage = -1;
    public int restoreMode = -1;
    public int restoreOffset = -1;
    /**
     * Three result launchers, each with its own EPubReaderCallback selector; tocLauncher receives
     * the contents activity result.
     */
    public final ResultLauncher resultLauncher;
    public final ResultLauncher tocLauncher;
    public final ResultLauncher extraResultLauncher;

    /**
     * Registers the three launchers at construction, before any lifecycle callback; the fields are
     * final, so each instance registers them once.
     */
    public EPubReader() {
        ResultContract contract = new ResultContract((byte) 1);
        resultLauncher = (ResultLauncher) registerForResult(new EPubReaderCallback(this, (byte) 0), contract);
        ResultContract contract1 = new ResultContract((byte) 1);
        tocLauncher = (ResultLauncher) registerForResult(new EPubReaderCallback(this, (byte) 1), contract1);
        ResultContract contract2 = new ResultContract((byte) 1);
        extraResultLauncher = (ResultLauncher) registerForResult(new EPubReaderCallback(this, (byte) 2), contract2);
    }

    // flag 2: full overlay with label; flag 4: minimal overlay only while the screen count is unknown; flag 8: no label text
    public static void updateLoadingOverlay(EPubReader reader, boolean visible, String text, int flags) {
        // Flag 2 chooses the full overlay, otherwise the minimal one is used. Traced: flags 12
        // give the minimal overlay only while totalScreens is 0 or less, with no label; 6 give the
        // full overlay with the label; 8 give the minimal overlay whatever totalScreens is.
        boolean minimal = (flags & 2) == 0;
        boolean always = (flags & 4) == 0;
        if ((flags & 8) != 0) {
            text = null;
        }
        // Both overlays are hidden on every call, so at most one is visible afterwards and a call
        // with visible false clears whichever was up.
        reader.loadingOverlay.setVisibility(8);
        reader.minOverlay.setVisibility(8);
        if (visible && (!minimal || always || reader.totalScreens <= 0)) {
            if (!minimal) {
                // The label is only touched for the full overlay; null text, or flag 8, hides it
                // rather than leaving older text behind.
                reader.loadingLabel.setVisibility(text != null ? 0 : 8);
                if (text != null) {
                    reader.loadingLabel.setText(text);
                }
            }
            if (minimal) {
                reader.minOverlay.setVisibility(0);
            } else {
                reader.loadingOverlay.setVisibility(0);
            }
        }
        // Touch navigation, the page buttons and the label clicks follow visible, not which
        // overlay was drawn: with flag 4 and a known screen count nothing shows, yet input stays
        // blocked until a call with visible false.
        PageController controller = reader.webController;
        boolean allowTouch = !visible;
        TouchHandler2 touchHandler = controller.navigator;
        touchHandler.enabled = allowTouch;
        reader.prevButton.setMIsPressable(allowTouch);
        reader.nextButton.setMIsPressable(allowTouch);
        reader.pageLabel.setOnClickListener(!visible ? reader.pageClickListener : null);
        reader.screenLabel.setOnClickListener(!visible ? reader.screenClickListener : null);
    }

    /**
     * Cancels the pending auto-hide first. In immersive mode the bars are shown through
     * showSystemBars only when not in multi-window mode and isStatusBarHidden returns true both
     * with false and with true; otherwise nothing changes. Outside immersive mode the app bar is
     * shown.
     */
    public final void updateSystemUi() {
        cancelPendingMessage();
        if (immersiveMode) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            if (ReaderUtils.isNotInMultiWindowMode(this) && ReaderUtils.isStatusBarHidden(decorView, false, this)
                    && ReaderUtils.isStatusBarHidden(decorView, true, this)) {
                ReaderUtils.showSystemBars(window, this, false);
            }
            return;
        }
        ReaderUtils.showAppBar(this);
    }

    /**
     * Puts chapterIndex:scrollPosition at the front of history unless the go-to panel is showing
     * or the newest entry names the same chapter and position. Example: newest 3:120:1700 and the
     * reader at chapter 3, position 120 adds nothing; at position 400 it inserts 3:400 plus the
     * current time.
     */
    public final void pushHistory() {
        String entry = chapterIndex + ":" + scrollPosition;
        GoToPanel panel = goToPanel;
        if (panel == null || !panel.showing) {
            ArrayList history = this.history;
            if (!history.isEmpty()) {
                CharSequence last = (CharSequence) history.get(0);
                // Splits the newest entry on colons and drops trailing empty parts the way
                // String.split does, leaving chapter, position and any time.
                List parts = new Regex(":").split(last, 0);
                Collection trimmed;
                trim: {
                    // drop trailing empty parts
                    if (!parts.isEmpty()) {
                        ListIterator iterator = parts.listIterator(parts.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                trimmed = StringUtils2.takeUpTo(iterator, 1, parts);
                                break trim;
                            }
                        }
                    }
                    trimmed = EmptyCollections.EMPTY;
                }
                // Only the first two fields are compared, so a differing time never defeats the
                // duplicate check; the newest entry must hold at least a chapter and a position.
                String[] fields = (String[]) trimmed.toArray(new String[0]);
                if ((fields[0] + ":" + fields[1]).equals(entry)) {
                    return;
                }
            }
            // The oldest entries are removed from the end until historyDepth is met; a depth of 0
            // leaves the list empty right after the add.
            int depth = displayPrefs.getInt("historyDepth");
            // The time field is appended only when the list already has entries, so an entry added
            // to an empty list has two fields.
            history.add(0, entry.concat(!history.isEmpty() ? ":" + new Date().getTime() : ""));
            while (history.size() > depth) {
                history.remove(history.size() - 1);
            }
        }
    }

    /**
     * Handles the top toolbar items. Contents starts the TOC activity through tocLauncher; info
     * and reader settings start activities without a result; managerSettings opens library
     * settings; about, annotations, export and sync show dialogs after hideSystemUi. Unknown ids
     * return false so other handlers can take them.
     */
    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == kpw.ebook0.R.id.contents) {
            long bookId = bookInfo.getLong("id");
            Intent intent = new Intent(this, tocActivityClass);
            Uri uri = StringUtils2.buildUri("content://", StringUtils2.concat(getPackageName(), ".provider.eBook"), "/tocitems");
            intent.setData(StringUtils2.appendIds(driveId, "/", bookId, uri));
            // Passes the current chapter's location; getChapterBundle first clamps chapterIndex
            // into the chapter list.
            intent.putExtra("location", getChapterBundle(chapterIndex).getString("location"));
            intent.putExtra("driveId", driveId);
            intent.putExtra("localeTarget", "EPubReader");
            // titleMetadata is only sent once updateTitle has set bookTitle.
            if (this.bookTitle != null) {
                intent.putExtra("titleMetadata",
                        BookMetadataHelper.buildDisplayMetadataFromParcels(this, BundleUtils.getParcelableArray(bookInfo, "metadata"), new String[]{"title", "creator"}));
            }
            tocLauncher.launch(intent);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.info) {
            long bookId = bookInfo.getLong("id");
            Intent intent = new Intent(this, infoActivityClass);
            intent.putExtra("driveId", driveId);
            intent.putExtra("bookId", bookId);
            intent.putExtra("localeTarget", "EPubReader");
            startActivity(intent);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.readerSettings) {
            Intent intent = new Intent(this, settingsActivityClass);
            intent.putExtra("driveId", driveId);
            intent.putExtra("localeTarget", "EPubReader");
            startActivity(intent);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.managerSettings) {
            openSettings(false);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.about) {
            AboutBoxDialog aboutBoxDialog = new AboutBoxDialog();
            aboutBoxDialog.iconId = kpw.ebook0.R.drawable.kpw_ebook_book;
            aboutBoxDialog.applicationNameId = kpw.ebook0.R.string.kpw_ebook_activity_name_ePubReader;
            aboutBoxDialog.companyNameId = kpw.ebook0.R.string.kpw_ebook_about_companyName;
            aboutBoxDialog.companyLogoId = kpw.ebook0.R.drawable.kpw_ebook_logo;
            aboutBoxDialog.companyEmailId = kpw.ebook0.R.string.kpw_ebook_about_companyEmail;
            aboutBoxDialog.companyWebsiteId = kpw.ebook0.R.string.kpw_ebook_about_companyWebsite;
            aboutBoxDialog.copyrightId = kpw.ebook0.R.string.kpw_ebook_about_copyright;
            // Assembles HTML, a description prefix followed by links separated by line breaks and
            // tabs; Html.fromHtml with flag 0, the legacy mode, turns it into styled text with URL
            // spans.
            Spanned fromHtml = Html.fromHtml(new StringBuilder(getString(kpw.ebook0.R.string.kpw_ebook_about_descriptionPrefix))
                    .append("<br/>\t<a href=\"").append(getString(kpw.ebook0.R.string.kpw_ebook_about_eReader_infoLink))
                    .append("\">").append(getString(kpw.ebook0.R.string.kpw_ebook_about_infoLabel))
                    .append("</a><br/>\t<a href=\"")
                    .append(getString(kpw.ebook0.R.string.kpw_ebook_about_eReader_userGuideLink)).append("\">")
                    .append(getString(kpw.ebook0.R.string.kpw_ebook_about_userGuideLabel))
                    .append("</a><br/>\t<a href=\"")
                    .append(getString(kpw.ebook0.R.string.kpw_ebook_about_eReader_setupLink)).append("\">")
                    .append(getString(kpw.ebook0.R.string.kpw_ebook_about_setupLabel)).append("</a><br/>\t<a href=\"")
                    .append(getString(kpw.ebook0.R.string.kpw_ebook_about_eReader_supportLink)).append("\">")
                    .append(getString(kpw.ebook0.R.string.kpw_ebook_about_supportLabel)).append("</a><br/>\t<a href=\"")
                    .append(getString(kpw.ebook0.R.string.kpw_ebook_about_videoLink)).append("\">")
                    .append(getString(kpw.ebook0.R.string.kpw_ebook_about_videoLabel)).append("</a>").toString(), 0);
            aboutBoxDialog.description = fromHtml;
            String string = getString(kpw.ebook0.R.string.kpw_about_view_buildNum);
            String[] args = {"60"};
            // Formats the fixed build number 60 into the buildNum resource string.
            aboutBoxDialog.buildNum = BookNameValidator.formatString(this, string, Arrays.copyOf(args, 1));
            // Each dialog is preceded by hideSystemUi, which collapses the search view and hides
            // the bars or app bar unless the dock shows a message.
            hideSystemUi();
            aboutBoxDialog.show(this);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.annotations) {
            FeatureInfoDialog featureInfoDialog = new FeatureInfoDialog();
            featureInfoDialog.titleResId = kpw.ebook0.R.string.kpw_ebook_activity_label_annotations;
            featureInfoDialog.iconResId = kpw.ebook0.R.drawable.kpw_ebook_bookmark;
            featureInfoDialog.messageResId = kpw.ebook0.R.string.kpw_ebook_activity_message_annotationsFeature;
            featureInfoDialog.urlResId = kpw.ebook0.R.string.kpw_ebook_activity_message_annotationsFeatureUrl;
            hideSystemUi();
            featureInfoDialog.show(this);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.export) {
            long bookId = bookInfo.getLong("id");
            String location = bookInfo.getString("location");
            String title = this.bookTitle;
            ExportDialogFragment exportDialogFragment = new ExportDialogFragment();
            exportDialogFragment.bookId = bookId;
            exportDialogFragment.bookTitle = title;
            exportDialogFragment.bookLocation = location;
            hideSystemUi();
            exportDialogFragment.show(this);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.sync) {
            FeatureInfoDialog featureInfoDialog = new FeatureInfoDialog();
            featureInfoDialog.titleResId = kpw.ebook0.R.string.kpw_ebook_activity_label_syncBookPosition;
            featureInfoDialog.iconResId = kpw.ebook0.R.drawable.kpw_ebook_syncronize;
            featureInfoDialog.messageResId = kpw.ebook0.R.string.kpw_ebook_activity_message_syncFeature;
            featureInfoDialog.urlResId = kpw.ebook0.R.string.kpw_ebook_activity_message_syncFeatureUrl;
            hideSystemUi();
            featureInfoDialog.show(this);
            return true;
        }
        return false;
    }

    /**
     * Passes the request to the bound EBookService as a ServiceTask4 with driveId and a
     * ReaderLoadCallback2 selector 1. When the service is not bound the request is dropped; the
     * not-bound text is logged and shown in a snackbar over the dock.
     */
    @Override
    public final void requestSync(String filePath, long bookId, boolean cancelPrevious, boolean allowRebuild, boolean allowReindex, boolean toReader, boolean fromHost) {
        EBookService eBookService = (EBookService) getServiceHandler().getService(0);
        if (eBookService != null) {
            int id = driveId;
            ReaderLoadCallback2 callback = new ReaderLoadCallback2(this, (byte) 1);
            eBookService.execute(new ServiceTask4(eBookService, id, bookId, cancelPrevious, allowRebuild, allowReindex, toReader, fromHost, callback));
            return;
        }
        String string = getString(kpw.ebook0.R.string.kpw_util_activity_message_serviceNotBound);
        ErrorLogs.logMessage(this, string);
        BundleUtils.showSnackbar(CustomSnackbar.make(getViewDock(), string));
    }

    /**
     * Called for both toolbars: the bottom action bar gets the navigation menu, the top toolbar
     * the options menu, and only the top one sets up searchMenuItem.
     */
    @Override
    public final void onMenuCreated(Menu menu, boolean isBottomActionBar) {
        getMenuInflater()
                .inflate(isBottomActionBar ? kpw.ebook0.R.menu.kpw_ebook_nav_options : kpw.ebook0.R.menu.kpw_ebook_options, menu);
        if (!isBottomActionBar) {
            MenuItem findItem = menu.findItem(kpw.ebook0.R.id.search);
            this.searchMenuItem = findItem;
            // MenuActionListener selector 1 is told when the search view expands or collapses.
            findItem.setOnActionExpandListener(new MenuActionListener(this, (byte) 1));
            SearchManager searchManager = (SearchManager) getSystemService("search");
            SearchView searchView = (SearchView) menu.findItem(kpw.ebook0.R.id.search).getActionView();
            searchView.setQueryHint(getString(kpw.ebook0.R.string.kpw_ebook_activity_hint_bookSearch));
            // Links the view to this activity's searchable configuration; query text events go to
            // MultiTypeListener selector 19.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Integer.MAX_VALUE removes the width cap so the expanded view can span the toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setOnQueryTextListener(new MultiTypeListener(this, (byte) 19));
        }
    }

    /**
     * Whatever the tag, opens library settings on the permissions page and closes the reader.
     */
    @Override
    public final void onInfoDialogResult(String tag, boolean isFinishing) {
        openSettings(true);
        finish();
    }

    /**
     * A single connection, so getService(0) and getConnectionId(0) elsewhere refer to the
     * EBookService connection.
     */
    @Override
    public final LoaderState createServiceHandler() {
        BoundServiceConnection[] connections = {new ServiceIntent(this)};
        return new LoaderState(this, connections);
    }

    /**
     * Reapplies the menus for menuMode; clearBook calls it too, so the menus follow a dropped
     * book.
     */
    @Override
    public final void onToolbarsCreated() {
        updateMenus(menuMode, null);
    }

    /**
     * valid needs eulaAccepted and a collapsed search view; search, contents, info, annotations,
     * export and sync also need bookInfo, and contents further needs hasToc. The && chain keeps
     * bookInfo.getBoolean from running while bookInfo is null. Settings and about need only valid.
     */
    @Override
    public final void onMenuPrepared(Menu menu) {
        MenuItem menuItem = this.searchMenuItem;
        boolean valid = eulaAccepted && (menuItem == null || !menuItem.isActionViewExpanded());
        boolean z = valid && bookInfo != null;
        ReaderUtils.setMenuItemEnabled(this.searchMenuItem, z);
        ReaderUtils.setMenuItemEnabled(menu.findItem(kpw.ebook0.R.id.contents), z && bookInfo.getBoolean("hasToc"));
        ReaderUtils.setMenuItemEnabled(menu.findItem(kpw.ebook0.R.id.info), z);
        ReaderUtils.setMenuItemEnabled(menu.findItem(kpw.ebook0.R.id.annotations), z);
        ReaderUtils.setMenuItemEnabled(menu.findItem(kpw.ebook0.R.id.export), z);
        ReaderUtils.setMenuItemEnabled(menu.findItem(kpw.ebook0.R.id.sync), z);
        ReaderUtils.setMenuItemEnabled(menu.findItem(kpw.ebook0.R.id.readerSettings), valid);
        ReaderUtils.setMenuItemEnabled(menu.findItem(kpw.ebook0.R.id.managerSettings), valid);
        ReaderUtils.setMenuItemEnabled(menu.findItem(kpw.ebook0.R.id.about), valid);
    }

    /**
     * Posts nothing once the service handler is closed. remaining is workerCount - 1: with
     * SEARCH_ATTEMPTS 10 the posted EPubReaderTask carries 9, while 1 or 0, as on old API levels,
     * posts a PageRunnable selector 1 instead.
     */
    public final void scheduleCheckPage(int workerCount, boolean immediate) {
        if (!getServiceHandler().closed) {
            PageInfo pageInfo = new PageInfo();
            if ((pageInfo.remaining = workerCount - 1) <= 0) {
                ((Handler) getServiceHandler().handler).post(new PageRunnable(this, immediate, (byte) 1));
                return;
            }
            ((Handler) getServiceHandler().handler).post(new EPubReaderTask(this, immediate, pageInfo));
        }
    }

    /**
     * Searches the book for the selected text through the toolbar's search view, submitting it
     * when submit is set. Before the search item exists it is tried again while attemptsLeft is
     * above 0.
     */
    public final void checkPage(int attemptsLeft, boolean submit) {
        MenuItem item = this.searchMenuItem;
        if (item == null) {
            if (attemptsLeft > 0) {
                // Each round through scheduleCheckPage passes one less attempt on; at 0 the
                // request ends without searching.
                scheduleCheckPage(attemptsLeft, submit);
            }
            return;
        }
        // Uses the WebView selection with separators trimmed; setQuery with submit true runs the
        // search at once, false only fills the box.
        String text = TextCleaner.trimSeparators(webController.selectedText, true);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, submit);
    }

    /**
     * A page shown outside a search lets the search bar move between chapters again.
     */
    public final void refreshSearchState() {
        SearchDialog bar = this.searchBar;
        if (bar != null && bar.isShowing) {
            bar.setControlsEnabled(true);
        }
    }

    /**
     * Cancels and drops messageHandler, so later cancelPendingMessage, onPostCreate and focus
     * changes schedule no auto-hide. In immersive mode setSystemBarsVisible is called with false;
     * otherwise the app bar is shown.
     */
    public final void dismissMessage() {
        cancelPendingMessage();
        this.messageHandler = null;
        if (this.immersiveMode) {
            ReaderUtils.setSystemBarsVisible(this, false);
            return;
        }
        ReaderUtils.showAppBar(this);
    }

    /**
     * Gives both views new requestIds from pendingIndex, so 7 becomes 8 for the first and 9 for
     * the second, and script calls built with the earlier ids match neither view. pageReady is
     * cleared even without a book; the renumbering needs bookInfo.
     */
    public final void invalidateWebViews() {
        this.pageReady = false;
        if (this.bookInfo != null) {
            PageLoader[] pages = webController.views;
            PageLoader first = pages[0];
            first.requestId = ++webController.pendingIndex;
            PageLoader second = pages[1];
            second.requestId = ++webController.pendingIndex;
        }
    }

    /**
     * Returns the first value of the first metadata entry named language, or null when there is no
     * metadata, no such entry, or that entry has no values; later language entries are not looked
     * at.
     */
    public final String getBookLanguage() {
        Parcelable[] metadata = BundleUtils.getParcelableArray(bookInfo, "metadata");
        if (metadata != null) {
            for (Parcelable parcelable : metadata) {
                Bundle entry = (Bundle) parcelable;
                if ("language".equals(entry.getString("name"))) {
                    Parcelable[] values = BundleUtils.getParcelableArray(entry, "values");
                    Bundle first;
                    if (values != null && values.length != 0) {
                        first = (Bundle) values[0];
                    } else {
                        first = null;
                    }
                    if (first != null) {
                        return first.getString("value");
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Clamps index into the chapter list: with 12 chapters, 20 becomes 11 and -1 becomes 0.
     * Expects bookInfo to hold a non-empty chapters array.
     */
    public final Bundle getChapterBundle(int index) {
        Parcelable[] chapters = BundleUtils.getParcelableArray(bookInfo, "chapters");
        if (index >= 0 && chapters != null) {
            int last = chapters.length - 1;
            if (index > last) {
                index = last;
            }
        } else {
            index = 0;
        }
        return (Bundle) chapters[index];
    }

    /**
     * Pages of 0 or less mean unknown and show the unknown-page label; others show offset + page
     * in the default locale's format, so page 5 with offset 120 gives 125, and 1234 gives 1,234 in
     * English locales.
     */
    public final String formatPageNumber(int page, int offset) {
        if (page > 0) {
            return NumberFormat.getInstance().format(offset + page);
        }
        return getString(kpw.ebook0.R.string.kpw_ebook_activity_label_unknownPage);
    }

    public final ViewDock getViewDock() {
        return viewDock;
    }

    /**
     * With a total above 0 uses patternId with page and total as its two arguments; otherwise
     * shortPatternId with the page alone. Example: page 3, offset 40, total 300 pass 43 and 300.
     */
    public final String formatPageLabel(int page, int offset, int total, int patternId, int shortPatternId) {
        if (total > 0) {
            return MessageFormat.format(getString(patternId), formatPageNumber(page, offset), formatPageNumber(total, 0));
        }
        return MessageFormat.format(getString(shortPatternId), formatPageNumber(page, offset));
    }

    /**
     * Locks on the holder so the increment and the read form one step for any thread; next true
     * returns the new value, 0 becoming 1, while false returns the current one unchanged.
     */
    public final int nextUtteranceId(boolean next) {
        int value;
        synchronized (this.utteranceCounterHolder) {
            if (next) {
                BooleanHolder2 holder = this.utteranceCounterHolder;
                holder.value = ((Number) holder.value).intValue() + 1;
            }
            value = ((Number) this.utteranceCounterHolder.value).intValue();
        }
        return value;
    }

    /**
     * Positive direction steps back, negative steps forward. Within the chapter it asks the active
     * page's script for the previous or next screen behind the minimal overlay; at a chapter edge
     * it moves chapterIndex and calls loadPage. At the book's start or end, or with direction 0,
     * it shows the minimal overlay and posts a PageRunnable selector 0 on the main handler.
     */
    public final void turnPage(int direction) {
        if (direction > 0) {
            // A back turn stays in the chapter while past the first screen, or in vertical mode
            // while the view is scrolled down at all.
            if (currentScreen > 1 || (scrollVertical && webController.getActiveView().webView.getScrollY() > 0)) {
                scrollDirection = -1;
                updateLoadingOverlay(this, true, null, 12);
                PageController pageController = this.webController;
                pageController.evaluateScript(pageController.getActiveView().webView,
                        PageController.buildCallScript(pageController.getActiveView().requestId, false, "kpw.ebook.EPub.gotoPreviousScreen"), null, 0L);
                return;
            }
            int index = this.chapterIndex;
            if (index > 0) {
                this.chapterIndex = index - 1;
                // Integer.MAX_VALUE is the position used when stepping back into the previous
                // chapter.
                scrollPosition = Integer.MAX_VALUE;
                loadPage(true, false);
                return;
            }
        } else if (direction < 0) {
            Parcelable[] chapters = BundleUtils.getParcelableArray(bookInfo, "chapters");
            int count = chapters != null ? chapters.length : 0;
            // A forward turn stays in the chapter while the screen count is unknown (below 1) or
            // screens remain: total 5 with current 3 calls gotoNextScreen, while current 5 moves
            // to the next chapter.
            if (1 > totalScreens || totalScreens > currentScreen) {
                scrollDirection = 1;
                updateLoadingOverlay(this, true, null, 12);
                PageController pageController = this.webController;
                pageController.evaluateScript(pageController.getActiveView().webView,
                        PageController.buildCallScript(pageController.getActiveView().requestId, false, "kpw.ebook.EPub.gotoNextScreen"), null, 0L);
                return;
            }
            int index = this.chapterIndex;
            int last = count - 1;
            // last is held at 0 for an empty chapter list, so index 0 then counts as the last
            // chapter.
            if (index < (last < 0 ? 0 : last)) {
                this.chapterIndex = index + 1;
                scrollPosition = -1;
                loadPage(true, false);
                return;
            }
        }
        // Flags 8 show the minimal overlay whatever totalScreens is, and input stays blocked until
        // a later call hides it.
        updateLoadingOverlay(this, true, null, 8);
        TextCleaner.mainHandler.post(new PageRunnable(this, false, (byte) 0));
    }

    /**
     * Hides the speech message dialog, then moves to the next chapter with speakOffset 0 and
     * speaking unpaused, so a following startSpeaking keeps 0 as its recorded start. On the last
     * chapter, or with no chapters, it only sets the end-of-book message.
     */
    public final void speakNextChapter() {
        ttsMessageDialog.setShown(false);
        Parcelable[] chapters = BundleUtils.getParcelableArray(bookInfo, "chapters");
        int length = chapters != null ? chapters.length : 0;
        int index = this.chapterIndex;
        int last = length - 1;
        if (index < (last < 0 ? 0 : last)) {
            this.chapterIndex = index + 1;
            scrollPosition = -1;
            loadPage(true, false);
            this.speakOffset = 0;
            speakPaused = false;
            return;
        }
        ToolbarDialog dialog = ttsMessageDialog;
        dialog.setMessage(getString(kpw.ebook0.R.string.kpw_ebook_activity_message_TTSEndOfBook));
    }

    /**
     * A negative position falls back to the controller's offset when that is 0 or more, else to
     * scrollPosition. speakOffset records only the first position since it was last reset to -1.
     * getSpeakText receives the current utterance id, not advanced, and the position as strings,
     * e.g. 4 and 0.
     */
    public final void startSpeaking(int position) {
        if (position < 0) {
            PageController pageController = this.webController;
            if (pageController.offset >= 0) {
                position = pageController.offset;
            } else {
                position = scrollPosition;
            }
        }
        if (this.speakOffset < 0) {
            this.speakOffset = position;
        }
        speakPaused = false;
        PageController pageController = this.webController;
        String[] args = new String[2];
        int id = nextUtteranceId(false);
        PageLoader page = pageController.getActiveView();
        WebView webView = page.webView;
        int generation = page.requestId;
        args[0] = String.valueOf(id);
        args[1] = String.valueOf(position);
        pageController.evaluateScript(webView, PageController.buildCallScript(generation, true, "kpw.ebook.EPub.getSpeakText", args), null, 0L);
    }

    /**
     * Shuts down and drops the engine if there is one; resetOffset also forgets the start offset
     * and pause, while false, as onDestroy passes, keeps them.
     */
    public final void stopTts(boolean resetOffset) {
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            this.tts = null;
        }
        if (resetOffset) {
            speakOffset = -1;
            speakPaused = false;
        }
    }

    /**
     * Stops speech and forgets the offset, then replaces the dialog message with the load-error
     * text and hides that dialog.
     */
    public final void onTtsError() {
        stopTts(true);
        ToolbarDialog dialog = ttsMessageDialog;
        dialog.setMessage(getString(kpw.ebook0.R.string.kpw_util_activity_message_loadError));
        ttsMessageDialog.setShown(false);
    }

    /**
     * Returns true only when the search view was expanded and has now been collapsed.
     */
    public final boolean collapseSearch() {
        MenuItem menuItem = searchMenuItem;
        if (menuItem != null && menuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
            return true;
        }
        return false;
    }

    /**
     * Collapses search first on every call; while the dock is in MESSAGE state the bars stay and
     * false is returned. Otherwise returns the ReaderUtils result: immersive flags 6 in immersive
     * mode, else hiding the app bar.
     */
    public final boolean hideSystemUi() {
        collapseSearch();
        if (getViewDock().getMCurrentState() != ViewState.MESSAGE) {
            if (immersiveMode) {
                return ReaderUtils.applyImmersiveFlags(this, 6);
            }
            return ReaderUtils.hideAppBar(this);
        }
        return false;
    }

    /**
     * Immersive mode and its listener are set up before the layout is inflated, messageHandler is
     * created on the main looper, and each later findViewById depends on initActivityLayout. The
     * prev button's handler gets 1 and the next button's -1, the signs turnPage treats as back and
     * forward. onCreate catches any failure here and finishes with the WebView-not-supported
     * toast.
     */
    public final void initViews() {
        if (ReaderUtils.setSystemBarsVisible(this, true)) {
            View decorView = getWindow().getDecorView();
            if (!ReaderUtils.isBelowAndroid11()) {
                // Android 11 and later report bar changes through window insets, older versions
                // through the system UI visibility listener; onDestroy detaches whichever was set.
                decorView.setOnApplyWindowInsetsListener(new WindowInsetsDispatcher(this, (byte) 3));
            } else {
                decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, (byte) 2));
            }
            immersiveMode = true;
        }
        Looper mainLooper = Looper.getMainLooper();
        messageHandler = new MessageHandler(this, mainLooper, (byte) 1);
        ReaderUtils.initActivityLayout(this, kpw.ebook0.R.layout.kpw_ebook_internal_epub_reader,
                getString(kpw.ebook0.R.string.kpw_ebook_activity_name_ePubReader));

        Toolbar toolbar = (Toolbar) findViewById(kpw.ebook0.R.id.appBar);
        toolbar.setNavigationIcon(kpw.ebook0.R.drawable.kpw_ebook_book_nav);
        toolbar.setNavigationOnClickListener(new ReaderClickListener(this, (byte) 0));
        ToolbarActivity.setToolbars(this, toolbar, (Toolbar) findViewById(kpw.ebook0.R.id.bottomAppBar1),
                (BottomActionBar) findViewById(kpw.ebook0.R.id.bottomAppBar2), null, 8);

        viewDock = (ViewDock) findViewById(kpw.ebook0.R.id.viewDock);
        webViewContainer = (RelativeLayout) findViewById(kpw.ebook0.R.id.webViewContainer);
        touchLayer = findViewById(kpw.ebook0.R.id.touchLayer);
        WebView webView1 = (WebView) findViewById(kpw.ebook0.R.id.webView1);
        WebView webView2 = (WebView) findViewById(kpw.ebook0.R.id.webView2);
        webController = new PageController(this, webView1, webView2);
        View overlay = findViewById(kpw.ebook0.R.id.loadingOverlay);
        this.loadingOverlay = overlay;
        loadingLabel = (TextView) overlay.findViewById(kpw.ebook0.R.id.loadingLabel);
        minOverlay = findViewById(kpw.ebook0.R.id.minOverlay);
        // Both overlays start hidden until updateLoadingOverlay shows one.
        this.loadingOverlay.setVisibility(8);
        minOverlay.setVisibility(8);

        pageClickListener = new ReaderClickListener(this, (byte) 1);
        TextView pageLabel = this.pageLabel = (TextView) findViewById(kpw.ebook0.R.id.pageLabel);
        pageLabel.setOnClickListener(pageClickListener);

        screenClickListener = new ReaderClickListener(this, (byte) 2);
        TextView screenLabel = this.screenLabel = (TextView) findViewById(kpw.ebook0.R.id.screenLabel);
        screenLabel.setOnClickListener(screenClickListener);
        goToPanel = new GoToPanel(this);
        infoPanel = new InfoPanel(this);

        (prevButton = (LongPressButton) findViewById(kpw.ebook0.R.id.prevButton)).setOnPressHandler(new PageTurnHandler(this, 1));
        (nextButton = (LongPressButton) findViewById(kpw.ebook0.R.id.nextButton)).setOnPressHandler(new PageTurnHandler(this, -1));
    }

    /**
     * Runs only while the activity is active, with no book loaded or after onStart, when no
     * permission request is pending or eulaAccepted is set, and when requestIfNeeded for the
     * helper's permissions returns true. With a dock message it only dispatches resume callbacks;
     * otherwise it clears the dock, resets the service handler, clears both flags and asks the
     * service to load with flags 1, 4, 2 and 256 and ReaderLoadCallback2 selector 0. Nothing is
     * sent while the service is unbound.
     */
    @Override
    public final void loadBookIfPermitted() {
        if (isActive() && (bookInfo == null || started) && (!permissionRequested || eulaAccepted)) {
            PermissionHelper permissionHelper = permissionHandler;
            if (permissionHelper.requestIfNeeded(this, permissionHelper.permissions)) {
                if (getViewDock().getMCurrentState() == ViewState.MESSAGE) {
                    dispatchResumeCallbacks();
                    return;
                }
                setDockMessage(null);
                EBookService eBookService = (EBookService) getServiceHandler().getService(0);
                if (eBookService != null) {
                    getServiceHandler().reset();
                    eulaAccepted = false;
                    permissionRequested = false;
                    int id = driveId;
                    Integer flags = new FlagSet(1, 4, 2, 256).flags;
                    ReaderLoadCallback2 callback = new ReaderLoadCallback2(this, (byte) 0);
                    eBookService.execute(new LoadBooksRequest(eBookService, id, null, null, flags, callback));
                }
            }
        }
    }

    /**
     * Launches the dictionary directly only when the trimmed selection is non-empty and
     * findDictionary resolves one from the saved name or the Wiktionary default; otherwise the
     * chooser dialog opens. onCreateContextMenu enables the dictionary item on the same test.
     */
    public final void openDictionary() {
        String text = TextCleaner.trimSeparators(webController.selectedText, true);
        Bundle dictionary = DictionaryUtils.findDictionary(dictionaryName, "Wiktionary", dictionaries);
        if (text != null && text.length() != 0 && dictionary != null) {
            launchDictionaryActivity(dictionary, text);
            return;
        }
        showDictionaryDialog();
    }

    /**
     * Opens the chooser with the trimmed selection, which may be null, the last dictionary name
     * and the list, with Wiktionary as default.
     */
    public final void showDictionaryDialog() {
        String text = TextCleaner.trimSeparators(webController.selectedText, true);
        String dictionaryName = this.dictionaryName;
        ArrayList options = dictionaries;
        DictionaryDialogFragment dictionaryDialogFragment = new DictionaryDialogFragment();
        dictionaryDialogFragment.lookupWord = text;
        dictionaryDialogFragment.initialDictionaryId = dictionaryName;
        dictionaryDialogFragment.dictionaries = options;
        dictionaryDialogFragment.defaultDictionaryName = "Wiktionary";
        hideSystemUi();
        dictionaryDialogFragment.show(this);
    }

    /**
     * Starts the library settings activity, passing showPermissionSettings as the showPermissions
     * extra.
     */
    public final void openSettings(boolean showPermissionSettings) {
        Intent intent = new Intent(this, libSettingsActivityClass);
        intent.putExtra("driveId", driveId);
        intent.putExtra("showPermissions", showPermissionSettings);
        intent.putExtra("localeTarget", "EPubReader");
        startActivity(intent);
    }

    /**
     * resetOffset clears speakOffset and pause so the next startSpeaking records a new start. The
     * dialog opens cancelable, full screen in immersive mode, with the initializing text, and is
     * kept in ttsDialog.
     */
    public final void startTtsDialog(boolean resetOffset) {
        if (resetOffset) {
            speakOffset = -1;
            this.speakPaused = false;
        }
        String string = getString(kpw.ebook0.R.string.kpw_ebook_activity_message_TTSIinitializing);
        boolean immersive = this.immersiveMode;
        SpeakDialogFragment speakDialogFragment = new SpeakDialogFragment();
        speakDialogFragment.cancelable = true;
        speakDialogFragment.initialText = string;
        speakDialogFragment.fullScreen = immersive;
        this.ttsDialog = speakDialogFragment;
        hideSystemUi();
        speakDialogFragment.show(this);
    }

    /**
     * The name is remembered before the launch, so onPause stores it even if the launch fails. Any
     * Throwable from building or starting the intent, such as no app handling it, ends in the
     * no-activity snackbar.
     */
    public final void launchDictionaryActivity(Bundle dictionary, String text) {
        this.dictionaryName = dictionary.getString("name");
        try {
            startActivity(ReaderUtils.createIntentFromBundle(this, dictionary, text, false));
        } catch (Throwable e) {
            ViewDock dock = getViewDock();
            StringUtils2.showSnack(dock, kpw.ebook0.R.string.kpw_ebook_activity_message_noActivity, dock);
        }
    }

    /**
     * Acts only while the search bar shows and isTtsActive returns true. The URI-encoded query
     * goes to pendingTitle and searching is set. In the current chapter the active view marks hits
     * under the searching label; for another chapter the label names it counted from 1, so chapter
     * 4 shows 5, and the inactive view navigates there with no anchor and position -1.
     */
    public final void searchInChapter(int chapter, String text) {
        SearchDialog bar = searchBar;
        if (bar != null && bar.isShowing) {
            PageController pageController = this.webController;
            String encoded = Uri.encode(text);
            if (pageController.isTtsActive()) {
                pageController.pendingTitle = encoded;
                pageController.searching = true;
                EPubReader reader = pageController.reader;
                if (chapter == reader.chapterIndex) {
                    updateLoadingOverlay(reader, true, reader.getString(kpw.ebook0.R.string.kpw_ebook_activity_message_searching), 6);
                    pageController.getActiveView().markSearchHits(pageController.pendingTitle, false);
                    return;
                }
                updateLoadingOverlay(reader, true,
                        MessageFormat.format(reader.getString(kpw.ebook0.R.string.kpw_ebook_activity_message_searchingChapter),
                                Integer.valueOf(chapter + 1)), 6);
                pageController.getInactiveView().navigateTo(chapter, null, -1, false, true);
            }
        }
    }

    /**
     * Acts only while the search bar shows. A screen above 0 that differs from currentScreen is
     * jumped to behind the minimal overlay, with restoreSearchBar set so applyScrollPosition
     * brings the bar back on arrival; otherwise the overlay is hidden and a ReaderRunnable
     * selector 0 is posted. The search flag is cleared either way.
     */
    public final void goToChapter(int screen) {
        SearchDialog bar = searchBar;
        if (bar != null && bar.isShowing) {
            boolean jump = screen > 0 && screen != currentScreen;
            updateLoadingOverlay(this, jump, null, 12);
            webController.searching = false;
            if (jump) {
                restoreSearchBar = true;
                webController.gotoScreen(screen);
                return;
            }
            ((Handler) getServiceHandler().handler).post(new ReaderRunnable(this, (byte) 0));
        }
    }

    /**
     * Clears the dock and resets the service handler; with the service bound it saves the
     * position, drops the book and sends a bundle mapping each permission name to its result.
     * results needs at least as many entries as permissions. saveState must come before clearBook,
     * which nulls the bookInfo it reads.
     */
    public final void applyPermissionResults(String[] permissions, int[] results) {
        setDockMessage(null);
        getServiceHandler().reset();
        EBookService eBookService = (EBookService) getServiceHandler().getService(0);
        if (eBookService != null) {
            saveState();
            clearBook();
            Bundle bundle = new Bundle();
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                bundle.putInt(permissions[i], results[i]);
            }
            int id = driveId;
            ReaderLoadCallback2 callback = new ReaderLoadCallback2(this, (byte) 0);
            eBookService.execute(new ServiceTask2(eBookService, id, bundle, callback, (byte) 0));
        }
    }

    @Override
    public final void onSettingsRequested(String tag) {
        openSettings(true);
    }

    /**
     * With pageReady and useNavigationOptions, the inactive view is moved to child index 0 of the
     * container and made visible, then resume callbacks run. Otherwise the counters and labels
     * reset, the loading overlay shows its label, and the target comes from pendingHref, else
     * pendingLocation, else the current chapter clamped. The active view is then reset and the
     * inactive one navigates with pendingAnchor and scrollPosition.
     */
    public final void loadPage(boolean isUserInitiated, boolean useNavigationOptions) {
        updateTitle();
        getViewDock().showNormal();
        if (pageReady && useNavigationOptions) {
            PageController pageController = this.webController;
            RelativeLayout layout = webViewContainer;
            View webView = pageController.getInactiveView().webView;
            ReaderUtils.removeChildView(webView, layout);
            ReaderUtils.addChildViewAt(0, webView, layout);
            webView.setVisibility(0);
            dispatchResumeCallbacks();
            return;
        }
        pageReady = false;
        updatePageLabels(chapterIndex, true);
        updateLoadingOverlay(this, true, getString(kpw.ebook0.R.string.kpw_ebook_activity_message_loading), 6);
        PageController pageController = this.webController;
        pageController.getActiveView().webView.clearCache(true);
        EPubReader reader = pageController.reader;
        boolean clamp;
        if (reader.pendingHref != null) {
            String base = StringUtils2.join("file://", reader.bookFilePath);
            String href = reader.pendingHref;
            int found = pageController.findChapterIndex(new StringBuilder(base).append("/").append(href).toString());
            if (found < 0) {
                String decoded = Uri.decode(href);
                found = pageController.findChapterIndex(new StringBuilder(base).append("/").append(decoded).toString());
            }
            // A found href opens its chapter at position -1 with pendingAnchor kept; an unknown
            // one drops the anchor and keeps the current chapter, clamped.
            if (found >= 0) {
                reader.chapterIndex = found;
                reader.scrollPosition = -1;
                clamp = false;
            } else {
                reader.pendingAnchor = null;
                clamp = true;
            }
            reader.pendingHref = null;
        } else {
            String location = reader.pendingLocation;
            if (location != null) {
                // pendingLocation has the history form chapter:position; both fields must parse as
                // integers, or Integer.parseInt throws.
                List parts = StringUtils2.split(0, ":", location);
                Collection trimmed;
                trim: {
                    // drop trailing empty parts
                    if (!parts.isEmpty()) {
                        ListIterator iterator = parts.listIterator(parts.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                trimmed = StringUtils2.takeUpTo(iterator, 1, parts);
                                break trim;
                            }
                        }
                    }
                    trimmed = EmptyCollections.EMPTY;
                }
                String[] fields = (String[]) trimmed.toArray(new String[0]);
                int parseInt = Integer.parseInt(fields[1]);
                int bound = reader.clampChapter(Integer.parseInt(fields[0]));
                // clampChapter's result chooses the position: in range keeps the stored one, past
                // the end opens the last chapter at Integer.MAX_VALUE, below 0 opens chapter 0 at
                // -1. With 10 chapters, 3:450 opens chapter 3 at 450 and 15:450 chapter 9 at
                // Integer.MAX_VALUE.
                reader.scrollPosition = bound >= 0 ? (bound > 0 ? Integer.MAX_VALUE : parseInt) : -1;
                reader.pendingAnchor = null;
                reader.pendingLocation = null;
                clamp = false;
            } else {
                clamp = true;
            }
        }
        if (clamp) {
            reader.clampChapter(reader.chapterIndex);
        }
        // The active view is reset before the inactive one starts navigating to the chosen
        // chapter.
        pageController.getActiveView().reset(true, false);
        pageController.getInactiveView().navigateTo(reader.chapterIndex, reader.pendingAnchor, reader.scrollPosition, true, isUserInitiated);
    }

    /**
     * Handles the WebView context menu. search goes through scheduleCheckPage with SEARCH_ATTEMPTS
     * so it can wait for the toolbar search item; history opens with every stored entry;
     * displayOptions reads flags and columns from displayPrefs. Other ids go to the superclass.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == kpw.ebook0.R.id.viewImage) {
            PageController pageController = this.webController;
            Uri uri = pageController.pendingLink;
            pageController.showImage(uri, true);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.search) {
            scheduleCheckPage(SEARCH_ATTEMPTS, true);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.dictOptions) {
            showDictionaryDialog();
            return true;
        }
        if (itemId == kpw.ebook0.R.id.dictionary) {
            openDictionary();
            return true;
        }
        if (itemId == kpw.ebook0.R.id.history) {
            boolean immersive = this.immersiveMode;
            ArrayList items = this.history;
            HistoryDialogFragment historyDialogBuilder = new HistoryDialogFragment();
            historyDialogBuilder.cancelable = true;
            historyDialogBuilder.items = items;
            historyDialogBuilder.fullscreen = immersive;
            hideSystemUi();
            historyDialogBuilder.show(this);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.speak) {
            startTtsDialog(true);
            return true;
        }
        if (itemId == kpw.ebook0.R.id.displayOptions) {
            FlagSet flagSet = new FlagSet(new int[]{displayPrefs.getInt("flags")});
            int columns = displayPrefs.getInt("columns");
            FlagSet flagSet2 = new FlagSet(new int[]{displayPrefs.getInt("flags")});
            boolean darkMode;
            // Flag 128 makes night mode follow the system setting; without it flag 8 sets night
            // mode. Example: flags 136, that is 128 + 8, on a light system give false, since the
            // system setting wins.
            if (flagSet2.hasFlag(128)) {
                darkMode = DocumentStorageUtils.isSystemDarkMode(this);
            } else {
                darkMode = flagSet2.hasFlag(8);
            }
            boolean followSystem = flagSet.hasFlag(128);
            // Flag 512 becomes the dialog's scrollMode.
            boolean extended = flagSet.hasFlag(512);
            DisplayOptionsDialog displayOptionsDialog = new DisplayOptionsDialog();
            displayOptionsDialog.numColumns = columns;
            displayOptionsDialog.isNightMode = darkMode;
            displayOptionsDialog.isSyncNightMode = followSystem;
            displayOptionsDialog.scrollMode = extended;
            hideSystemUi();
            displayOptionsDialog.show(this);
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * Applies the colour overlay before super.onCreate, sets driveId to 1 and may install a crash
     * handler, then takes state from the saved bundle or, on first launch, from the intent.
     * Preferences, back handling and views follow; a failure building the views finishes the
     * activity.
     */
    @Override
    public final void onCreate(Bundle icicle) {
        DynamicColourLock.applyOverlay(dynamicColourLock, this, kpw.ebook0.R.style.kpw_ebook_ePubReader_overlay);
        super.onCreate(icicle);
        this.driveId = 1;
        // The wrapper is installed only when external storage is available and the default handler
        // is not already a CrashHandler, so recreation does not wrap it twice; the previous
        // handler becomes its delegate.
        if (AndroidUtils.isExternalStorageAvailable(1, true)) {
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (defaultHandler != null && !(defaultHandler instanceof CrashHandler)) {
                StateResetter stateResetter = new StateResetter((byte) 3, false);
                stateResetter.context = this;
                stateResetter.delegate = defaultHandler;
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(stateResetter));
            }
        }
        this.permissionHandler = new PermissionHelper(this, BundleUtils.singleList("android.permission.WRITE_EXTERNAL_STORAGE"),
                BundleUtils.singleList("android.permission.WRITE_EXTERNAL_STORAGE"), false);
        this.density = getResources().getDisplayMetrics().density;
        this.orientation = getResources().getConfiguration().orientation;

        if (icicle != null) {
            // Get state
            this.bookUri = icicle.getString("bookUri");
            this.configTimestamp = icicle.getLong("configTimestamp");
            this.speakOffset = icicle.getInt("currentSpeakOffset");
            this.speakPaused = icicle.getBoolean("speakPaused");
            this.syncNeeded = icicle.getBoolean("syncNeeded");
            this.eulaAccepted = icicle.getBoolean("eulaAccepted");
            // The handled flag is restored only when present, since onSaveInstanceState writes it
            // only when known.
            permissionHandler.requested = icicle.getBoolean("storagePermissionRequested");
            if (icicle.containsKey("storagePermissionRequestHandled")) {
                permissionHandler.setRequestHandled(icicle.getBoolean("storagePermissionRequestHandled"));
            }
        } else {
            // Get launch parameters
            Intent intent = getIntent();
            Uri data = intent.getData();
            int messageId;
            if (data != null) {
                String bookUriStr = data.toString();
                Uri bookBaseUri = Uri.parse("content://" + StringUtils2.concat(getPackageName(), ".provider.eBook") + "/book");
                String bookBaseStr = bookBaseUri.toString();
                if (!bookUriStr.startsWith(bookBaseStr) && !EpubMetadata.isEpubUri(bookUriStr)) {
                    messageId = kpw.ebook0.R.string.kpw_ebook_activity_message_nonEpubBook;
                } else {
                    this.bookUri = data.toString();
                    this.pendingLocation = intent.getStringExtra("offsetLocation");
                    messageId = 0;
                }
            } else {
                messageId = kpw.ebook0.R.string.kpw_ebook_activity_message_noBookUri;
            }
            // A non-zero message id shows a long toast and finishes the activity.
            if (messageId > 0) {
                Toast.makeText(this, messageId, 1).show();
                finish();
            }
            // Sync is wanted only when the launch carried no offsetLocation.
            this.syncNeeded = this.pendingLocation == null;
        }
        SharedPreferences preferences = getPreferences(0);
        this.preferences = preferences;
        this.dictionaryName = preferences.getString("dictionary", null);
        boolean firstStart = icicle == null;
        CoverLoader.track(coverLoader, this, false, "EPubReader", firstStart, 16);
        // BackPressHandler selector 5 is registered for back presses and kept in backPressHandler.
        BackPressUtils.register(this, this, backPressHandler = new BackPressHandler(this, (byte) 5));
        try {
            initViews();
        } catch (Throwable th) {
            ErrorLogs.logException(this, th, null, 4);
            Toast.makeText(this, kpw.ebook0.R.string.kpw_ebook_activity_message_webViewNotSupported, 1).show();
            finish();
        }
    }

    /**
     * Builds the menu only for the active WebView. viewImage needs a pending link, dictionary the
     * same selection and dictionary test as openDictionary, history more than one entry, and
     * displayOptions a loaded displayPrefs.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(contextMenu, v, info);
        PageController pageController = this.webController;
        if (v == pageController.getActiveView().webView) {
            getMenuInflater().inflate(kpw.ebook0.R.menu.kpw_ebook_context, contextMenu);
            MenuItem findItem = contextMenu.findItem(kpw.ebook0.R.id.viewImage);
            ReaderUtils.setMenuItemEnabled(findItem, this.webController.pendingLink != null);
            MenuItem findItem2 = contextMenu.findItem(kpw.ebook0.R.id.dictionary);
            String text = TextCleaner.trimSeparators(this.webController.selectedText, true);
            Bundle dictionary = DictionaryUtils.findDictionary(this.dictionaryName, "Wiktionary", this.dictionaries);
            ReaderUtils.setMenuItemEnabled(findItem2, text != null && text.length() != 0 && dictionary != null);
            ReaderUtils.setMenuItemEnabled(contextMenu.findItem(kpw.ebook0.R.id.history), this.history.size() > 1);
            ReaderUtils.setMenuItemEnabled(contextMenu.findItem(kpw.ebook0.R.id.displayOptions), this.displayPrefs != null);
        }
    }

    /**
     * Detaches the listener set in initViews when in immersive mode, resets and destroys both
     * WebViews when the controller exists, and shuts down speech while keeping the speaking
     * offset.
     */
    @Override
    public final void onDestroy() {
        if (this.immersiveMode) {
            View decorView = getWindow().getDecorView();
            if (!ReaderUtils.isBelowAndroid11()) {
                decorView.setOnApplyWindowInsetsListener(null);
            } else {
                decorView.setOnSystemUiVisibilityChangeListener(null);
            }
        }
        PageController pageController = this.webController;
        if (pageController != null) {
            PageLoader[] pages = pageController.views;
            pages[0].reset(false, false);
            pages[1].reset(false, false);
            pages[0].webView.destroy();
            pages[1].webView.destroy();
        }
        stopTts(false);
        super.onDestroy();
    }

    /**
     * Tells the active page's script through onHostPause, then stores the dictionary name; apply
     * writes it in the background.
     */
    @Override
    public final void onPause() {
        PageController pageController = this.webController;
        if (pageController != null) {
            PageLoader page = pageController.getActiveView();
            pageController.evaluateScript(page.webView, PageController.buildCallScript(page.requestId, false, "kpw.ebook.EPub.onHostPause"), null, 0L);
        }
        super.onPause();
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("dictionary", this.dictionaryName);
        editor.apply();
    }

    /**
     * With a dock message showing, the message is dismissed and auto-hide cancelled; otherwise
     * message 0 is scheduled for three seconds, removeMessages keeping only one pending.
     */
    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        if (getViewDock().getMCurrentState() == ViewState.MESSAGE) {
            dismissMessage();
            return;
        }
        Handler handler = this.messageHandler;
        if (handler != null) {
            handler.removeMessages(0);
            this.messageHandler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

    /**
     * Recreates the activity when immersiveMode no longer matches the multi-window state, e.g.
     * after entering split screen. Without permissions, an unhandled request is reset and the
     * activity recreated, while a handled one goes on to loadBookIfPermitted.
     */
    @Override
    public final void onPostResume() {
        super.onPostResume();
        if (this.immersiveMode != ReaderUtils.isNotInMultiWindowMode(this)) {
            recreate();
            return;
        }
        if (!permissionHandler.hasPermissions(this)) {
            if (!permissionHandler.isRequestHandled()) {
                permissionHandler.resetRequest();
                recreate();
                return;
            }
            loadBookIfPermitted();
        }
    }

    /**
     * Writes the keys onCreate reads back; storagePermissionRequestHandled only when the helper
     * knows it, matching onCreate's containsKey test.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("configTimestamp", this.configTimestamp);
        bundle.putString("bookUri", this.bookUri);
        bundle.putInt("currentSpeakOffset", this.speakOffset);
        bundle.putBoolean("speakPaused", this.speakPaused);
        bundle.putBoolean("syncNeeded", this.syncNeeded);
        bundle.putBoolean("eulaAccepted", this.eulaAccepted);
        bundle.putBoolean("storagePermissionRequested", permissionHandler.requested);
        PermissionHelper permissionHelper = this.permissionHandler;
        Boolean handled = permissionHelper.getRequestHandled(permissionHelper.permissions);
        if (handled != null) {
            bundle.putBoolean("storagePermissionRequestHandled", handled);
        }
    }

    /**
     * Each start gets a fresh CancellationSignal, which onStop cancels. started is set before
     * super.onStart and the service is bound after it.
     */
    @Override
    public final void onStart() {
        this.cancellationSignal = new CancellationSignal();
        darkModeLock.isLocked(this);
        dynamicColourLock.attach(this);
        CoverLoader.track(coverLoader, this, true, "EPubReader", false, 24);
        this.started = true;
        super.onStart();
        getServiceHandler().bind();
        stopped = false;
    }

    /**
     * Marks stopped, collapses search, cancels the signal and tells the page through onHostStop.
     * The position is saved while the service is still bound, since saveState needs getService(0)
     * and unbind follows; auto-hide is cancelled last.
     */
    @Override
    public final void onStop() {
        stopped = true;
        collapseSearch();
        CancellationSignal signal = this.cancellationSignal;
        if (signal != null) {
            signal.cancel();
        }
        this.cancellationSignal = null;
        PageController pageController = this.webController;
        if (pageController != null) {
            PageLoader page = pageController.getActiveView();
            pageController.evaluateScript(page.webView, PageController.buildCallScript(page.requestId, false, "kpw.ebook.EPub.onHostStop"), null, 0L);
        }
        saveState();
        getServiceHandler().unbind();
        cancelPendingMessage();
        super.onStop();
    }

    /**
     * Gaining focus restarts the three-second auto-hide unless the search view is expanded or
     * suppressAutoHide is set; in those cases, and on losing focus, it is cancelled.
     * suppressAutoHide is cleared on every call, so it covers one focus change.
     */
    @Override
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (z) {
            MenuItem menuItem = this.searchMenuItem;
            if ((menuItem == null || !menuItem.isActionViewExpanded()) && !suppressAutoHide) {
                Handler handler = this.messageHandler;
                if (handler != null) {
                    handler.removeMessages(0);
                    this.messageHandler.sendEmptyMessageDelayed(0, 3000L);
                }
            } else {
                cancelPendingMessage();
            }
        } else {
            cancelPendingMessage();
        }
        suppressAutoHide = false;
    }

    /**
     * Shows a warning in the dock, saves the position before clearBook nulls bookInfo, then
     * dismisses the auto-hide and dispatches resume callbacks.
     */
    public final void showMessage(int messageId) {
        ViewDock dock = getViewDock();
        String string = getString(messageId);
        dock.showWarning(string, null);
        saveState();
        clearBook();
        dismissMessage();
        dispatchResumeCallbacks();
    }

    /**
     * Same sequence as showMessage; with an exception the dock shows a warning carrying it,
     * without one a plain message.
     */
    public final void showErrorMessage(int messageId, Throwable e) {
        String string = getString(messageId);
        if (e != null) {
            getViewDock().showWarning(string, e);
        } else {
            getViewDock().showMessage(string, null);
        }
        saveState();
        clearBook();
        dismissMessage();
        dispatchResumeCallbacks();
    }

    /**
     * reset zeroes the page and screen counters, so both labels show the unknown label. The page
     * label adds the chapter's pageOffset: chapterPage 3, offset 40 and 300 book pages give 43 of
     * 300; the screen label uses currentScreen and totalScreens with no offset. Needs bookInfo.
     */
    public final void updatePageLabels(int chapterIndex, boolean reset) {
        if (reset) {
            chapterPage = 0;
            currentScreen = 0;
            totalScreens = 0;
        }
        TextView textView = this.pageLabel;
        int page = chapterPage;
        int offset = getChapterBundle(chapterIndex).getInt("pageOffset");
        textView.setText(formatPageLabel(page, offset, bookInfo.getInt("pages"), kpw.ebook0.R.string.kpw_ebook_activity_label_page,
                kpw.ebook0.R.string.kpw_ebook_activity_label_pageShort));
        this.screenLabel.setText(formatPageLabel(currentScreen, 0, totalScreens, kpw.ebook0.R.string.kpw_ebook_activity_label_screen,
                kpw.ebook0.R.string.kpw_ebook_activity_label_screenShort));
    }

    /**
     * A null id passes null text to the dock's progress display; the 2 is passed through
     * unchanged.
     */
    public final void setDockMessage(Integer messageId) {
        ViewDock.showProgress(getViewDock(), messageId != null ? getString(messageId.intValue()) : null, 2);
    }

    /**
     * Expects display metadata with title and creator bundles; the formatted title goes to the
     * activity title and to bookTitle.
     */
    public final void updateTitle() {
        Object[] args = new Object[2];
        Bundle metadata = BookMetadataHelper.buildDisplayMetadataFromParcels(this, BundleUtils.getParcelableArray(bookInfo, "metadata"),
                new String[]{"title", "creator"});
        args[0] = metadata.getBundle("title").getString("value");
        args[1] = metadata.getBundle("creator").getString("value");
        String title = MessageFormat.format(getString(kpw.ebook0.R.string.kpw_ebook_activity_label_title), args);
        ReaderUtils.setActivityTitle(this, title, true);
        this.bookTitle = title;
    }

    /**
     * Drops the book and its file path and renumbers both views as invalidateWebViews does, so
     * script calls built earlier stop matching, then reapplies the menus. pageReady is left as it
     * was.
     */
    public final void clearBook() {
        this.bookInfo = null;
        this.bookFilePath = null;
        PageLoader[] pages = webController.views;
        PageLoader first = pages[0];
        first.requestId = ++webController.pendingIndex;
        PageLoader second = pages[1];
        second.requestId = ++webController.pendingIndex;
        onToolbarsCreated();
    }

    /**
     * Removes only message 0, the delayed auto-hide; after dismissMessage the handler is null and
     * skipped.
     */
    public final void cancelPendingMessage() {
        Handler handler = this.messageHandler;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * Only with a book and a bound service. History goes as one comma-joined string, newest first,
     * e.g. 3:400:1700,3:120. The page count is the book's total on the last chapter at or past its
     * last known screen; otherwise chapterPage plus the chapter's pageOffset, or 0 while
     * chapterPage is unknown. Errors go to a NoOpErrorCallback for connection 0.
     */
    public final void saveState() {
        if (this.bookInfo != null) {
            EBookService eBookService = (EBookService) getServiceHandler().getService(0);
            if (eBookService != null) {
                int id = this.driveId;
                Bundle bundle = this.bookInfo;
                StringBuilder sb = new StringBuilder();
                ArrayList history = this.history;
                int size = history.size();
                for (int i = 0; i < size; i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append((String) history.get(i));
                }
                String historyText = sb.toString();
                Parcelable[] chapters = BundleUtils.getParcelableArray(this.bookInfo, "chapters");
                int length = chapters != null ? chapters.length : 0;
                int last = length - 1;
                int pages;
                if (chapterIndex >= (last < 0 ? 0 : last) && totalScreens > 0 && currentScreen >= totalScreens) {
                    pages = this.bookInfo.getInt("pages");
                } else {
                    int page = chapterPage;
                    pages = page > 0 ? page + getChapterBundle(chapterIndex).getInt("pageOffset") : 0;
                }
                NoOpErrorCallback holder = new NoOpErrorCallback(getServiceHandler().getConnectionId(0), null);
                eBookService.execute(new UpdateMetadataTask(eBookService, id, bundle, historyText, pages, holder));
            }
        }
    }

    /**
     * Stores a valid chapterIndex and reports where index fell: -1 below range, giving chapter 0;
     * 1 at or past the end, giving the last chapter or 0 when there are none; 0 in range. With 10
     * chapters, 12 sets 9 and returns 1.
     */
    public final int clampChapter(int index) {
        Parcelable[] chapters = BundleUtils.getParcelableArray(this.bookInfo, "chapters");
        int length = chapters != null ? chapters.length : 0;
        if (index < 0) {
            this.chapterIndex = 0;
            return -1;
        }
        if (index >= length) {
            int last = length - 1;
            this.chapterIndex = last >= 0 ? last : 0;
            return 1;
        }
        this.chapterIndex = index;
        return 0;
    }

    /**
     * Forwards the event to the dictionary dialog found by its fragment tag; without that dialog
     * the event is dropped.
     */
    @Override
    public final void onEvent(int requestId, String outcome, String source, String message) {
        DictionaryDialogFragment dictionaryDialogFragment =
                (DictionaryDialogFragment) getSupportFragmentManager().findFragmentByTag("kpw.ebook.view.DictionaryDialog");
        if (dictionaryDialogFragment != null) {
            dictionaryDialogFragment.onEvent(requestId, outcome, source, message);
        }
    }

    /**
     * Records the reported screen and scroll for a view and scrolls it. A nonzero scrollState
     * zeroes chapterPage. Unless silent, the first report after a restore clears the restore
     * fields and sets restoreMode to 1, the labels refresh, and a pending restoreSearchBar shows
     * the bar again. The animation needs scrollState 0, animate and a nonzero scrollDirection,
     * which is reset to 0 on every call.
     */
    public final void applyScrollPosition(PageLoader currentProgress, int scrollX, int scrollY, int screen, boolean silent, boolean animate) {
        if (scrollState != 0) {
            chapterPage = 0;
        }
        currentScreen = screen;
        if (!silent) {
            if (restoreChapter >= 0) {
                restoreChapter = -1;
                restorePage = -1;
                this.restoreOffset = -1;
                restoreMode = 1;
            }
            updatePageLabels(currentProgress.pageIndex, false);
        }
        View view = currentProgress.webView;
        if (scrollState == 0 && animate) {
            int direction = scrollDirection;
            if (direction != 0) {
                boolean vertical = scrollVertical;
                Animation animation;
                if (direction > 0) {
                    // Each animation is loaded on first use and cached; vertical mode uses the
                    // down and up pair, horizontal mode the backward and forward pair.
                    if (vertical && scrollDownAnim == null) {
                        scrollDownAnim = AnimationUtils.loadAnimation(this, kpw.ebook0.R.anim.kpw_ebook_scroll_down);
                    } else if (!vertical && scrollBackwardAnim == null) {
                        scrollBackwardAnim = AnimationUtils.loadAnimation(this, kpw.ebook0.R.anim.kpw_ebook_scroll_backward);
                    }
                    animation = scrollVertical ? scrollDownAnim : scrollBackwardAnim;
                } else {
                    if (vertical && scrollUpAnim == null) {
                        scrollUpAnim = AnimationUtils.loadAnimation(this, kpw.ebook0.R.anim.kpw_ebook_scroll_up);
                    } else if (!vertical && scrollForwardAnim == null) {
                        scrollForwardAnim = AnimationUtils.loadAnimation(this, kpw.ebook0.R.anim.kpw_ebook_scroll_forward);
                    }
                    animation = scrollVertical ? scrollUpAnim : scrollForwardAnim;
                }
                view.startAnimation(animation);
            }
        }
        scrollDirection = 0;
        // The position is stored on the loader before the WebView is scrolled to it.
        currentProgress.position.set(scrollX, scrollY);
        view.scrollTo(scrollX, scrollY);
        if (!silent && restoreSearchBar) {
            SearchDialog bar = searchBar;
            if (bar != null && bar.isShowing) {
                bar.setShown(true);
            }
            restoreSearchBar = false;
        }
    }

    /**
     * For goToPage a number below 1 or no chapters picks chapter 0, a number past the book's page
     * count the last chapter, otherwise a binary search. Within the current chapter the page
     * script jumps to the chapter-relative page; otherwise the chapter loads with a page anchor.
     * goToScreen jumps unless the number is the current screen in horizontal mode.
     */
    @Override
    public final void onNumberSet(int number, String command) {
        if ("goToPage".equals(command)) {
            Parcelable[] chapters = BundleUtils.getParcelableArray(this.bookInfo, "chapters");
            int newChapterIndex;
            if (number >= 1 && chapters != null) {
                if (number > this.bookInfo.getInt("pages")) {
                    newChapterIndex = chapters.length - 1;
                } else {
                    newChapterIndex = -1;
                }
            } else {
                newChapterIndex = 0;
            }
            if (newChapterIndex < 0) {
                // binary search for the chapter containing the page
                int high = chapters.length - 1;
                // Finds the chapter with pageOffset < number <= pageOffset + pages. Offsets 0, 10
                // and 25 with 10, 15 and 8 pages and number 18: mid 1 has offset 10, 18 > 10 and
                // 18 <= 25, so chapter 1. A number in no chapter leaves -1, which becomes 0 below.
                int low = 0;
                while (high >= low) {
                    int mid = (high - low) / 2 + low;
                    Bundle candidate = (Bundle) chapters[mid];
                    int offset = candidate.getInt("pageOffset");
                    int pages = candidate.getInt("pages");
                    if (number <= offset) {
                        high = mid - 1;
                        continue;
                    }
                    if (number <= offset + pages) {
                        newChapterIndex = mid;
                        break;
                    }
                    low = mid + 1;
                }
            }
            if (newChapterIndex < 0) {
                newChapterIndex = 0;
            }
            if (newChapterIndex == this.chapterIndex) {
                updateLoadingOverlay(this, true, null, 12);
                PageController pageController = this.webController;
                String[] args = new String[2];
                // The script receives the page relative to the chapter, 18 - 10 = 8 in the example
                // above, plus true.
                int page = number - getChapterBundle(this.chapterIndex).getInt("pageOffset");
                WebView webView = pageController.getActiveView().webView;
                int generation = pageController.getActiveView().requestId;
                args[0] = String.valueOf(page);
                args[1] = "true";
                pageController.evaluateScript(webView, PageController.buildCallScript(generation, false, "kpw.ebook.EPub.gotoPage", args), null, 0L);
                return;
            }
            Bundle target = getChapterBundle(newChapterIndex);
            this.chapterIndex = newChapterIndex;
            // The anchor is built from the chapter-relative page and handed to navigateTo by
            // loadPage.
            this.pendingAnchor = StringUtils2.appendNumber(number - target.getInt("pageOffset"), "kpwReaderPage");
            loadPage(true, false);
            return;
        }
        if ("goToScreen".equals(command) && (number != this.currentScreen || this.scrollVertical)) {
            updateLoadingOverlay(this, true, null, 12);
            this.webController.gotoScreen(number);
        }
    }

    /**
     * Always takes the screen; the page only when above 0 and the position only when above -2, so
     * -2 or less keeps scrollPosition. History is pushed after these updates so it records the new
     * spot. finished hides the overlay and shows the info panel; a showing go-to panel is
     * refreshed either way.
     */
    public final void onPageLoaded(PageLoader currentProgress, int screen, int page, int position, boolean finished) {
        this.currentScreen = screen;
        if (page > 0) {
            this.chapterPage = page;
        }
        if (position > -2) {
            this.scrollPosition = position;
        }
        pushHistory();
        updatePageLabels(currentProgress.pageIndex, false);
        if (finished) {
            updateLoadingOverlay(this, false, null, 14);
            InfoPanel panel = this.infoPanel;
            if (panel != null) {
                panel.setShown(true);
            }
        }
        GoToPanel panel = this.goToPanel;
        if (panel != null && panel.showing) {
            panel.setShown(true);
        }
    }
}
