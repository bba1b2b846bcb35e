package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kpw.ebook.activity.BookLists;
import kpw.ebook.activity.ELibrarySettings;
import kpw.util.view.PagingBar;

/**
 * One class for several small callbacks of screens and dialogs: kind picks the role and owner is
 * the object it acts for (0 and 2: activity results; 1: click on a paging bar's page field; 4: a
 * file picker's search closing; 8 and 9: a dialog's handler held for its owning fragment, 9 the OK
 * and default buttons of a choice dialog; 10: tab titles of a tabbed activity).
 */
public final class ClickHandler implements View.OnClickListener, ResultHandler, SearchView.OnCloseListener,
        TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;
    public final Object owner;

    public ClickHandler(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public ClickHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Kind 1: a click on the page field selects its text, so a typed page number replaces the
     * range shown. Kind 9: the OK button of a choice dialog.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((EditText) ((PagingBar) owner).mPageIndicator).selectAll();
                return;
            case 9: {
                // A choice dialog's OK hands the chosen items to its host under the dialog's key;
                // default hands none (the default setting). Both close the dialog.
                ChoiceDialog dialog = (ChoiceDialog) ((SlushBucketDialogFragment) owner).getDialog();
                if (dialog.listener != null) {
                    dialog.listener.notifyItems(dialog.requestTag, view == dialog.okButton ? dialog.getBucket().getChosen() : null);
                }
                dialog.dismiss();
                return;
            }
            default:
                throw new IllegalStateException("ClickHandler kind " + kind + " takes no clicks");
        }
    }

    /**
     * Kind 0: a book list activity came back, so the lists are loaded again (names and sizes may
     * have changed). Kind 2: the folder picked for a library root is granted for good (read and
     * write), then the permissions page keeps its values and reloads them.
     */
    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0: {
                BookLists lists = (BookLists) owner;
                if (lists.bookListsFragment != null) {
                    lists.bookListsFragment.loadBookLists();
                }
                return;
            }
            case 2: {
                ELibrarySettings.PermissionsFragment fragment = (ELibrarySettings.PermissionsFragment) owner;
                SavedRestoredState state = (SavedRestoredState) result;
                Intent data = state.data;
                Uri treeUri = data != null ? data.getData() : null;
                // A cancelled picker leaves the roots as they were.
                if (state.resultCode != -1 || treeUri == null) {
                    return;
                }
                Context context = (ELibrarySettings) fragment.getSettingsActivity();
                int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                context.getContentResolver().takePersistableUriPermission(treeUri, flags);
                fragment.saveValues();
                fragment.getSettingsActivity().savedIndex++;
                fragment.loadValues();
                fragment.getSettingsActivity().savedIndex--;
                fragment.refreshDelayedTask();
                return;
            }
            default:
                throw new IllegalStateException("ClickHandler kind " + kind + " takes no results");
        }
    }

    /**
     * Kind 4: closing the search lists the current directory again without the search; the search
     * view then closes as usual.
     */
    @Override
    public final boolean onClose() {
        switch (kind) {
            case 4:
                return ((FilePickerDialog) owner).handleBackPress(true);
            default:
                throw new IllegalStateException("ClickHandler kind " + kind + " is no close listener");
        }
    }

    /**
     * Kind 10: each tab shows its page's title.
     */
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (kind) {
            case 10:
                tab.setText(((TabbedActivity) owner).getPagerAdapter().getPageTitle(position));
                return;
            default:
                throw new IllegalStateException("ClickHandler kind " + kind + " configures no tabs");
        }
    }
}
