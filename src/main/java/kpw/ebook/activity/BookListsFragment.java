/*
 * Lists the book lists of one drive in a RecyclerView inside a ViewDock, and handles create, edit,
 * rename, delete and reload with an EBookService obtained through getLoaderState(). Loading runs
 * on start while bookLists is null. Each service request first calls showLoading, which also locks
 * the host's detail pane. Create and edit either refresh the host's embedded BookListFragment or,
 * when there is none, launch BookList with the drive id. The KeyValueStore methods validate a
 * trimmed name and send key2 and value to the service, and the host BookLists forwards its own
 * KeyValueStore calls here.
 */
package kpw.ebook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.LinearLayoutManager;
import kpw.util.view.RecyclerView;
import kpw.util.view.ViewDock;

import unnamed.ActionCallback;
import unnamed.BaseFragment2;
import unnamed.BaseRecyclerView;
import unnamed.BookListsAdapter;
import unnamed.BookListsCallbacks;
import unnamed.BookListsResultCallback;
import unnamed.BookNameValidator;
import unnamed.BundleUtils;
import unnamed.CustomSnackbar;
import unnamed.DeleteBookListTask;
import unnamed.DividerItemDecoration;
import unnamed.DocumentStorageUtils;
import unnamed.ErrorLogs;
import unnamed.FlagSet;
import unnamed.HostActivity;
import unnamed.KeyValueStore;
import unnamed.ResolvePositionHandler;
import unnamed.LoadBooksRequest;
import unnamed.LoadHistoryTask;
import unnamed.LoaderState;
import unnamed.BaseListAdapter;
import unnamed.RecyclerContextMenuInfo;
import unnamed.RenameDialog;
import unnamed.BoundServiceConnection;
import unnamed.ServiceIntent;
import unnamed.StringUtils2;

