/*
 * Applies the reply to a library query to its fragment, but only while the fragment is attached. A
 * result fills the fragment's book lists, counts and selection, then redraws the list. It writes
 * back any sort order that differs from the one requested, and if the query hit its limit it shows
 * a snackbar with a settings action. A QueryException picks a message by subtype, shows it as a
 * warning, clears the lists and refreshes the host's menu; any other error shows a load-error
 * status.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.google.android.material.snackbar.SnackbarContentLayout;

import java.text.MessageFormat;

import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook0.R;

public final class LibraryQueryCallback extends LibraryBaseCallback
{

	public final ELibraryFragment fragment;

	public final Integer limit;

	public final String sortProp;

	public final boolean sortAsc;


	public LibraryQueryCallback(ELibraryFragment fragment, Integer limit, String sortProp, boolean sortAsc)
	{
		super(fragment);
		this.fragment = fragment;
		this.limit = limit;
		this.sortProp = sortProp;
		this.sortAsc = sortAsc;
	}


	@Override
	public final void onResult(Bundle result)
	{
		// A reply that arrives after the fragment detached is dropped before touching any views.
		if (!isAttached())
			return;
		ELibraryFragment fragment = this.fragment;
		// A null result or a missing view dock falls to the "query results empty" status instead.
		if (result != null && fragment.mViewDock != null)
		{
			fragment.mBooks = BundleUtils.getList(result, "bookList");
			fragment.mBookList = BundleUtils.getList(result, "preparedBookList");
			fragment.mTotalCount = result.getInt("tableCount");
			fragment.mHiddenCount = result.getInt("groupCount");
			fragment.restoreSelection(result.getLongArray("selectedBooks"));
			// mDirty is consumed here; the scroll offset is kept only for a reload with the
			// client area ready, otherwise updateBookList gets null.
			boolean refreshFileList = fragment.mDirty;
			fragment.mDirty = false;
			Integer scrollY = null;
			if (fragment.viewDock().getMIsClientAreaReady() && refreshFileList)
				scrollY = Integer.valueOf(fragment.bookListView().computeVerticalScrollOffset());
			fragment.updateBookList(scrollY);

			String sortProp = result.getString("sortProp");
			boolean sortAsc = result.getBoolean("sortAsc");
			// sortProp and sortAsc hold the values the query was sent with. Each group setting is
			// written only when the reply differs, for example when a request sorted ascending
			// comes back descending.
			if (!this.sortProp.equals(sortProp)) fragment.putGroupString("sortProp", sortProp);
			if (this.sortAsc != sortAsc) fragment.putGroupFlag("sortAsc", sortAsc);

			if (result.getBoolean("hitQueryLimit"))
			{
				// The limit fills the first MessageFormat argument of the message.
				String text = MessageFormat.format(fragment.getString(R.string.kpw_ebook_activity_message_hitQueryLimit), this.limit);
				CancelClickListener listener = new CancelClickListener(fragment, (byte)16);
				CustomSnackbar s = CustomSnackbar.make(fragment.viewDock(), text);
				CharSequence text_btnSettings = s.getContext().getText(R.string.kpw_ebook_activity_label_settings);
				Button btnAction = ((SnackbarContentLayout)s.barView.getChildAt(0)).getActionView();
				// With a non-empty label, the action button is shown (0 is VISIBLE), labelled and
				// wired to the cancel listener. Otherwise it is set GONE (8) and its listener
				// cleared.
				if (!TextUtils.isEmpty(text_btnSettings))
				{
					s.hovered = true;
					btnAction.setVisibility(0);
					btnAction.setText(text_btnSettings);
					btnAction.setOnClickListener(new ActionClickListener(s, listener, (byte)13));
				}
				else
				{
					btnAction.setVisibility(8);
					btnAction.setOnClickListener(null);
					s.hovered = false;
				}
				CustomSnackbar snackbar = s;
				BundleUtils.showSnackbar(snackbar);
			}
		}
		else
			ELibraryFragment.showStatusMessage(fragment, R.string.kpw_ebook_activity_message_queryResultsEmpty, null, 2);
	}


	@Override
	public final void onError(Throwable reason)
	{
		if (!isAttached())
			return;
		ELibraryFragment fragment = this.fragment;
		if (reason instanceof QueryException)
		{
			int id;
			// Each known subtype gets its own text; any other QueryException gets the generic
			// search error.
			if (reason instanceof SearchSyntaxException)
				id = R.string.kpw_ebook_activity_message_searchSyntaxError;
			else if (reason instanceof MismatchedBracketsException)
				id = R.string.kpw_ebook_activity_message_searchBracketError;
			else if (reason instanceof LoadException)
				id = R.string.kpw_ebook_activity_message_searchInvalidOpError;
			else if (reason instanceof SearchDataException)
				id = R.string.kpw_ebook_activity_message_searchDataError;
			else if (reason instanceof SearchPropertyException)
				id = R.string.kpw_ebook_activity_message_searchPropertyError;
			else if (reason instanceof LoadFailureException)
				id = R.string.kpw_ebook_activity_message_searchListError;
			else
				id = R.string.kpw_ebook_activity_message_searchError;
			String text = fragment.getString(id);
			fragment.viewDock().showWarning(text, reason);

			// After the warning, the lists and the dirty flag are cleared, and the host activity,
			// if there is one, rebuilds its menu.
			fragment.mBooks = null;
			fragment.mBookList = null;
			fragment.mDirty = false;
			MultiTypeListener closeCallback = fragment.mHost;
			if (closeCallback != null)
			{
				// The host listener's target is cast to ELibrary.
				ELibrary activity = (ELibrary) closeCallback.target;
				activity.refreshMenu();
			}
		}
		else
			ELibraryFragment.showStatusMessage(fragment, R.string.kpw_util_activity_message_loadError, reason, 4);
	}


}
