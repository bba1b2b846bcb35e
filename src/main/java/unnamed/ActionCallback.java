/*
 * Carries the result of a background operation back to the screen that started it. _kind picks the
 * operation: 0 is a book-list deletion, 1 is an image load in the reader, and 2 is the directory
 * lookup that comes before a file picker opens. Each constructor sets _kind, _owner and _payload
 * and hands ResultCallback2 a serial accessor and the controller's handler. onUpdate receives a
 * result Bundle and onError a Throwable. Each switches on _kind and casts _owner and _payload back
 * to the types that constructor stored. Every branch first checks whether its owner is paused or
 * not ready, and if so does nothing visible.
 */
package unnamed;

import kotlin.jvm.internal.TypeIntrinsics;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kpw.ebook.activity.BookListFragment;
import kpw.ebook.activity.BookLists;
import kpw.ebook.activity.BookListsFragment;
import kpw.ebook0.R;
import kpw.util.activity.ErrorLogFragment;
import kpw.util.view.SettingsRowView;
import kpw.util.view.ViewDock;

/**
 * アクションを実行する際に操作結果処理を行うコールバック関数の実装。
 */
public final class ActionCallback extends ResultCallback2
{
    /**
     * Selects the branch in onError and onUpdate: 0 for deletion, 1 for image display, and any
     * other value for the error-log picker.
     */
    public final byte _kind;
    /**
     * The BookListsFragment, PageController or ErrorLogFragment that started the operation, cast
     * back according to _kind.
     */
    public final Object _owner;
    /**
     * For kind 0, the Long id of the list to select after deletion, or null. For kind 1, the image
     * Uri. For kind 2, the FilePickerDialog to open.
     */
    public final Object _payload;

    /**
     * 書籍リストの削除後の処理用のコンストラクタ。
     *
     * @param fragment 書籍リストの操作を担うフラグメント。
     * @param position 削除対象のリストアイテムの位置。
     */
    public ActionCallback(final BookListsFragment fragment, final int position)
    {
        super(fragment.getController().getSerialAccessor(0)
            , (Handler)fragment.getController().handler);

        _kind = 0;
        _owner = fragment;

        final int newPosition;
        final ArrayList<Bundle> items = fragment.bookLists;

        // Throws NullPointerException if bookLists is null, before any neighbour is chosen.
        items.getClass();

        // Prefers the item after the deleted one and falls back to the one before it. Example:
        // with 3 items, deleting position 2 picks 1 and deleting position 0 picks 1. With a single
        // item, newPosition becomes -1 and no neighbour is chosen.
        if (position < items.size() - 1) {
            newPosition = position + 1;

        } else if (position > 0) {
            newPosition = position - 1;

        } else {
            newPosition = -1;
        }

        final Bundle newItem;

        if (newPosition >= 0) {
            final ArrayList<Bundle> items2 = fragment.bookLists;

            items2.getClass();
            newItem = items2.get(newPosition);

        } else {
            newItem = null;
        }

        // The Long id of that neighbour, or null. onUpdate stores it in setPosId when
        // the deletion succeeds.
        _payload = newItem != null ? newItem.getLong("id") : null;
    }

    /**
     * 画像表示処理用のコンストラクタ。
     *
     * @param pageController 本を表示するビューを操作するコントローラ。
     * @param uri 表示する画像のURI。
     */
    public ActionCallback(final PageController pageController, final Uri uri)
    {
        super(pageController.reader.getServiceHandler()
            .getSerialAccessor(0)
            , (Handler)pageController.reader.getServiceHandler()
                .handler);

        _kind = 1;
        _owner = pageController;
        _payload = uri;
    }

    /**
     * エラーログの保存先選択処理用のコンストラクタ。
     *
     * @param fragment エラーログの操作を担うフラグメント。
     * @param dialog ログの保存先を選択する為に使用するダイアログ。
     */
    public ActionCallback(final ErrorLogFragment fragment, final FilePickerDialog dialog)
    {
        super(fragment.getController()
            .getSerialAccessor(101)
            , (Handler)fragment.getController().handler);

        _kind = 2;
        _owner = fragment;
        _payload = dialog;
    }

    @Override
    public final void onError(final Throwable throwable)
    {
        // Kind 0 and the default kind pass the throwable to the owner's showLoadError unless the
        // controller is paused. Kind 1 ignores the throwable and shows the no-image snackbar.
        switch (_kind) {
        case 0 :
            final BookListsFragment fragment = (BookListsFragment)_owner;

            if (!fragment.getController().paused) {
                fragment.showLoadError(throwable);
            }

            break;

        case 1 :
            final PageController pageController = (PageController)_owner;

            if (!pageController.isNotReady()) {
                final ViewDock dock = pageController.reader.getViewDock();

                StringUtils2.showSnackbar(dock
                    , R.string.kpw_ebook_activity_message_noImage
                    , dock);
            }

            break;

        default:
            final ErrorLogFragment errorLogFragment = (ErrorLogFragment)_owner;

            if (!errorLogFragment.getController().paused) {
                errorLogFragment.showLoadError(throwable);
            }
        }
    }