public class BookListsFragment extends BaseFragment2 implements KeyValueStore {
    /**
     * Drive whose lists are shown; -1 until onCreate replaces it with the saved or intent value.
     */
    public int driveId;
    public RecyclerView listView;
    public ViewDock viewDock;
    public BookListsCallbacks callbacks;
    /**
     * Null means the lists are not loaded: loadIfNeeded fetches only then, and onDestroyView and
     * showLoadError reset it to force a reload.
     */
    public ArrayList bookLists;
    /**
     * Id of the list last opened for editing; saved and restored only when non-null.
     */
    public Long setPosId;
    public BookListsFragment() {
        driveId = -1;
    }
    /**
     * The row comes from the RecyclerContextMenuInfo position. If getBundle returns null for it,
     * edit, rename and delete do nothing and the item still counts as handled; only an unknown
     * item id returns false.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        menuInfo.getClass();
        RecyclerContextMenuInfo info = (RecyclerContextMenuInfo) menuInfo;
        int position = info.position;
        BaseRecyclerView listView = this.listView;
        BaseListAdapter adapter = listView.getAdapter();
        adapter.getClass();
        Bundle bundle = ((BookListsAdapter) adapter).getBundle(position);
        if (itemId == R.id.edit) {
            editBookList(bundle);
            return true;
        } else if (itemId == R.id.rename) {
            View itemView = info.view;
            if (bundle != null) {
                // The row's screen coordinates anchor the rename dialog next to the pressed item.
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                String name = bundle.getString("name");
                Integer x = location[0];
                Integer y = location[1];
                RenameDialog dialog = new RenameDialog();
                dialog.anchored = true;
                dialog.initialName = name;
                dialog.anchorX = x;
                dialog.anchorY = y;
                dialog.show(this.requireHostActivity());
                return true;
            }
        } else {
            if (itemId != R.id.delete) {
                return false;
            }
            if (bundle != null) {
                // Index 0 is the single connection made in createLoaderState; null means the
                // service is not bound yet.
                EBookService service = (EBookService) getLoaderState().getService(0);
                if (service != null) {
                    showLoading();
                    int driveId = this.driveId;
                    long id = bundle.getLong("id");
                    // The callback keeps the adapter position of the row being deleted.
                    ActionCallback callback = new ActionCallback(this, position);
                    service.execute(new DeleteBookListTask(service, driveId, id, callback));
                } else {
                    // Without a bound service, the failure is logged with a stack trace and shown
                    // in a snackbar over the ViewDock.
                    String s = getString(R.string.kpw_util_activity_message_serviceNotBound);
                    s.getClass();
                    ErrorLogs.logStackTrace(this.requireHostActivity(), s);
                    BundleUtils.show(CustomSnackbar.make(viewDock, s));
                }
                return true;
            }
        }
        return true;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored instances use the saved driveId and new ones read the host intent's extra;
            // both fall back to 1 when the key is absent.
            driveId = savedInstanceState.getInt("driveId", 1);
            // containsKey is checked because getLong returns 0 for a missing key, which would look
            // like a real id.
            if (savedInstanceState.containsKey("setPosId")) {
                setPosId = savedInstanceState.getLong("setPosId");
            }
        } else {
            driveId = this.requireHostActivity().getIntent().getIntExtra("driveId", 1);
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        // Inflated without attaching to container; the fragment's returned view is added by the
        // fragment framework.
        View fragmentView = inflater.inflate(R.layout.kpw_ebook_internal_booklists_fragment, container, false);
        View view = fragmentView.findViewById(R.id.kpw_ebook_activity_bookLists_fragment);
        view.getClass();
        viewDock = (ViewDock) view;
        HostActivity activity = requireHostActivity();
        View dock = viewDock;
        if (dock != null) {
            View fragmentRoot = dock.findViewById(R.id.bookLists);
            fragmentRoot.getClass();
            listView = (RecyclerView) fragmentRoot;
            listView.setLayoutManager(new LinearLayoutManager(activity, 14));
            BaseRecyclerView decoratedView = listView;
            if (decoratedView != null) {
                decoratedView.addItemDecoration(new DividerItemDecoration(activity));
                RecyclerView resolvingView = this.listView;
                if (resolvingView != null) {
                    // Sets this fragment as the list's position resolver, then as its context-menu
                    // listener, so onCreateContextMenu runs for long-pressed rows.
                    resolvingView.setResolveListPositionHandler(new ResolvePositionHandler(this, (byte) 0));
                    View menuView = this.listView;
                    if (menuView != null) {
                        menuView.setOnCreateContextMenuListener(this);
                        return fragmentView;
                    } else {
                        // Each null field is reported through throwUninitialized under the given
                        // name, and the throw null after it means no path falls through without
                        // returning the view.
                        DocumentStorageUtils.throwUninitialized("mListView");
                        throw null;
                    }
                }
                DocumentStorageUtils.throwUninitialized("mListView");
                throw null;
            }
            DocumentStorageUtils.throwUninitialized("mListView");
            throw null;
        }
        DocumentStorageUtils.throwUninitialized("mViewDock");
        throw null;
    }
    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start while nothing is cached, so a failed or discarded load is retried.
        loadIfNeeded();
    }
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("driveId", driveId);
        Long id = setPosId;
        if (id != null) {
            outState.putLong("setPosId", id);
        }
    }
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The loader state is torn down with the view and the cached lists are dropped, so a new
        // view reloads them on its next start.
        getLoaderState().destroy();
        bookLists = null;
    }
    // Bound while resumed, as onPause unbinds; the service's connection then loads.
    @Override
    public final void onResume() {
        super.onResume();
        getLoaderState().bind();
    }

    @Override
    public final void onPause() {
        getLoaderState().pause();
        super.onPause();
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getClass();
        if (item.getItemId() == R.id.add) {
            createNewBookList();
            return true;
        }
        return false;
    }
    @Override
    public final void onCreateOptionsMenu(Menu menu, boolean fragmentMenu, MenuInflater inflater) {
        inflater.inflate(R.menu.kpw_ebook_booklists_options, menu);
    }
    @Override
    public final LoaderState createLoaderState() {
        // A single connection, so getService(0) is the EBookService used throughout this class.
        BoundServiceConnection[] services = {new ServiceIntent(this)};
        return new LoaderState(this, services);
    }
    @Override
    public final String getKey() {
        return getString(R.string.kpw_util_activity_hint_requiredText);
    }
    @Override
    public final String lookupValue(String key1, String key2) {
        // Strip control characters and spaces from both ends
        int end = key2.length() - 1;
        int start = 0;
        boolean startFound = false;
        // Two phases share one loop. While startFound is false it moves start past chars <= ' ',
        // and after that it moves end back over them. For example, "  ab " gives start 2 and end
        // 3, while an all-blank "  " runs start to 2, past end 1, and the second phase never runs.
        while (start <= end) {
            boolean blank = key2.charAt(startFound ? end : start) <= ' ';
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!blank) {
                break;
            }
            end--;
        }
        String name = StringUtils2.substring(end, 1, start, key2);
        // An empty name returns the required-field message without calling the validator.
        if (name.length() == 0) {
            return getString(R.string.kpw_util_activity_message_requiredField);
        }
        return BookNameValidator.validateName(this.requireHostActivity(), name);
    }
    /**
     * Does nothing without callbacks. With an embedded detail pane it refreshes that pane with an
     * empty Bundle and passes the host's discardState, then clears it; otherwise it launches
     * BookList for this drive with no bookList extra.
     */
    public final void createNewBookList() {
        if (callbacks != null) {
            int driveId = this.driveId;
            BookLists lists = callbacks.activity;
            int i = BookLists.DEFAULT_VALUE;
            BookListFragment fragment = lists.bookListFragment;
            if (fragment != null) {
                fragment.refreshFromBundle(new Bundle(), lists.discardState);
                lists.discardState = false;
            } else {
                Intent intent = new Intent(lists, BookList.class);
                intent.putExtra("driveId", driveId);
                lists.launcher.launch(intent);
            }
        }
    }
    /**
     * Same routing as createNewBookList but with the chosen row's bundle, which is also sent as
     * the bookList extra. setPosId is recorded even when callbacks is null, and a null bundle does
     * nothing.
     */
    public final void editBookList(Bundle bundle) {
        if (bundle != null) {
            setPosId = bundle.getLong("id");
            if (callbacks != null) {
                int driveId = this.driveId;
                BookLists lists = callbacks.activity;
                int i = BookLists.DEFAULT_VALUE;
                BookListFragment fragment = lists.bookListFragment;
                if (fragment != null) {
                    fragment.refreshFromBundle(bundle, lists.discardState);
                    lists.discardState = false;
                } else {
                    Intent intent = new Intent(lists, BookList.class);
                    intent.putExtra("driveId", driveId);
                    intent.putExtra("bookList", bundle);
                    lists.launcher.launch(intent);
                }
            }
        }
    }
    public final void loadBookLists() {
        // connect runs before the service lookup; if getService(0) is still null, no request is
        // sent and the progress view from showLoading stays up.
        getLoaderState().connect();
        showLoading();
        EBookService service = (EBookService) getLoaderState().getService(0);
        if (service != null) {
            int driveId = this.driveId;
            Integer flags = new FlagSet(4096).flags;
            BookListsResultCallback callback = new BookListsResultCallback(this, (byte) 0);
            service.execute(new LoadBooksRequest(service, driveId, null, null, flags, callback));
        }
    }
    /**
     * A non-null error shows a warning with the throwable, otherwise a plain message. Either way
     * bookLists is cleared, so the next loadIfNeeded retries, and callbacks.onCloseFragment is
     * invoked.
     */
    public final void showLoadError(Throwable error) {
        String s = getString(R.string.kpw_util_activity_message_loadError);
        s.getClass();
        if (error != null) {
            viewDock.showWarning(s, error);
        } else {
            viewDock.showMessage(s, null);
        }
        bookLists = null;
        if (callbacks != null) {
            callbacks.onCloseFragment();
        }
    }
    @Override
    public final void loadIfNeeded() {
        if (isReady() && bookLists == null) {
            loadBookLists();
        }
    }
    public final void resetView() {
        viewDock.showNormal();
        if (callbacks != null) {
            callbacks.onCloseFragment();
        }
    }
    /**
     * Besides showing progress, marks the host's detail pane as locked and updates its enabled
     * state; this method does not unlock it again.
     */
    public final void showLoading() {
        ViewDock.showProgress(viewDock, null, 3);
        if (callbacks != null) {
            BookLists lists = callbacks.activity;
            int i = BookLists.DEFAULT_VALUE;
            BookListFragment fragment = lists.bookListFragment;
            if (fragment != null) {
                fragment.isLocked = true;
                fragment.updateEnabledState();
            }
        }
    }
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // getClass() calls are null checks; the menu is inflated with the host activity's
        // inflater.
        menu.getClass();
        view.getClass();
        super.onCreateContextMenu(menu, view, menuInfo);
        MenuInflater menuInflater = this.requireHostActivity().getMenuInflater();
        menuInflater.getClass();
        menuInflater.inflate(R.menu.kpw_ebook_booklistsitem_context, menu);
    }
    @Override
    public final void putValue(String key1, String key2, String value) {
        // Sends key2 and value for this drive to the service through LoadHistoryTask with callback
        // tag 1; an unbound service is reported the same way as in delete.
        EBookService service = (EBookService) getLoaderState().getService(0);
        if (service != null) {
            showLoading();
            int driveId = this.driveId;
            BookListsResultCallback callback = new BookListsResultCallback(this, (byte) 1);
            LoadHistoryTask task = new LoadHistoryTask(service, driveId, key2, value, callback);
            service.execute(task);
        } else {
            String s = getString(R.string.kpw_util_activity_message_serviceNotBound);
            s.getClass();
            ErrorLogs.logStackTrace(this.requireHostActivity(), s);
            BundleUtils.show(CustomSnackbar.make(viewDock, s));
        }
    }
}
