/*
 * Drives the three tabs of the library settings screen. The tab count and titles come from the
 * libSettingTabs string array. Positions 0, 1 and 2 map to the library, permissions and advanced
 * settings fragments for creation, page matching, validation and saving. saveTab reads a settings
 * bundle from ReaderUtils.createDefaultSettings and copies selected values and flag bits from it
 * into the activity's updatedConfig bundle, where values are held as strings. Flags are held there
 * as a decimal string, which each tab parses, adjusts bit by bit and writes back.
 */
package kpw.ebook.activity;

import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;

import kpw.ebook0.R;

import unnamed.ActivityContext;
import unnamed.AppFragment;
import unnamed.BaseFragment;
import unnamed.BaseHelpFragment;
import unnamed.SettingsBundleProvider;
import unnamed.FlagSet;
import unnamed.ReaderUtils;

public final class SettingsPagerAdapter2 extends ActivityContext {
    public final ELibrarySettings activity;

    public SettingsPagerAdapter2(ELibrarySettings handlerLink) {
        super(handlerLink);
        activity = handlerLink;
    }

    @Override
    public final int getCount() {
        // The count follows the array length, while createFragment handles only positions 0 to 2.
        // A fourth array entry would therefore reach createFragment with no matching case.
        return activity.getResources().getStringArray(R.array.kpw_ebook_activity_label_libSettingTabs).length;
    }

    @Override
    public final AppFragment createFragment(int pos) {
        // Create appropriate fragment
        ELibrarySettings.BaseSettingsFragment item = null;
        switch (pos) {
            case 0:
                item = new ELibrarySettings.LibrarySettingsFragment();
                break;
            case 1:
                item = new ELibrarySettings.PermissionsFragment();
                break;
            case 2:
                item = new ELibrarySettings.AdvancedSettingsFragment();
                break;
        }

        // Validate fragment
        item.getClass();
        return item;
    }

    @Override
    public final String getPageTitle(int pos) {
        return activity.getResources().getStringArray(R.array.kpw_ebook_activity_label_libSettingTabs)[pos];
    }

    @Override
    public final boolean isViewOfPage(int pos, AppFragment page) {
        // Return whether this page corresponds to the correct class
        boolean expected = false;
        // Positions outside 0 to 2 match no page and return false.
        switch (pos) {
            case 0:
                expected = page instanceof ELibrarySettings.LibrarySettingsFragment;
                break;
            case 1:
                expected = page instanceof ELibrarySettings.PermissionsFragment;
                break;
            case 2:
                expected = page instanceof ELibrarySettings.AdvancedSettingsFragment;
                break;
        }
        return expected;
    }

    @Override
    public final boolean validateTab(int pos, BaseHelpFragment _page) {
        // Validate settings
        switch (pos) {
            // Each case casts _page to its tab's fragment class, and a mismatched page throws
            // ClassCastException. The permissions tab and any unknown position always pass.
            case 0:
                return SearchSettingsValidator.validateSearchSettings(activity,
                        (ELibrarySettings.LibrarySettingsFragment) _page);
            case 1:
                ELibrarySettings.PermissionsFragment page2 = (ELibrarySettings.PermissionsFragment) _page;
                return true;
            case 2:
                return LibrarySettingsValidator.validateSettings(activity,
                        (ELibrarySettings.AdvancedSettingsFragment) _page);
            default:
                return true;
        }
    }