    @Override
    public final void onUpdate(final Bundle state)
    {
        switch (_kind) {
        case 0 :
            final BookListsFragment fragment = (BookListsFragment)_owner;

            if (fragment.getController().paused) {
                break;
            }

            // A null state counts as failure, the same as a false success flag.
            boolean isSucceeded = false;

            if (state != null) {
                if (state.getBoolean("success")) {
                    isSucceeded = true;
                }
            }

            if (!isSucceeded) {
                // On failure, the view is reset before the snackbar. If viewDock is still unset,
                // the branch ends in an exception instead of showing the message.
                fragment.resetView();

                final ViewDock viewDock = fragment.viewDock;

                if (viewDock == null) {
                    DocumentStorageUtils.throwUninitialized("mViewDock");
                    throw null;
                }

                // 削除に失敗した旨をユーザに通知。
                StringUtils2.showSnackbar(viewDock
                    , R.string.kpw_ebook_activity_message_deleteFailed
                    , viewDock);

                break;
            }

            // On success, the neighbour id chosen in the constructor becomes the position to
            // restore, and the cached bookLists is cleared before the reload at the end of this
            // branch.
            fragment.setPosId = (Long)_payload;
            fragment.bookLists = null;

            final BookListsCallbacks callbacks = fragment.callbacks;

            if (callbacks != null) {
                // 削除された書籍リストを書籍リスト画面の表示から取り除く。
                final long bookListId = state.getLong("bookListId");
                final BookLists bookLists = callbacks.activity;
                final BookListFragment listFragment = bookLists.bookListFragment;

                // The shown list fragment is only touched while its settingsBundle is set. The
                // deleted entry is removed from resultMap by its id and, if it was there, from
                // sortFieldMap by its name.
                if (listFragment != null) {
                    if (listFragment.settingsBundle != null) {
                        final Map byId = listFragment.resultMap;

                        byId.getClass();

                        final BaseBundle removed = (Bundle)byId.remove(Long.valueOf(bookListId));

                        if (removed != null) {
                            final LinkedHashMap byName = listFragment.sortFieldMap;

                            byName.getClass();

                            final String name = removed.getString("name");

                            TypeIntrinsics.asMutableMap(byName).remove(name);
                        }
                    }

                    // If the deleted list is the one the list fragment currently shows, that
                    // fragment gets a pending message asking the user to select a book list.
                    if (listFragment.settingsBundle != null) {
                        final BaseBundle current = listFragment.bookList;

                        current.getClass();

                        if (bookListId == current.getLong("id")) {
                            final BookListFragment shownFragment = bookLists.bookListFragment;

                            shownFragment.getClass();
                            shownFragment.setPendingError(R.string.kpw_ebook_activity_message_selectBookList);
                        }
                    }
                }
            }

            // Runs even when callbacks is null, so every successful deletion on an unpaused screen
            // reloads the lists.
            fragment.loadBookLists();
            break;

        case 1 :
            final PageController pageController = (PageController)_owner;

            if (pageController.isNotReady()) {
                break;
            }

            // A missing state counts as zero loaded images. Only a positive loadCount shows the
            // stored Uri; zero or a negative count shows the no-image snackbar.
            int loadCount = 0;

            if (state != null) {
                loadCount = state.getInt("loadCount");
            }

            if (loadCount > 0) {
                final Uri uri = (Uri)_payload;

                uri.getClass();

                pageController.showImage(uri, false);

            } else {
                final ViewDock dock = pageController.reader.getViewDock();

                StringUtils2.showSnackbar(dock
                    , R.string.kpw_ebook_activity_message_noImage
                    , dock);
            }

            break;

        default:
            final FilePickerDialog dialog = (FilePickerDialog)_payload;
            final ErrorLogFragment errorLogFragment = (ErrorLogFragment)_owner;
            final HostActivity context = errorLogFragment.getHostActivity();

            // The picker opens only when the controller is not paused, state is present and the
            // dialog is still active.
            if (!errorLogFragment.getController().paused && state != null && dialog.active) {
                final SettingsRowView dirPathView = errorLogFragment.errorLogDirPath;

                if (dirPathView == null) {
                    DocumentStorageUtils.throwUninitialized("mErrorLogDirPath");
                    throw null;
                }

                // A null row value is treated as an empty path, then surrounding whitespace is
                // trimmed.
                String dirPath = dirPathView.getStringValue();

                if (dirPath == null) {
                    dirPath = "";
                }

                dirPath = dirPath.trim();

                // A path the host activity cannot access is replaced by resolvePath's result. The
                // dialog then opens at that directory with roots derived from state.
                if (!DocumentStorageUtils.isAccessiblePath(context, dirPath)) {
                    dirPath = DocumentStorageUtils.resolvePath(context, dirPath, true)
                        .toString();

                    dirPath.getClass();
                }

                dialog.openWithRoots(dirPath, errorLogFragment.getAccessibleRoots(state));
            }
        }
    }
}
