/*
 * Runs a modal picker for files, directories or images over storage roots that may be plain paths
 * or document-tree URIs. showLocation or openWithRoots sets the picker type, filters, root spinner
 * and breadcrumb trail. loadDirectory then hands the chosen directory to a FileScanTask on a new
 * worker thread, while updateButtons gates the controls during loading and addItem appends entries
 * to the adapter's list. The breadcrumb bar's current action is the shared notion of the current
 * directory: back presses, new folders and name checks all read it. Folders named in the dialog
 * but absent on disk are tracked in selectionCache, which validateFolderName consults alongside
 * the disk.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.regex.Pattern;

import kpw.ebook0.R;
import kpw.util.view.BreadcrumbBar;
import kpw.util.view.LinearLayoutManager;
import kpw.util.view.RecyclerView;

public class FilePickerDialog extends BaseDialog implements NavigationListener, PathListener, StatusCallback {
    /**
     * Per-type resources indexed by pickerType, where 0 is file, 1 is directory and 2 is image.
     * TITLES refers to the very same array as TITLE_STRINGS.
     */
    public static final int[] TITLE_STRINGS = {R.string.kpw_util_view_label_chooseFile, R.string.kpw_util_view_label_chooseDirectory, R.string.kpw_util_view_label_chooseImage};
    public static final int[] TITLES = TITLE_STRINGS;
    public static final int[] EMPTY_MESSAGES = {R.string.kpw_util_view_label_noFiles, R.string.kpw_util_view_label_noDirectories, R.string.kpw_util_view_label_noImages};
    public static final int[] ICONS = {R.drawable.kpw_util_file, R.drawable.kpw_util_dir, R.drawable.kpw_util_image};

    /**
     * Identifies this picker to ExportService in show and dismiss, and is handed to the OK
     * button's listener.
     */
    public final String key;
    public ExportService listener;
    /**
     * Exists only while pickerType is not 1. showLocation shuts down any earlier loader and starts
     * a new one, and dismiss shuts it down.
     */
    public ImageLoader imageLoader;
    /**
     * The root list from the most recent showLocation call.
     */
    public String[] pathSegments;
    /**
     * Chosen in showLocation only on a new search. It indexes the resource arrays and picks the
     * filter in buildFilters.
     */
    public int pickerType;
    public final BreadcrumbBar navigator;
    public final RecyclerView fileList;
    public final TextView message;
    public final ProgressBar overlay;
    public final Button refreshButton;
    public final Button addFolderButton;
    public final Button okButton;
    /**
     * Search text captured by loadDirectory when it keeps the current query. It is null after a
     * load that collapses the search view, and handleBackPress reads it.
     */
    public String searchQuery;
    public final SearchView searchBar;
    /**
     * Filter for the current pickerType, replaced each time buildFilters runs.
     */
    public ExportResult filter;
    public NameMatchFilter previewFilter;
    public final ListAdapterBase fileItemAdapter;
    /**
     * Wraps only the caller's extra filter, without the per-type part.
     */
    public NameMatchFilter rawFilter;
    /**
     * Holds a map from parent path to the child paths of folders that need not exist on disk yet.
     * It is filled by the path walk in showLocation, by onPathSelected and from the extras bundle.
     */
    public final PendingFolders selectionCache;
    /**
     * False until the first show and true afterwards; it is passed to startExport.
     */
    public boolean shownOnce;
    public boolean refreshEnabled = false;
    public boolean addFolderHidden = false;
    public ClickHandler owner;
    public Integer pendingSelection;
    /**
     * Set back to 0 by dismiss.
     */
    public long lastLoadId;
    /**
     * The most recent scan thread. Each loadDirectory call replaces it, and dismiss clears it.
     */
    public Thread workerThread;
    public final View dialogView;
    public final int[] slotSizes = new int[]{0, 0, 0};
    public int widthDp = 24;
    public int heightDp = 24;
    public final ArrayList pendingPaths = new ArrayList();

    /**
     * Builds the view tree and wires the listeners. The left-icon window feature must be requested
     * before setContentView, so the icon check is split around that call, and the drawable is set
     * once the content exists.
     */
    public FilePickerDialog(HostActivity context, int titleRes, int iconRes, String key) {
        super(context, titleRes, 500, true);
        this.key = key;
        this.selectionCache = new PendingFolders(this);
        PickerBackCallback callback = new PickerBackCallback(this);
        ViewBinder.bind(this, this, callback);
        if (iconRes > 0) {
            this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        }
        this.setContentView(R.layout.kpw_util_internal_file_picker_dialog);
        if (iconRes > 0) {
            this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, iconRes);
        }
        this.dialogView = findViewById(R.id.kpw_util_view_filePickerDialog);
        BreadcrumbBar navigation = findViewById(R.id.navigator);
        // Calling getClass() here and on the later views acts as a null check: a layout without
        // this view fails at once with a NullPointerException.
        navigation.getClass();
        this.navigator = navigation;
        navigation.setIsDialogNested(true);
        SearchView searchView = findViewById(R.id.searchBar);
        searchView.getClass();
        this.searchBar = searchView;
        String hint = this.getContext().getString(R.string.kpw_util_view_hint_listFilter);
        searchView.setQueryHint(hint);
        SearchView searchView2 = this.searchBar;
        if (searchView2 != null) {
            searchView2.setOnQueryTextListener(new MultiTypeListener(this, (byte) 26));
            SearchView searchView3 = this.searchBar;
            if (searchView3 != null) {
                searchView3.setOnCloseListener(new ClickHandler(this, (byte) 4));
                TextView textView = findViewById(R.id.message);
                textView.getClass();
                this.message = textView;
                ProgressBar progressBar = findViewById(R.id.overlay);
                progressBar.getClass();
                this.overlay = progressBar;
                RecyclerView recycler = findViewById(R.id.files);
                recycler.getClass();
                this.fileList = recycler;
                Context ctx = this.getContext();
                recycler.setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(ctx), 6));
                RecyclerView view = this.fileList;
                if (view != null) {
                    TextView msg = this.message;
                    if (msg != null) {
                        // The message view doubles as the list's empty view. Its per-type text,
                        // set in showLocation, appears whenever no items are listed.
                        view.setMEmptyView(msg);
                        RecyclerView recycler2 = this.fileList;
                        if (recycler2 != null) {
                            recycler2.setResolveListPositionHandler(new ResolvePositionHandler(this, (byte) 3));
                            // createAdapter is overridable and runs inside this constructor, so an
                            // override executes before the subclass's own field initialisers have
                            // run.
                            this.fileItemAdapter = this.createAdapter();
                            RecyclerView view2 = this.fileList;
                            if (view2 != null) {
                                ListAdapterBase adapter = this.fileItemAdapter;
                                view2.setAdapter(adapter);
                                Button button = findViewById(R.id.okButton);
                                button.getClass();
                                this.okButton = button;
                                // The OK listener receives key. Refresh, add-folder and cancel
                                // share one listener class, told apart by the codes 0, 1 and 2.
                                button.setOnClickListener(new ActionClickListener(this, key, (byte) 7));
                                Button button2 = findViewById(R.id.refreshButton);
                                button2.getClass();
                                this.refreshButton = button2;
                                button2.setOnClickListener(new NavigationClickListener(this, (byte) 0));
                                Button view3 = this.refreshButton;
                                if (view3 != null) {
                                    // Field initialisers have already run at this point, so
                                    // refreshEnabled is false and the refresh button starts as
                                    // GONE.
                                    view3.setVisibility(this.refreshEnabled ? View.VISIBLE : View.GONE);
                                    Button button3 = findViewById(R.id.addFolderButton);
                                    button3.getClass();
                                    this.addFolderButton = button3;
                                    button3.setOnClickListener(new NavigationClickListener(this, (byte) 1));
                                    Button view4 = this.addFolderButton;
                                    if (view4 != null) {
                                        // addFolderHidden is still false here, so the expression
                                        // yields 8 (View.GONE) and the add-folder button starts
                                        // hidden.
                                        view4.setVisibility(!this.addFolderHidden ? 8 : View.VISIBLE);
                                        Button button4 = findViewById(R.id.cancelButton);
                                        button4.setOnClickListener(new NavigationClickListener(this, (byte) 2));
                                        return;
                                    }
                                    DocumentStorageUtils.throwUninitializedProperty("mAddFolderButton");
                                    throw null;
                                }
                                DocumentStorageUtils.throwUninitializedProperty("mRefreshButton");
                                throw null;
                            }
                            DocumentStorageUtils.throwUninitializedProperty("mFiles");
                            throw null;
                        }
                        DocumentStorageUtils.throwUninitializedProperty("mFiles");
                        throw null;
                    }
                    DocumentStorageUtils.throwUninitializedProperty("mMessage");
                    throw null;
                }
                DocumentStorageUtils.throwUninitializedProperty("mFiles");
                throw null;
            }
            DocumentStorageUtils.throwUninitializedProperty("mSearchBar");
            throw null;
        }
        DocumentStorageUtils.throwUninitializedProperty("mSearchBar");
        throw null;
    }

    /**
     * Resets the dialog for a set of roots and opens one directory; rootSegments must be
     * non-empty, since its first entry is the default directory. isNewSearch decides whether type,
     * title, filters and empty message are redone. producesNewList decides whether root entries
     * and crumbs are rebuilt and missing folders recorded. A selectedPath, when given, chooses the
     * directory to open, and a file path opens the folder holding it. extras maps parent paths to
     * lists of pending child paths.
     */
    public final void showLocation(String[] rootSegments, String currentPath, String selectedPath, boolean isNewSearch, ExportResult filter, int resultType, String pathToDisplay, Bundle extras, boolean producesNewList) {
        // active is guarded by this dialog's monitor; dismiss and handleBackPress clear or read it
        // under the same lock.
        synchronized (this) {
            this.active = true;
        }
        this.pathSegments = rootSegments;
        ClickHandler parentDialog = this.owner;
        if (parentDialog != null) {
            // owner.owner must be a FilePickerDialogFragment, otherwise this cast throws
            // ClassCastException.
            FilePickerDialogFragment fragment = (FilePickerDialogFragment) parentDialog.owner;
            // Each shown location clears the owning fragment's dismissed flag.
            fragment.dismissed = false;
        }

        BreadcrumbBar bar = this.navigator;
        if (bar != null) {
            bar.setVisibility(0);
            SearchView searchView = this.searchBar;
            if (searchView != null) {
                searchView.setVisibility(0);
                if (isNewSearch) {
                    // Any other resultType falls back to the file picker, which keeps pickerType a
                    // valid index from 0 to 2.
                    if (resultType == 1 || resultType == 2) {
                        this.pickerType = resultType;
                    } else {
                        this.pickerType = 0;
                    }
                    this.setTitle(TITLE_STRINGS[this.pickerType]);
                }

                // An earlier loader is shut down before a new one starts, so at most one runs at a
                // time. A directory picker gets none.
                if (this.imageLoader != null) {
                    this.imageLoader.shutdown();
                    this.imageLoader = null;
                }

                if (this.pickerType != 1) {
                    Context context = this.getContext();
                    this.imageLoader = new ImageLoader(this, context);
                    this.imageLoader.start();
                }

                BreadcrumbBar breadcrumbBar = this.navigator;
                if (breadcrumbBar != null) {
                    // The listener is added again right after the reset because dismiss removes
                    // it.
                    breadcrumbBar.reset();
                    BreadcrumbBar listenerBar = this.navigator;
                    if (listenerBar != null) {
                        listenerBar.addNavigationListener(this);
                        if (producesNewList) {
                            // Adds one spinner entry per root, labelled with its display name.
                            for (String segment : rootSegments) {
                                BreadcrumbBar segmentBar = this.navigator;
                                if (segmentBar != null) {
                                    Context ctx = this.getContext();
                                    ctx.getClass();
                                    segmentBar.addAction(segment, DocumentStorageUtils.getDisplayName(ctx, segment), false);
                                } else {
                                    DocumentStorageUtils.throwUninitializedProperty("mNavigator");
                                    throw null;
                                }
                            }
                        }

                        BreadcrumbBar refreshBar = this.navigator;
                        if (refreshBar != null) {
                            refreshBar.reloadActions();
                            if (isNewSearch) {
                                this.buildFilters(filter);
                                TextView messageView = this.message;
                                if (messageView != null) {
                                    messageView.setText(EMPTY_MESSAGES[this.pickerType]);
                                } else {
                                    DocumentStorageUtils.throwUninitializedProperty("mMessage");
                                    throw null;
                                }
                            }

                            this.completeSetup(false);
                            // This is the directory opened when selectedPath is null or no root
                            // contains it.
                            String currentDir = rootSegments[0];
                            int i;
                            String dir;
                            if (selectedPath != null) {
                                // The selected path's root starts the walk. selectionCache is
                                // emptied and refilled from extras even when no root matches.
                                dir = this.findMatchingRoot(selectedPath, rootSegments);
                                ((LinkedHashMap) this.selectionCache.childrenByPath).clear();
                                // Each extras key is a parent path, and its string list becomes
                                // that parent's pending children.
                                if (extras != null) {
                                    Iterator extraKeys = extras.keySet().iterator();

                                    while (extraKeys.hasNext()) {
                                        String key = (String) extraKeys.next();
                                        ArrayList array = extras.getStringArrayList(key);
                                        ((LinkedHashMap) this.selectionCache.childrenByPath).put(key, array);
                                    }
                                }

                                if (dir != null) {
                                    Context ctx = this.getContext();
                                    ctx.getClass();
                                    BooleanArrayList boxedBoolean = new BooleanArrayList(null);
                                    // Splits selectedPath below the root. boxedBoolean comes back
                                    // true when the last segment is a whole path rather than a
                                    // single name.
                                    String[] openPath = this.resolveSegments(dir, currentPath, selectedPath, boxedBoolean);
                                    BookEntry file = FileUtils.resolveEntry(ctx, dir, openPath[0], null);
                                    currentDir = file.getPath();

                                    // Walks from the root down one segment at a time. The last
                                    // segment is built from its own path when resolveSegments
                                    // flagged it as a whole path rather than a name.
                                    i = 0;
                                    for (int count = openPath.length; i < count; ++i) {
                                        if (i > 0) {
                                            if (i >= openPath.length - 1 && (Boolean) boxedBoolean.value) {
                                                file = new BookEntry(12, null, ctx, openPath[i]);
                                            } else {
                                                file = new BookEntry(ctx, file, openPath[i]);
                                            }
                                        }

                                        // The walk stops at the first entry that exists and is not
                                        // a directory, so a selected file leaves currentDir at the
                                        // folder that holds it.
                                        if (file.exists && !file.isDirectory) {
                                            break;
                                        }

                                        currentDir = file.getPath();
                                        // A folder on the path that does not exist, other than the
                                        // root itself, is recorded under the previous step when
                                        // producesNewList is set. validateFolderName then treats
                                        // it as taken.
                                        if (!currentDir.equals(dir) && !file.exists && producesNewList) {
                                            this.selectionCache.addChild(dir, currentDir);
                                        }

                                        dir = currentDir;
                                    }
                                }
                            }

                            // The root is looked up again from currentDir, which may differ from
                            // the selected path's root, and it becomes the spinner's current
                            // entry.
                            dir = this.findMatchingRoot(currentDir, rootSegments);
                            if (dir != null) {
                                BreadcrumbBar spinnerBar = this.navigator;
                                if (spinnerBar != null) {
                                    spinnerBar.setCurrentSpinnerAction(dir);
                                    if (producesNewList) {
                                        Context env = this.getContext();
                                        env.getClass();
                                        BooleanArrayList implied = new BooleanArrayList(null);
                                        // currentPath serves as the fallback root, so a currentDir
                                        // outside it is kept as one whole entry after
                                        // currentPath's own segments.
                                        String[] segments = this.resolveSegments(dir, currentPath, currentDir, implied);
                                        BooleanArrayList skipCrumb = new BooleanArrayList(null);
                                        // Whether the first segment gets a crumb depends on
                                        // skipCrumb: it is pushed only when resolveEntry sets the
                                        // flag to true. Later segments are always pushed.
                                        BookEntry reference = FileUtils.resolveEntry(env, dir, segments[0], skipCrumb);
                                        i = 0;

                                        for (int count = segments.length; i < count; ++i) {
                                            if (i <= 0 && !(Boolean) skipCrumb.value) {
                                                continue;
                                            }

                                            if (i > 0) {
                                                if (i >= segments.length - 1 && (Boolean) implied.value) {
                                                    reference = new BookEntry(12, null, env, segments[i]);
                                                } else {
                                                    reference = new BookEntry(env, reference, segments[i]);
                                                }
                                            }

                                            String crumbPath = reference.getPath();
                                            BreadcrumbBar crumbBar = this.navigator;
                                            if (crumbBar != null) {
                                                String label = DocumentStorageUtils.getDisplayName(env, crumbPath);
                                                BreadcrumbBar.pushAction(crumbBar, crumbPath, label, null, 12);
                                            } else {
                                                DocumentStorageUtils.throwUninitializedProperty("mNavigator");
                                                throw null;
                                            }
                                        }
                                    }
                                } else {
                                    DocumentStorageUtils.throwUninitializedProperty("mNavigator");
                                    throw null;
                                }
                            }

                            // Opens the final directory with reloadRoot true, which clears the
                            // search query, and passes pathToDisplay through to the scan.
                            this.loadDirectory(currentDir, pathToDisplay, false, true, false);
                            return;
                        }
                        DocumentStorageUtils.throwUninitializedProperty("mNavigator");
                        throw null;
                    }
                    DocumentStorageUtils.throwUninitializedProperty("mNavigator");
                    throw null;
                }
                DocumentStorageUtils.throwUninitializedProperty("mNavigator");
                throw null;
            }
            DocumentStorageUtils.throwUninitializedProperty("mSearchBar");
            throw null;
        }
        DocumentStorageUtils.throwUninitializedProperty("mNavigator");
        throw null;
    }

    public void setPendingSelection(Integer count) {
        this.pendingSelection = count;
    }

    @Override
    public final void dismiss() {
        if (this.isShowing()) {
            synchronized (this) {
                this.active = false;
            }

            this.workerThread = null;
            SearchView searchView = this.searchBar;
            if (searchView != null) {
                searchView.onActionViewCollapsed();
                BreadcrumbBar bar = this.navigator;
                if (bar != null) {
                    bar.navigationListeners.remove(this);
                    BreadcrumbBar resetBar = this.navigator;
                    if (resetBar != null) {
                        resetBar.reset();
                        ListAdapterBase adapter = this.fileItemAdapter;
                        if (adapter == null) {
                            DocumentStorageUtils.throwUninitializedProperty("mFileItemAdapter");
                            throw null;
                        }

                        ArrayList listItems = adapter.bundles;
                        if (listItems != null) {
                            listItems.clear();
                        }

                        if (this.imageLoader != null) {
                            this.imageLoader.shutdown();
                            this.imageLoader = null;
                        }

                        this.lastLoadId = 0L;
                        ExportService service = this.listener;
                        if (service != null) {
                            service.notifyFailure(this.key);
                        }
                    } else {
                        DocumentStorageUtils.throwUninitializedProperty("mNavigator");
                        throw null;
                    }
                } else {
                    DocumentStorageUtils.throwUninitializedProperty("mNavigator");
                    throw null;
                }
            } else {
                DocumentStorageUtils.throwUninitializedProperty("mSearchBar");
                throw null;
            }
        }

        super.dismiss();
    }

    /**
     * Appends the components of fullPath below root to out, and adds nothing when fullPath does
     * not start with root. The check is a plain string prefix, so root /a against /ab leaves the
     * remainder b, which becomes /b before splitting.
     */
    public static void addPathSegments(String root, String fullPath, ArrayList out) {
        if (fullPath.startsWith(root)) {
            String path = fullPath.substring(root.length());
            String withLeadingSlash = "/";
            if (path.length() > 0 && !path.startsWith("/")) {
                path = withLeadingSlash + path;
            }

            List parts = StringUtils2.split(0, withLeadingSlash, path);
            List nonEmptyParts;
            if (parts.isEmpty()) {
                nonEmptyParts = EmptyCollections.EMPTY_LIST;
            } else {
                // Scans backwards for the last non-empty token and passes the iterator at that
                // position to takeUpTo, so the cut falls at that token. When every token is empty,
                // the result is the empty list.
                ListIterator it = parts.listIterator(parts.size());

                while (true) {
                    if (!it.hasPrevious()) {
                        nonEmptyParts = EmptyCollections.EMPTY_LIST;
                        break;
                    }

                    String token = (String) it.previous();
                    if (token.length() != 0) {
                        nonEmptyParts = StringUtils2.takeUpTo(it, 1, parts);
                        break;
                    }
                }
            }

            out.addAll(nonEmptyParts);
        }
    }

    @Override
    public final void onPathSelected(String folderPath, String folderName) {
        Context ctx = this.getContext();
        ctx.getClass();
        BreadcrumbBar bar = this.navigator;
        if (bar != null) {
            NamedAction currentAction = bar.getMCurrentAction();
            currentAction.getClass();
            String activityType = currentAction.actionId;
            BookEntry entry = new BookEntry(12, null, ctx, activityType);
            String entryPath = new BookEntry(ctx, entry, folderName).getPath();
            this.selectionCache.addChild(activityType, entryPath);
            this.loadDirectory(entryPath, null, true, true, false);
        } else {
            DocumentStorageUtils.throwUninitializedProperty("mNavigator");
            throw null;
        }
    }

    @Override
    public void updateButtons(boolean ready, boolean loaded) {
        Button button = this.okButton;
        if (button != null) {
            boolean okEnabled = false;
            if (ready && loaded) {
                if (this.pickerType != 1) {
                    ListAdapterBase adapter = this.fileItemAdapter;
                    if (adapter != null) {
                        if (adapter.findCheckedIndex() >= 0) {
                            okEnabled = true;
                        }
                    } else {
                        DocumentStorageUtils.throwUninitializedProperty("mFileItemAdapter");
                        throw null;
                    }
                } else {
                    okEnabled = true;
                }
            }

            ReaderUtils.setButtonEnabled(button, okEnabled);
            RecyclerView list = this.fileList;
            if (list != null) {
                ReaderUtils.setViewEnabled(list, ready && loaded);
                View overlayView = this.overlay;
                if (overlayView != null) {
                    overlayView.setVisibility(ready && loaded ? 8 : 0);
                    Button refresh = this.refreshButton;
                    if (refresh != null) {
                        ReaderUtils.setButtonEnabled(refresh, ready && loaded);
                        Button addFolder = this.addFolderButton;
                        if (addFolder != null) {
                            ReaderUtils.setButtonEnabled(addFolder, ready && loaded ? true : okEnabled);
                        } else {
                            DocumentStorageUtils.throwUninitializedProperty("mAddFolderButton");
                            throw null;
                        }
                    } else {
                        DocumentStorageUtils.throwUninitializedProperty("mRefreshButton");
                        throw null;
                    }
                } else {
                    DocumentStorageUtils.throwUninitializedProperty("mOverlay");
                    throw null;
                }
            } else {
                DocumentStorageUtils.throwUninitializedProperty("mFiles");
                throw null;
            }
        } else {
            DocumentStorageUtils.throwUninitializedProperty("mOkButton");
            throw null;
        }
    }

    /**
     * Returns 0 when folderName can be used in the current crumb's directory, otherwise a message
     * resource id. A name containing ':' or '/' is rejected first. Otherwise the name is rejected
     * when the child exists on disk or is listed as a pending child of that directory. For
     * example, a/b gets the invalid-character message, and a folder named earlier in this dialog
     * but absent on disk gets the exists message.
     */
    public final int validateFolderName(String parentPath, String folderName) {
        Context ctx = this.getContext();
        ctx.getClass();

        int errorRes;
        if (Pattern.compile("[:/]").matcher(folderName).find()) {
            errorRes = R.string.kpw_util_view_msg_folderInvalidChar;
        } else {
            errorRes = 0;
        }

        if (errorRes <= 0) {
            BreadcrumbBar bar = this.navigator;
            if (bar != null) {
                NamedAction currentAction = bar.getMCurrentAction();
                currentAction.getClass();
                String containerPath = currentAction.actionId;
                BookEntry entry = new BookEntry(12, null, ctx, containerPath);
                BookEntry child = new BookEntry(ctx, entry, folderName);
                boolean exists = child.exists;
                if (!exists) {
                    String childPath = child.getPath();
                    List childIndex = (List) ((LinkedHashMap) this.selectionCache.childrenByPath).get(containerPath);
                    if (childIndex == null || !childIndex.contains(childPath)) {
                        // Reached only when the child is neither on disk nor pending, and errorRes
                        // is still 0, meaning valid.
                        return errorRes;
                    }
                }

                errorRes = R.string.kpw_util_view_msg_fileExists;
                return errorRes;
            }

            DocumentStorageUtils.throwUninitializedProperty("mNavigator");
            throw null;
        }

        return errorRes;
    }

    /**
     * Builds candidate filters for the three picker types and keeps the one for pickerType, so
     * pickerType must be set first. extraFilter is combined into the file and image candidates and
     * passed into the directory one. A non-null getBaseFilter result is combined into all three.
     * With no base filter, the file candidate is extraFilter itself and may be null.
     */
    public final void buildFilters(ExportResult extraFilter) {
        List baseMatchers = ArrayUtils.asList(new FileMatcher[]{new NegatingFilter(null, 7), new CompositeFilter()});
        ExportResult imageFilter = new ExportResult(baseMatchers, false, (byte) 2);
        ExportResult directoryFilter = new NegatingFilter(extraFilter, 6);
        if (extraFilter != null) {
            List imageFilters = ArrayUtils.asList(new ExportResult[]{extraFilter, imageFilter});
            imageFilter = new ExportResult(imageFilters, true, (byte) 0);
        }

        ExportResult fileFilter = this.getBaseFilter();
        if (fileFilter != null) {
            List directoryFilters = ArrayUtils.asList(new ExportResult[]{directoryFilter, fileFilter});
            ExportResult directoryWithBase = new ExportResult(directoryFilters, true, (byte) 0);
            List imageFilters = ArrayUtils.asList(new ExportResult[]{imageFilter, fileFilter});
            ExportResult imageWithBase = new ExportResult(imageFilters, true, (byte) 0);
            // With a base filter but no extraFilter, the file candidate is the base filter alone.
            if (extraFilter != null) {
                List fileFilters = ArrayUtils.asList(new ExportResult[]{extraFilter, fileFilter});
                fileFilter = new ExportResult(fileFilters, true, (byte) 0);
            }
            imageFilter = imageWithBase;
            directoryFilter = directoryWithBase;
        } else {
            fileFilter = extraFilter;
        }

        // pickerType: 0 = file, 1 = directory, 2 = image
        ExportResult baseFilter;
        switch (this.pickerType) {
            case 1:
                baseFilter = directoryFilter;
                break;
            case 2:
                baseFilter = imageFilter;
                break;
            default:
                baseFilter = fileFilter;
        }

        this.filter = baseFilter;

        // previewFilter wraps the chosen type filter and rawFilter wraps only extraFilter; both
        // are rebuilt on every call.
        this.previewFilter = new NameMatchFilter(baseFilter);
        this.rawFilter = new NameMatchFilter(extraFilter);
    }

    @Override
    public final void show() {
        super.show();
        ExportService service = this.listener;
        if (service != null) {
            service.startExport(this.key, this, this.shownOnce);
        }

        this.shownOnce = true;
    }

    /**
     * Returns !handled on every path. With handled true and no search text, it returns without
     * reloading. Otherwise, while active, it reloads the current crumb's directory with reloadRoot
     * false, which keeps the query. For example, handled true with searchQuery ab reloads and
     * returns false, while handled false reloads whenever active and returns true.
     */
    public final boolean handleBackPress(boolean handled) {
        if (handled) {
            String query = this.searchQuery;
            if (query == null || query.length() <= 0) {
                return !handled;
            }
        }

        boolean active;
        synchronized (this) {
            active = this.active;
        }

        if (active) {
            BreadcrumbBar bar = this.navigator;
            if (bar != null) {
                NamedAction currentAction = bar.getMCurrentAction();
                if (currentAction != null) {
                    this.loadDirectory(currentAction.actionId, null, false, false, false);
                }
            } else {
                DocumentStorageUtils.throwUninitializedProperty("mNavigator");
                throw null;
            }
        }

        return !handled;
    }

    /**
     * Splits selectedPath into the segments between primaryRoot and itself. A plain path is cut by
     * primaryRoot's length, so it has to start with that root. Other paths are first normalised
     * through BookEntry.resolvePath, and when fallbackRoot is given, the target must lie under it
     * for the root-relative split to apply. out starts false. The result is never empty: with no
     * segments it holds one empty string.
     */
    public final String[] resolveSegments(String primaryRoot, String fallbackRoot, String selectedPath, BooleanArrayList out) {
        ArrayList components = new ArrayList();
        Context env = this.getContext();
        env.getClass();
        out.value = Boolean.FALSE;
        boolean plainPath = DocumentStorageUtils.isLegacyPath(env, selectedPath);
        if (plainPath) {
            String relative = selectedPath.substring(primaryRoot.length());
            List tokens = StringUtils2.split(0, "/", relative);
            List nonEmptyTokens;
            if (tokens.isEmpty()) {
                nonEmptyTokens = EmptyCollections.EMPTY_LIST;
            } else {
                ListIterator it = tokens.listIterator(tokens.size());

                while (true) {
                    if (!it.hasPrevious()) {
                        nonEmptyTokens = EmptyCollections.EMPTY_LIST;
                        break;
                    }

                    String token = (String) it.previous();
                    if (token.length() != 0) {
                        nonEmptyTokens = StringUtils2.takeUpTo(it, 1, tokens);
                        break;
                    }
                }
            }

            components.addAll(nonEmptyTokens);
        } else {
            ArrayList fallbackSegments = new ArrayList();
            String rootNormalized = new BookEntry(12, null, env, primaryRoot).resolvePath(env);
            String targetNormalized = new BookEntry(12, null, env, selectedPath).resolvePath(env);
            String fallbackNormalized = null;
            if (fallbackRoot != null) {
                fallbackNormalized = new BookEntry(12, null, env, fallbackRoot).resolvePath(env);
                addPathSegments(rootNormalized, fallbackNormalized, fallbackSegments);
            }

            if ((fallbackNormalized == null || targetNormalized.startsWith(fallbackNormalized)) && targetNormalized.startsWith(rootNormalized)) {
                addPathSegments(rootNormalized, targetNormalized, components);
            } else if (!fallbackSegments.isEmpty()) {
                // Otherwise the fallback's segments are kept and the target is appended whole. It
                // is flagged through out so callers build it from that path.
                components.addAll(fallbackSegments);
                components.add(targetNormalized);
                out.value = Boolean.TRUE;
            } else {
                // With no fallback segments, the target stands as a single whole entry and out
                // stays false.
                components.add(targetNormalized);
            }
        }

        return !components.isEmpty() ? (String[]) components.toArray((Object[]) (new String[0])) : new String[]{""};
    }

    /**
     * Returns the first root, in array order, that prefixes path, or null. Raw roots are tried
     * first. Only if none matches are tree-document URI roots reduced to their tree prefix and
     * tried again, and the untouched root string is still what gets returned.
     */
    public final String findMatchingRoot(String path, String[] roots) {
        int count = roots.length;
        String match = null;

        // First pass: check raw paths
        for (int i = 0; i < count; i++) {
            String candidate = roots[i];
            if (StringUtils3.startsWithPrefix(path, candidate)) {
                match = candidate;
                break;
            }
        }

        if (match == null) {
            // Second pass: check converted paths
            for (int i = 0, len = roots.length; i < len; i++) {
                String candidate = roots[i];
                Context context = this.getContext();
                String converted = candidate;
                // Tree document URIs are compared by their tree part
                if (!DocumentStorageUtils.isLegacyPath(context, candidate)) {
                    Uri uri = Uri.parse(candidate);
                    if (DocumentsContract.isDocumentUri(context, uri)) {
                        Uri treeUri = Uri.parse(candidate);
                        if (DocumentsContract.isTreeUri(treeUri)) {
                            Uri treeDocUri = DocumentsContract.buildTreeDocumentUri(
                                    uri.getAuthority(), DocumentsContract.getTreeDocumentId(uri));
                            // Cutting the built URI before its /document/ part leaves the tree URI
                            // prefix for comparison.
                            converted = StringUtils2.substringBefore(treeDocUri.toString(), "/document/");
                        }
                    }
                }

                if (StringUtils3.startsWithPrefix(path, converted)) {
                    match = candidate;
                    break;
                }
            }
        }

        return match;
    }

    /**
     * Starts scanning directoryPath on a new worker thread. With reloadRoot false, the current
     * search text is kept in searchQuery and the view only loses focus; with true, the query
     * becomes null and the view collapses. createMissingDirectories only pushes a crumb for
     * directoryPath before the scan, which onPathSelected relies on. The last two arguments go to
     * FileScanTask.
     */
    public final void loadDirectory(String directoryPath, String initialDirectory, boolean createMissingDirectories, boolean reloadRoot, boolean updateNavigationHistory) {
        this.completeSetup(false);

        String query = null;
        SearchView searchView = this.searchBar;

        if (!reloadRoot) {
            if (searchView != null) {
                String searchQuery = searchView.getQuery().toString();
                query = searchQuery;
            } else {
                DocumentStorageUtils.throwUninitializedProperty("mSearchBar");
                throw null;
            }
        }

        this.searchQuery = query;
        if (reloadRoot) {
            searchView = this.searchBar;
            if (searchView != null) {
                searchView.onActionViewCollapsed();
            } else {
                DocumentStorageUtils.throwUninitializedProperty("mSearchBar");
                throw null;
            }
        } else {
            searchView = this.searchBar;
            if (searchView != null) {
                searchView.clearFocus();
            } else {
                DocumentStorageUtils.throwUninitializedProperty("mSearchBar");
                throw null;
            }
        }

        if (createMissingDirectories) {
            BreadcrumbBar bar = this.navigator;
            if (bar != null) {
                Context ctx = this.getContext();
                ctx.getClass();
                String label = DocumentStorageUtils.getDisplayName(ctx, directoryPath);
                BreadcrumbBar.pushAction(bar, directoryPath, label, null, 12);
            } else {
                DocumentStorageUtils.throwUninitializedProperty("mNavigator");
                throw null;
            }
        }

        // Each call replaces the workerThread reference with the thread it starts.
        this.workerThread = new Thread(new FileScanTask(this, directoryPath, initialDirectory, updateNavigationHistory));
        this.workerThread.start();
    }

    @Override
    public final void onNavigate(Bundle context, String id) {
        id.getClass();
        this.loadDirectory(id, null, false, true, false);
    }

    @Override
    public final void onEvent(int what, String fStart, String fLanguage, String newText) {
        BreadcrumbBar crumbBar = this.navigator;
        if (crumbBar != null) {
            // Breadcrumb events are forwarded unchanged to the bar.
            crumbBar.onEvent(what, fStart, fLanguage, newText);
        } else {
            DocumentStorageUtils.throwUninitializedProperty("mNavigator");
            throw null;
        }
    }

    /**
     * Appends the bundle to the adapter's list when that list exists and returns the same bundle
     * in either case.
     */
    public Bundle addItem(Bundle path, Bundle extra) {
        path.getClass();
        ListAdapterBase adapter = this.fileItemAdapter;
        if (adapter != null) {
            ArrayList bundles = adapter.bundles;
            if (bundles != null) {
                bundles.add(path);
            }

            return path;
        } else {
            DocumentStorageUtils.throwUninitializedProperty("mFileItemAdapter");
            throw null;
        }
    }

    /**
     * Hook for subclasses; the constructor calls it before subclass fields are initialised.
     */
    public ListAdapterBase createAdapter() {
        return new ListAdapterBase(this);
    }

    /**
     * Hook for subclasses. Returning null here means buildFilters applies no base filter.
     */
    public ExportResult getBaseFilter() {
        return null;
    }

    /**
     * Shows pathToDisplay as the selected path under the given roots without a new search, so
     * pickerType, title and filters stay as an earlier call left them. Roots and crumbs are
     * rebuilt, and no currentPath fallback is used.
     */
    public final void openWithRoots(String pathToDisplay, String[] rootSegments) {
        rootSegments.getClass();
        this.showLocation(rootSegments, null, pathToDisplay, false, null, 0, null, null, true);
    }
}