    @Override
    public final void saveTab(int pos) {
        ELibrarySettings callbackLink = activity;
        switch (pos) {
            case 0:
                // Update library settings
                if (BaseFragment.isReady(callbackLink)) {
                    BaseBundle base1 = ReaderUtils.createDefaultSettings(callbackLink);
                    Bundle updatedConfig = callbackLink.updatedConfig;
                    updatedConfig.getClass();

                    // Lookup current values
                    updatedConfig.putStringArray("listProps", base1.getStringArray("listProps"));
                    updatedConfig.putStringArray("searchProps", base1.getStringArray("searchProps"));
                    updatedConfig.putStringArray("sortProps", base1.getStringArray("sortProps"));
                    updatedConfig.putStringArray("nestedProps", base1.getStringArray("nestedProps"));
                    updatedConfig.putStringArray("queries", base1.getStringArray("queries"));
                    updatedConfig.putStringArray("bookTypes", base1.getStringArray("bookTypes"));
                    updatedConfig.putString("nestSeparator", base1.getString("nestSeparator"));
                    // wallpaperZoom is read from base1 as an int and stored as its decimal string,
                    // so 100 becomes "100". helpKey is always set to "h".
                    updatedConfig.putString("wallpaperZoom", String.valueOf(base1.getInt("wallpaperZoom")));
                    updatedConfig.putString("helpKey", "h");

                    // Store copies of sort configurations
                    SettingsBundleProvider sortUtils = callbackLink.sortUtils;
                    sortUtils.getClass();
                    // Each listed sort property whose sortUtils config is non-null is saved under
                    // the property name, and properties without a config are left out. A missing
                    // sortProps yields an empty bundle. The result replaces updatedSortConfigs
                    // instead of merging into it.
                    String[] values = updatedConfig.getStringArray("sortProps");
                    Bundle n = new Bundle();
                    if (values != null) {
                        for (String property : values) {
                            Bundle sort = sortUtils.getSortConfig(property);
                            if (sort != null)
                                n.putBundle(property, sort);
                        }
                    }
                    callbackLink.updatedSortConfigs = n;

                    // Set query limit
                    int queryLimit = base1.getInt("queryLimit");
                    // Zero or a negative limit removes the key instead of storing it.
                    if (queryLimit > 0)
                        updatedConfig.putString("queryLimit", String.valueOf(queryLimit));
                    else
                        updatedConfig.remove("queryLimit");

                    // Set flags
                    FlagSet currentFlags = new FlagSet(base1.getInt("flags"));
                    // The stored flags string must be present and parse as an int, or this throws.
                    String flags = updatedConfig.getString("flags");
                    flags.getClass();
                    int newFlags = Integer.parseInt(flags);
                    // Ten bits are each passed to applyFlagMask together with whether base1's
                    // flags contain that bit: 16, 2, 4, 128, 512, 32, 256, 1024, 2048 and 8192.
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 16, currentFlags.hasFlag(16));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 2, currentFlags.hasFlag(2));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 4, currentFlags.hasFlag(4));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 128, currentFlags.hasFlag(128));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 512, currentFlags.hasFlag(512));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 32, currentFlags.hasFlag(32));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 256, currentFlags.hasFlag(256));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 1024, currentFlags.hasFlag(1024));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 2048, currentFlags.hasFlag(2048));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 8192, currentFlags.hasFlag(8192));
                    updatedConfig.putString("flags", String.valueOf(newFlags));

                    // Set fixed options
                    updatedConfig.putBoolean("forceEnglish", false);
                    updatedConfig.putBoolean("enableDynamicColour", false);
                    if (Build.VERSION.SDK_INT >= callbackLink.getResources()
                            .getInteger(R.integer.kpw_ebook_syncWithSysDarkModeThreshold))
                        updatedConfig.putBoolean("systemDarkLight", true);
                }
                break;
            case 1:
                if (BaseFragment.isReady(callbackLink)) {
                    // Update user permissions setting
                    BaseBundle base1 = ReaderUtils.createDefaultSettings(callbackLink);
                    Bundle updatedConfig = callbackLink.updatedConfig;
                    updatedConfig.getClass();
                    FlagSet currentFlags = new FlagSet(base1.getInt("flags"));
                    String flags = updatedConfig.getString("flags");
                    flags.getClass();
                    int parsedFlags = Integer.parseInt(flags);
                    // Only bit 64 is handled here: it goes through addFlags when base1's flags
                    // have it and through removeFlags otherwise.
                    boolean enabled = currentFlags.hasFlag(64);
                    FlagSet newFlags = new FlagSet(parsedFlags);
                    int[] mask = {64};
                    if (enabled)
                        newFlags.addFlags(mask);
                    else
                        newFlags.removeFlags(mask);
                    updatedConfig.putString("flags", String.valueOf(newFlags.flags));
                }
                break;
            case 2:
                if (BaseFragment.isReady(callbackLink)) {
                    // Update advanced settings
                    BaseBundle current = ReaderUtils.createDefaultSettings(callbackLink);
                    Bundle updatedConfig = callbackLink.updatedConfig;
                    updatedConfig.getClass();

                    // Enforce certain settings
                    updatedConfig.putString("keyPressInterval", "500");

                    // Copy current values
                    updatedConfig.putString("notificationInterval", String.valueOf(current.getInt("notificationInterval")));
                    // scanExpiry is read as a long, unlike the int values around it.
                    updatedConfig.putString("scanExpiry", String.valueOf(current.getLong("scanExpiry")));
                    int listLimit = current.getInt("listLimit");
                    // Like queryLimit in tab 0, each of listLimit, listPageSize and maxRemoteSize
                    // is stored only when positive and removed otherwise.
                    if (listLimit > 0)
                        updatedConfig.putString("listLimit", String.valueOf(listLimit));
                    else
                        updatedConfig.remove("listLimit");
                    int listLimit2 = current.getInt("listPageSize");
                    if (listLimit2 > 0)
                        updatedConfig.putString("listPageSize", String.valueOf(listLimit2));
                    else
                        updatedConfig.remove("listPageSize");
                    int limit = current.getInt("maxRemoteSize");
                    if (limit > 0)
                        updatedConfig.putString("maxRemoteSize", String.valueOf(limit));
                    else
                        updatedConfig.remove("maxRemoteSize");

                    // Set flags
                    FlagSet currentFlags = new FlagSet(current.getInt("flags"));
                    String flags = updatedConfig.getString("flags");
                    flags.getClass();
                    int newFlags = Integer.parseInt(flags);
                    // Bits 8, 1, 4096 and 16384 are handled here. Combined with tab 0's ten bits
                    // and tab 1's bit 64, the three tabs touch disjoint sets of flag bits.
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 8, currentFlags.hasFlag(8));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 1, currentFlags.hasFlag(1));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 4096, currentFlags.hasFlag(4096));
                    newFlags = ReaderUtils.applyFlagMask(newFlags, 16384, currentFlags.hasFlag(16384));
                    updatedConfig.putString("flags", String.valueOf(newFlags));
                }
                break;
        }
    }
}
