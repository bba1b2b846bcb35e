/*
 * Handles expand and collapse of a menu action view for one of two hosts, chosen by type. 0 means
 * target is an ELibraryFragment; any other value means an EPubReader. Each event posts a runnable
 * to the host's service handler and sets one flag on the host's back-press handler: true on
 * expand, false on collapse. Both methods return true, so the expand or collapse goes ahead.
 */
package unnamed;

import android.os.Handler;
import android.view.MenuItem;

import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook.activity.EPubReader;

public final class MenuActionListener implements MenuItem.OnActionExpandListener
{
	public final byte type;
	public final Object target;

	public MenuActionListener(Object target, byte type)
	{
		super();

		this.type = type;
		this.target = target;
	}

	@Override
	public final boolean onMenuItemActionCollapse(MenuItem item)
	{
		byte type = this.type;
		Object target = this.target;

		item.getClass();
		// Any type other than 0 falls to default, so target must then be an EPubReader or the cast
		// throws.
		switch (type)
		{
			case 0: // ELibraryFragment
			{
				ELibraryFragment fragment = (ELibraryFragment) target;
				((Handler) fragment.getServiceHandler().handler).post(new ToggleRunnable((byte) 0, fragment, true));
				MultiTypeListener onBackPressedHandler = fragment.mHost;
				// A fragment with no host skips the flag update. Once a host exists, its
				// back-press callback must be set.
				if (onBackPressedHandler != null)
				{
					BackPressHandler onBackPressedCallback =
						((ELibrary) onBackPressedHandler.target).mOnBackPressedCallback;
					if (onBackPressedCallback == null)
					{
						DocumentStorageUtils.throwUninitialized("mOnBackPressedCallback");
						throw null;
					}
					onBackPressedCallback.setFlag(4, false);
				}
				break;
			}
			default: // EPubReader
			{
				{
					EPubReader target2 = (EPubReader) target;
					int unusedInset = EPubReader.SEARCH_ATTEMPTS;

					((Handler) target2.getServiceHandler().handler).post(new ReaderRunnable(target2, (byte) 1));

					BackPressHandler backPressedCallback =
						target2.backPressHandler;
					if (backPressedCallback == null)
					{
						DocumentStorageUtils.throwUninitialized("mBackPressedCallback");
						throw null;
					}
					// The reader uses flag 1, where the library uses flag 4.
					backPressedCallback.setFlag(1, false);
				}
			}
		}
		return true;
	}

	@Override
	public final boolean onMenuItemActionExpand(MenuItem item)
	{
		byte type = this.type;
		Object target = this.target;

		item.getClass();
		switch (type)
		{
			case 0: // ELibraryFragment
			{
				ELibraryFragment fragment = (ELibraryFragment) target;
				((Handler) fragment.getServiceHandler().handler).post(new ToggleRunnable((byte) 0, fragment, false));
				MultiTypeListener onBackPressedHandler = fragment.mHost;
				if (onBackPressedHandler != null)
				{
					BackPressHandler onBackPressedCallback =
						((ELibrary) onBackPressedHandler.target).mOnBackPressedCallback;
					if (onBackPressedCallback == null)
					{
						DocumentStorageUtils.throwUninitialized("mOnBackPressedCallback");
						throw null;
					}
					onBackPressedCallback.setFlag(4, true);
				}
				break;
			}
			default: // EPubReader
			{
				{
					EPubReader target2 = (EPubReader) target;
					int unusedInset = EPubReader.SEARCH_ATTEMPTS;

					// Only expand cancels a pending message before posting; collapse posts the
					// same ReaderRunnable without doing so.
					target2.cancelPendingMessage();

					((Handler) target2.getServiceHandler().handler).post(new ReaderRunnable(target2, (byte) 1));

					BackPressHandler backPressedCallback =
						target2.backPressHandler;
					if (backPressedCallback == null)
					{
						DocumentStorageUtils.throwUninitialized("mBackPressedCallback");
						throw null;
					}
					backPressedCallback.setFlag(1, true);
				}
			}
		}
		return true;
	}
}
