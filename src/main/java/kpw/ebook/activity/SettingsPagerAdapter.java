/*
 * Supplies the four tabs of the reader settings activity: titles from a string array, one fragment
 * per index, per-tab validation and per-tab defaults. In every switch, indices 0 to 3 mean the
 * display, font, sync and advanced tabs, so the four switches must keep the same order. Defaults
 * go into the activity's configData bundle as strings, and only when ActivityGuard reports the
 * activity ready.
 */
package kpw.ebook.activity;

import android.os.BaseBundle;

import java.text.MessageFormat;

import kpw.ebook0.R;

import unnamed.ActivityContext;
import unnamed.ActivityGuard;
import unnamed.BaseHelpFragment;
import unnamed.FlagSet;
import unnamed.ReaderUtils;
import unnamed.MultiRoleHelper;
import unnamed.BookMetadataHelper;
import unnamed.CoreFragment;
import unnamed.AndroidUtils;
import unnamed.StringUtils;

public final class SettingsPagerAdapter
	extends ActivityContext
{

	public final EPubReaderSettings settings;

	public SettingsPagerAdapter(EPubReaderSettings activity)
	{
		super(activity);
		settings = activity;
	}

	@Override
	public final int getTabCount()
	{
		// The count is the length of the title array, so its entries must match the index cases
		// below; an index past its end makes getTabTitle throw ArrayIndexOutOfBoundsException.
		return settings.getResources().getStringArray(R.array.kpw_ebook_activity_label_settingTabs).length;
	}

	@Override
	public final String getTabTitle(int tab)
	{
		return settings.getResources().getStringArray(R.array.kpw_ebook_activity_label_settingTabs)[tab];
	}

	@Override
	public final boolean isTabFragment(int tab, CoreFragment fragment)
	{
		switch(tab)
		{
		case 0:
			return fragment instanceof EPubReaderSettings.DisplaySettingsFragment;

		case 1:
			return fragment instanceof EPubReaderSettings.FontSettingsFragment;

		case 2:
			return fragment instanceof EPubReaderSettings.SyncSettingsFragment;

		case 3:
			return fragment instanceof EPubReaderSettings.AdvancedSettingsFragment;

		// Any index outside 0 to 3 matches no fragment.
		default: return false;
		}
	}

	@Override
	public final CoreFragment createTabFragment(int tab)
	{
		EPubReaderSettings.BaseSettingsFragment fragment = null;
		switch(tab)
		{
		case 0:
			fragment = new EPubReaderSettings.DisplaySettingsFragment();
			break;

		case 1:
			fragment = new EPubReaderSettings.FontSettingsFragment();
			break;

		case 2:
			fragment = new EPubReaderSettings.SyncSettingsFragment();
			break;

		case 3:
			fragment = new EPubReaderSettings.AdvancedSettingsFragment();
			break;

		}
		// An index outside 0 to 3 leaves fragment null. The assert fails only when assertions are
		// enabled; otherwise null is returned.
		assert fragment != null;
		return fragment;
	}

	@Override
	public final boolean validateTab(int tab, BaseHelpFragment fragment)
	{
		switch(tab)
		{
		case 0:
			return SettingsValidator.validateSettings(settings, (EPubReaderSettings.DisplaySettingsFragment) fragment);

		case 1:
			return kpw.ebook.activity.FontSizesValidator.validateFontSettings(settings, (EPubReaderSettings.FontSettingsFragment) fragment);

		case 2:
			EPubReaderSettings.SyncSettingsFragment syncFragment = (EPubReaderSettings.SyncSettingsFragment) fragment;
			// the export row is only checked once the fragment's views exist
			if(ActivityGuard.isReady(settings) && !EPubReaderSettings.BaseSettingsFragment.validateRequired(settings, "exportDirPath",
				syncFragment != null && syncFragment.viewCreated ? syncFragment.exportDirPathRow : null))
				return false;
			return true;

		case 3:
			return kpw.ebook.activity.SettingsValidator2.validate(settings, (EPubReaderSettings.AdvancedSettingsFragment) fragment);

		// Indices without a case always validate.
		default: return true;
		}
	}

	@Override
	public final void initTabDefaults(int tab)
	{
		switch(tab)
		{
		case 0:
			if(ActivityGuard.isReady(settings))
			{
				BaseBundle bundle = settings.configData;
				assert bundle != null;
				bundle.putString("textAlign", MultiRoleHelper.textAlignValues[0]);
				bundle.putString("lineHeight", MultiRoleHelper.lineHeightValues[1]);
				bundle.putString("margin", MultiRoleHelper.letterSpacingValues[1]);
				// Screens that are not extra large get ordinals[1], extra-large screens get
				// ordinals[0], and the value is stored as a string.
				bundle.putString("columns", String.valueOf(MultiRoleHelper.ordinals[!BookMetadataHelper.isXLargeScreen(settings) ? 1 : 0]));
				bundle.putString("nightForeground", "#FFFAFA");
				bundle.putString("nightBackground", "#2F4F4F");
				bundle.putString("fontSize", "3");
				bundle.putString("font", null);
				bundle.putString("defTextAction", String.valueOf(0));
				// flags is kept as a decimal string, so it is parsed, changed through FlagSet and
				// written back; a missing or non-numeric value makes Integer.parseInt throw
				// NumberFormatException. Here 4 and 64 are added and seven other flags are
				// removed.
				FlagSet bitflags = new FlagSet(new int[] {
					Integer.parseInt(bundle.getString("flags"))
				});
				bitflags.addFlags(new int[] {
					4, 64
				});
				bitflags.removeFlags(new int[] {
					16, 8, 128, 256, 512, 8192, 1024
				});
				bundle.putString("flags", String.valueOf(bitflags.flags));
			}
			break;

		case 1:
			if(ActivityGuard.isReady(settings))
			{
				BaseBundle bundle = settings.configData;
				assert bundle != null;
				// Font sizes are computed from the activity and stored as a string array under
				// "fontSizes".
				bundle.putStringArray("fontSizes", ReaderUtils.computeGridSizes(settings));
			}
			break;

		case 2:
			if(ActivityGuard.isReady(settings))
			{
				BaseBundle bundle = settings.configData;
				assert bundle != null;
				String exportDirPath;
				// The default export directory follows the same rule as in ConfigLoadReceiver: the
				// base directory plus "/export" when storage is available, otherwise the fixed
				// path with the package name.
				if(AndroidUtils.isExternalStorageAvailable(1, true))
				{
					String baseDirPath = AndroidUtils.getBaseDirectory(settings, 1).getPath();
					exportDirPath = StringUtils.concat(baseDirPath, "/export");
				} else
				{
					String packageName = settings.getPackageName();
					String defaultPath = MessageFormat.format("/mnt/sdcard/Android/data/{0}/files/export",
						new Object[] {
							packageName
						});
					assert defaultPath != null;
					exportDirPath = defaultPath;
				}
				bundle.putString("exportDirPath", exportDirPath);
			}
			break;

		case 3:
			if(ActivityGuard.isReady(settings))
			{
				BaseBundle bundle = settings.configData;
				assert bundle != null;
				// All advanced defaults are stored as strings, numbers included, such as "8.0" for
				// toleranceDrift and "150" for delayFlip.
				bundle.putString("historyDepth", "20");
				bundle.putString("syncDepth", "20");
				bundle.putString("syncTimeout", "10");
				bundle.putString("toleranceDrift", "8.0");
				bundle.putString("delayFlip", "150");
				bundle.putString("delayDoubleTap", "250");
				bundle.putString("maxOpen", "3");
				bundle.putString("styleCallDepth", "20");
				// flags is parsed from its string, loses 2048 and 4096 in two separate calls, and
				// is stored back as a string.
				FlagSet bitflags = new FlagSet(new int[] {
					Integer.parseInt(bundle.getString("flags"))
				});
				bitflags.removeFlags(new int[] {
					2048
				});
				bitflags.removeFlags(new int[] {
					4096
				});
				bundle.putString("flags", String.valueOf(bitflags.flags));
			}
			break;

		}
	}

}
