/*
 * Runs the e-book reader's tabbed settings screen. An activity owns the settings state, and four
 * fragment classes cover display, font sizes, advanced tuning and the export directory. The
 * activity binds the book service on start and queues a load of the stored configuration. It keeps
 * two bundles: configData holds the editable values as strings shared by every page, and
 * loadedConfig holds the typed baseline. Each page copies configData into its views in onReady,
 * writes its views back in onPrepare and checks them in onRelease; the display and advanced pages
 * both rewrite the shared integer "flags" string, each touching its own bits. Picker and dialog
 * callbacks reach the activity and are forwarded by page index to the fragment that owns the
 * setting.
 */
package kpw.ebook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import kpw.about.view.AboutBox;
import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.ColourPicker;
import kpw.util.view.SettingsRowView;
import kpw.util.view.ViewDock;

import unnamed.ActivityContext;
import unnamed.ArrayUtils;
import unnamed.BaseFragment;
import unnamed.BaseHelpFragment;
import unnamed.BookMetadataHelper;
import unnamed.BoundServiceConnection;
import unnamed.BundleUtils;
import unnamed.ColorUtils2;
import unnamed.ColourPickerDialog;
import unnamed.ColourPickerDialogFragment;
import unnamed.ComparatorAdapter;
import unnamed.CustomSnackbar;
import unnamed.DocumentStorageUtils;
import unnamed.DynamicColourLock;
import unnamed.ErrorLogs;
import unnamed.ExportResult;
import unnamed.ExportService;
import unnamed.BookEntry;
import unnamed.FilePickerDialog;
import unnamed.FilePickerDialogFragment;
import unnamed.FlagSet;
import unnamed.FontSettingsPresenter;
import unnamed.FragmentHost;
import unnamed.ListSorter;
import unnamed.LoaderState;
import unnamed.MultiRoleHelper;
import unnamed.PathListener;
import unnamed.ReaderUtils;
import unnamed.ServiceIntent;
import unnamed.ServiceTask2;
import unnamed.ServiceTask3;
import unnamed.SettingsCheckListener;
import unnamed.SettingsListener;
import unnamed.SettingsLoadCallback;
import unnamed.SnackbarQueue;
import unnamed.StatusCallback;
import unnamed.StorageAccess;
import unnamed.TabbedActivity;
import unnamed.TabbedSettingsFragment;
import unnamed.ToolbarActivity;
import unnamed.TypedComparator;
import unnamed.WorkerParams;
import unnamed.ViewState;

/**
 * Activity side of the screen: it holds the shared bundles and font lists, talks to the book
 * service, and forwards interface callbacks to the fragment at page 0 (display), 2 (sync) or 3
 * (advanced).
 */
public class EPubReaderSettings extends TabbedSettingsFragment implements ExportService, PathListener, FontSettingsPresenter, SettingsListener
{
    /**
     * Display page: maps the layout, colour, font and behaviour keys of configData onto rows and
     * check boxes, and packs the check box states and night mode into the shared "flags" string.
     */
    public static final class DisplaySettingsFragment extends BaseSettingsFragment implements FontSettingsPresenter, SettingsListener, StatusCallback
    {
        public TextView      nightColoursText;
        public SettingsRowView textAlignRow;
        public SettingsRowView lineHeightRow;
        public SettingsRowView marginRow;
        public SettingsRowView columnsRow;
        public SettingsRowView nightModeRow;
        public SettingsRowView nightForegroundRow;
        public SettingsRowView nightBackgroundRow;
        public SettingsRowView fontSizeRow;
        public SettingsRowView fontRow;
        public SettingsRowView defTextActionRow;
        public CheckBox      screenDimBox;
        public CheckBox      animateBox;
        public CheckBox      tapToTurnBox;
        public CheckBox      setLocaleByBookBox;
        public CheckBox      verticalScrollBox;
        public CheckBox      enableNoteHeuristicsBox;
        public CheckBox      dynamicBackgroundBox;

        /**
         * Resolves a row's current choice to a position. An Integer tag, as written by
         * setIndexedValue, is used directly when parsedIndexes is null, or is looked up among
         * parsedIndexes otherwise. Example: tag 3 with parsedIndexes {"0","2","3"} gives 2. An
         * untagged row falls back to matching its text against values. The result is -1 when
         * nothing matches, or when the row is untagged and values is null.
         */
        public static int indexOfValue(SettingsRowView r, String[] values, String[] parsedIndexes)
        {
            int result = -1;
            if(r.getTag() instanceof Integer)
            {
                Integer index = (Integer)r.getTag();

                if(parsedIndexes != null)
                {
                    int i = 0;
                    for(int N = parsedIndexes.length; i<N; i++)
                    {
                        // Each entry of parsedIndexes must be an integer string, or parseInt
                        // throws NumberFormatException; the Integer tag is unboxed for the
                        // comparison.
                        if(Integer.parseInt(parsedIndexes[i]) == index) {
                            result = i;
                            break;
                        }
                    }
                }
                else
                {
                    // The tag is returned as is, with no check against the length of values.
                    result = index.intValue();
                }
            }
            else if(values != null)
            {
                // Rows without an Integer tag are compared by displayed text, using areEqual
                // rather than equals.
                String value = r.getStringValue();

                int i = 0;
                for(int N = values.length; i<N; i++)
                {
                    if(DocumentStorageUtils.areEqual(values[i], value)) {
                        result = i;
                        break;
                    }
                }
            }

            return result;
        }

        @Override
        public final void onValueSet(String themeKey, String themeName)
        {
            // An empty theme name is passed to the row as null rather than as an empty string.
            fontRow.setStaticValue(themeName.length() == 0 ? null : themeName);
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View settingsRootView = inflater.inflate(R.layout.kpw_ebook_internal_settings_display, container, false);

            // One value-changed listener serves all the plain rows; the two night colour rows get
            // their own listeners below.
            ReaderSettingsClickListener buttonListener = new ReaderSettingsClickListener(this);

            // A single check listener is shared by every check box on this page.
            SettingsCheckListener checkListener = new SettingsCheckListener(this, (byte) 3);

            setHelpPrompt(settingsRootView);

            textAlignRow = (SettingsRowView) settingsRootView.findViewById(R.id.textAlign);
            textAlignRow.setOnValueChangedListener(buttonListener);

            lineHeightRow = (SettingsRowView) settingsRootView.findViewById(R.id.lineHeight);
            lineHeightRow.setOnValueChangedListener(buttonListener);

            marginRow = (SettingsRowView) settingsRootView.findViewById(R.id.margin);
            marginRow.setOnValueChangedListener(buttonListener);

            columnsRow = (SettingsRowView) settingsRootView.findViewById(R.id.columns);
            columnsRow.setOnValueChangedListener(buttonListener);

            nightModeRow = (SettingsRowView) settingsRootView.findViewById(R.id.nightMode);
            nightModeRow.setOnValueChangedListener(buttonListener);

            nightColoursText = (TextView) settingsRootView.findViewById(R.id.nightColours);

            nightForegroundRow = (SettingsRowView) settingsRootView.findViewById(R.id.nightForeground);
            // The night foreground and background rows each get a dedicated edit listener and
            // value listener, so colour edits do not go through buttonListener.
            nightForegroundRow.setOnEditButtonClickListener(new ForegroundColourDefaultListener(this));
            nightForegroundRow.setOnValueChangedListener(new ForegroundColourToggleListener(this));

            nightBackgroundRow = (SettingsRowView) settingsRootView.findViewById(R.id.nightBackground);
            nightBackgroundRow.setOnEditButtonClickListener(new BackgroundColourDefaultListener(this));
            nightBackgroundRow.setOnValueChangedListener(new BackgroundColourToggleListener(this));

            fontSizeRow = (SettingsRowView) settingsRootView.findViewById(R.id.fontSize);
            fontSizeRow.setOnValueChangedListener(buttonListener);

            fontRow = (SettingsRowView) settingsRootView.findViewById(R.id.font);
            fontRow.setOnValueChangedListener(buttonListener);

            defTextActionRow = (SettingsRowView) settingsRootView.findViewById(R.id.defTextAction);
            defTextActionRow.setOnValueChangedListener(buttonListener);

            screenDimBox = (CheckBox) settingsRootView.findViewById(R.id.screenDim);
            screenDimBox.setOnCheckedChangeListener(checkListener);

            animateBox = (CheckBox) settingsRootView.findViewById(R.id.animate);
            animateBox.setOnCheckedChangeListener(checkListener);

            tapToTurnBox = (CheckBox) settingsRootView.findViewById(R.id.tapToTurn);
            tapToTurnBox.setOnCheckedChangeListener(checkListener);

            setLocaleByBookBox = (CheckBox) settingsRootView.findViewById(R.id.setLocaleByBook);
            setLocaleByBookBox.setOnCheckedChangeListener(checkListener);

            verticalScrollBox = (CheckBox) settingsRootView.findViewById(R.id.verticalScroll);
            verticalScrollBox.setOnCheckedChangeListener(checkListener);

            enableNoteHeuristicsBox = (CheckBox) settingsRootView.findViewById(R.id.enableNoteHeuristics);
            enableNoteHeuristicsBox.setOnCheckedChangeListener(checkListener);

            // set dynamic background colour toggle
            dynamicBackgroundBox = (CheckBox) settingsRootView.findViewById(R.id.dynamicBackgroundColour);
            dynamicBackgroundBox.setOnCheckedChangeListener(checkListener);

            // conditionally display dynamic background colour toggle
            if(DynamicColourLock.enabled) {
                dynamicBackgroundBox.setVisibility(View.VISIBLE);
            }

            // Text align, line height and margin pick from fixed value arrays, with labels from
            // resources paired to values by position.
            textAlignRow.setOnEditButtonClickListener(new ListPickerClickListener(this, textAlignRow, "textAlign", false, getResources().getStringArray(R.array.kpw_ebook_activity_label_textAlign), MultiRoleHelper.textAlignValues));
            lineHeightRow.setOnEditButtonClickListener(new ListPickerClickListener(this, lineHeightRow, "lineHeight", false, getResources().getStringArray(R.array.kpw_ebook_activity_label_sizeChoice), MultiRoleHelper.lineHeightValues));
            marginRow.setOnEditButtonClickListener(new ListPickerClickListener(this, marginRow, "margin", false, getResources().getStringArray(R.array.kpw_ebook_activity_label_sizeChoice), MultiRoleHelper.letterSpacingValues));

            String[] columnLabels = getResources().getStringArray(R.array.kpw_ebook_activity_label_columns);
            int[] columnValues = MultiRoleHelper.ordinals;
            ArrayList<String> columnChoices = new ArrayList<>();
            // Only the first four ordinals become column choices, each as
            // String.valueOf(ordinals[i]). The ordinals array must hold at least four entries, and
            // the column labels must line up with them.
            for(int i = 0; i<4; i++) {
                columnChoices.add(String.valueOf(columnValues[i]));
            }
            columnsRow.setOnEditButtonClickListener(new ListPickerClickListener(this, columnsRow, "columns", false, columnLabels, columnChoices.toArray(new String[0])));

            // Font size, default text action and night mode choices are index-valued pickers built
            // by setEditChoices. Only the last two are sorted.
            setEditChoices(fontSizeRow, "fontSize", R.array.kpw_ebook_activity_label_fontSize, false);
            fontRow.setOnEditButtonClickListener(new FontSettingsClickListener(this));

            setEditChoices(defTextActionRow, "defaultTextAction", R.array.kpw_ebook_activity_label_textActions, true);
            setEditChoices(nightModeRow, "nightMode", R.array.kpw_ebook_activity_label_nightModes, true);

            return settingsRootView;
        }

        @Override
        public final void onDestroyView()
        {
            super.onDestroyView();

            // Dropping the view references after the view is destroyed means every method that
            // touches a row or box depends on onCreateView having run again.
            textAlignRow = null;
            lineHeightRow = null;
            marginRow = null;
            columnsRow = null;
            nightModeRow = null;
            nightColoursText = null;
            nightForegroundRow = null;
            nightBackgroundRow = null;
            fontSizeRow = null;
            fontRow = null;
            defTextActionRow = null;
            screenDimBox = null;
            animateBox = null;
            tapToTurnBox = null;
            setLocaleByBookBox = null;
            verticalScrollBox = null;
            enableNoteHeuristicsBox = null;
            dynamicBackgroundBox = null;
        }

        @Override
        public final void onCheckChanged(String commandId, boolean isChecked)
        {
            // The commandId is not consulted: any check change stores isChecked under
            // "includeSystemFonts" in the activity's private preferences. apply() writes
            // asynchronously.
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("includeSystemFonts", isChecked);
            editor.apply();
        }

        @Override
        public final void onColourPickerOpened(String commandId, ColourPickerDialog dialog)
        {
            // Only the two known picker ids get a preset colour. Any other id leaves the dialog as
            // it is.
            String initialColour = null;

            if("foregroundColourPicker".equals(commandId)) {
                initialColour = "#FFFAFA";
            }
            else if("backgroundColourPicker".equals(commandId)) {
                initialColour = "#2F4F4F";
            }

            if(initialColour != null)
            {
                // The preset literals are valid colours, so parseColour returns non-null here and
                // intValue does not throw.
                Integer result = ColorUtils2.parseColour(initialColour, false);
                int colour = result.intValue();

                ColourPicker picker = dialog.getColourPicker();
                // The picker takes hue, saturation and value, so the packed colour is converted
                // with Color.colorToHSV before it is set.
                float[] hsv = new float[3];
                Color.colorToHSV(colour, hsv);
                picker.setHsv(hsv[0], hsv[1], hsv[2], true);

                // Enabling OK lets the user accept the preset without first moving the picker.
                dialog.setOkEnabled(true);
            }
        }

        @Override
        public final void updateEnabledState()
        {
            // Every control follows the fragment's enabled flag. The font row alone also needs the
            // activity to hold a non-empty fontEntries array, since its choices come from that
            // list.
            textAlignRow.setEnabled(this.enabled);
            lineHeightRow.setEnabled(this.enabled);
            marginRow.setEnabled(this.enabled);
            columnsRow.setEnabled(this.enabled);
            nightModeRow.setEnabled(this.enabled);
            nightForegroundRow.setEnabled(this.enabled);
            nightBackgroundRow.setEnabled(this.enabled);
            fontSizeRow.setEnabled(this.enabled);
            defTextActionRow.setEnabled(this.enabled);
            ReaderUtils.setButtonEnabled(screenDimBox, this.enabled);
            ReaderUtils.setButtonEnabled(animateBox, this.enabled);
            ReaderUtils.setButtonEnabled(tapToTurnBox, this.enabled);
            ReaderUtils.setButtonEnabled(setLocaleByBookBox, this.enabled);
            ReaderUtils.setButtonEnabled(verticalScrollBox, this.enabled);
            ReaderUtils.setButtonEnabled(enableNoteHeuristicsBox, this.enabled);
            ReaderUtils.setButtonEnabled(dynamicBackgroundBox, this.enabled);

            boolean enableFont = this.enabled;
            if(enableFont)
            {
                EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();
                Parcelable[] fontEntries = activity.fontEntries;
                enableFont = fontEntries != null && fontEntries.length != 0;
            }

            fontRow.setEnabled(enableFont);
        }

        /**
         * Builds the font choice labels. The default label always comes first, then each distinct
         * "name" from the entry bundles in their order. Example: entries named A, B, A give
         * [Default, A, B]. A null array yields just the default label.
         */
        public final String[] buildFontNames(Parcelable[] fontEntries)
        {
            ArrayList<String> namesList = new ArrayList<>();

            String defaultString = getStringRes(R.string.kpw_util_view_label_default);

            namesList.add(defaultString);

            if(fontEntries != null)
            {
                for(Parcelable e : fontEntries)
                {
                    // Every font entry is expected to be a Bundle; another Parcelable type would
                    // throw ClassCastException.
                    Bundle map = (Bundle) e;

                    String name = map.getString("name");

                    if(!namesList.contains(name)) {
                        namesList.add(name);
                    }
                }
            }

            return namesList.toArray(new String[0]);
        }

        /**
         * Returns searchName when some font entry has an equal "name", and null otherwise. The
         * default label maps to null unless a font has that exact name. activity.fontEntries must
         * be non-null here, because the loop would throw on null.
         */
        public final String findFontName(String searchName)
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();
            Parcelable[] fontEntries = activity.fontEntries;

            for(Parcelable e : fontEntries)
            {
                Bundle map = (Bundle) e;

                String name = map.getString("name");

                if(DocumentStorageUtils.areEqual(name, searchName)) {
                    return searchName;
                }
            }

            return null;
        }

        /**
         * Copies the page's views back into configData. The plain rows go through putRowValue.
         * Font size and text action are stored as index strings, and the font as the matched entry
         * name or null.
         */
        @Override
        public final void onPrepare()
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            Bundle data = activity.configData;

            BundleUtils.putRowValue(textAlignRow, data, "textAlign");
            BundleUtils.putRowValue(lineHeightRow, data, "lineHeight");
            BundleUtils.putRowValue(marginRow, data, "margin");
            BundleUtils.putRowValue(columnsRow, data, "columns");
            BundleUtils.putRowValue(nightForegroundRow, data, "nightForeground");
            BundleUtils.putRowValue(nightBackgroundRow, data, "nightBackground");

            String[] fontSizes = getResources().getStringArray(R.array.kpw_ebook_activity_label_fontSize);

            // The font size row is tagged by setIndexedValue, so indexOfValue normally returns the
            // tag. If there is no tag and no label matches, the stored string is "-1".
            int index = indexOfValue(fontSizeRow, fontSizes, null);

            data.putString("fontSize", String.valueOf(index));
            data.putString("font", findFontName(fontRow.getStringValue()));

            index = indexOfValue(defTextActionRow, getResources().getStringArray(R.array.kpw_ebook_activity_label_textActions), null);

            data.putString("defTextAction", String.valueOf(index));

            // "flags" must already hold an integer string, or parseInt throws. Bits this page does
            // not manage pass through untouched.
            String dataString = data.getString("flags");
            int flags = Integer.parseInt(dataString);

            int resultFlags = ReaderUtils.toggleFlagByCheck(flags, 4, this.screenDimBox, false);
            // Bit 16 is the only one toggled with true. This mirrors onReady, where the animate
            // box is checked when bit 16 is clear.
            resultFlags = ReaderUtils.toggleFlagByCheck(resultFlags, 16, animateBox, true);
            resultFlags = ReaderUtils.toggleFlagByCheck(resultFlags, 64, tapToTurnBox, false);
            resultFlags = ReaderUtils.toggleFlagByCheck(resultFlags, 256, setLocaleByBookBox, false);
            resultFlags = ReaderUtils.toggleFlagByCheck(resultFlags, 512, verticalScrollBox, false);
            resultFlags = ReaderUtils.toggleFlagByCheck(resultFlags, 1024, this.enableNoteHeuristicsBox, false);
            resultFlags = ReaderUtils.toggleFlagByCheck(resultFlags, 8192, dynamicBackgroundBox, false);

            FlagSet flagSet = new FlagSet(resultFlags);

            // night mode is stored in flag bits 8 and 128
            switch(indexOfValue(nightModeRow, getResources().getStringArray(R.array.kpw_ebook_activity_label_nightModes), null))
            {
                // Choice 0 sets 8 and clears 128, choice 1 clears both, and choice 2 sets 128
                // while leaving 8 as it was. Example: flags 136 (8|128) with choice 1 becomes 0 in
                // those bits. A -1 or other index leaves both bits unchanged.
                case 0:
                    flagSet.addFlags(8);
                    flagSet.removeFlags(128);
                    break;
                case 1:
                    flagSet.removeFlags(8, 128);
                    break;
                case 2:
                    flagSet.addFlags(128);
                    break;
            }

            data.putString("flags", String.valueOf(flagSet.flags));
        }

        /**
         * Previews a night colour on the sample text. The row text is normalized and parsed, then
         * applied as the text colour for the foreground or the background colour otherwise. A null
         * row or an unparseable value leaves the preview unchanged.
         */
        public final void applyNightColour(SettingsRowView rowView, boolean isForeground)
        {
            if(rowView != null)
            {
                String value = WorkerParams.normalize(rowView.getStringValue(), true);

                Integer colourInt = ColorUtils2.parseColour(value, false);
                if(colourInt != null)
                {
                    if(isForeground) {
                        nightColoursText.setTextColor(colourInt.intValue());
                    }
                    else {
                        nightColoursText.setBackgroundColor(colourInt.intValue());
                    }
                }
            }
        }

        @Override
        public final void onReady()
        {
            // Fills the page from configData. "fontSize", "defTextAction" and "flags" must be
            // integer strings, and the font size index must lie inside the label array. Unlike the
            // text action, it is not range-checked.
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            BaseBundle data = activity.configData;

            setRowValue(data.getString("textAlign"), textAlignRow);
            setRowValue(data.getString("lineHeight"), lineHeightRow);
            setRowValue(data.getString("margin"), marginRow);
            setRowValue(data.getString("columns"), columnsRow);
            setRowValue(data.getString("nightForeground"), nightForegroundRow);
            setRowValue(data.getString("nightBackground"), nightBackgroundRow);

            String[] fontSizes = getResources().getStringArray(R.array.kpw_ebook_activity_label_fontSize);

            String dataString = data.getString("fontSize");
            int index = Integer.parseInt(dataString);

            setIndexedValue(fontSizeRow, fontSizes[index], index);

            // A font missing from fontEntries, or an empty name, is shown as the default label.
            String fontName = this.findFontName(data.getString("font"));
            if(fontName == null || fontName.length() == 0)
            {
                fontName = getStringRes(R.string.kpw_util_view_label_default);
            }

            fontRow.setStaticValue(fontName);

            dataString = data.getString("defTextAction");
            index = Integer.parseInt(dataString);

            String[] textActions = requireContext().getResources().getStringArray(R.array.kpw_ebook_activity_label_textActions);

            String value;
            // An out-of-range text action falls back to index 0. Example: "7" with five labels
            // shows the first label, tagged 0.
            if(index >= 0 && index < textActions.length) {
                value = textActions[index];
            }
            else
            {
                index = 0;
                value = textActions[0];
            }

            setIndexedValue(defTextActionRow, value, index);

            dataString = data.getString("flags");

            FlagSet flagSet = new FlagSet(Integer.parseInt(dataString));

            screenDimBox.setChecked(flagSet.hasFlag(4));
            // The animate box is inverted relative to its bit: it is checked when bit 16 is clear.
            animateBox.setChecked(flagSet.lacksFlag(16));
            tapToTurnBox.setChecked(flagSet.hasFlag(64));
            setLocaleByBookBox.setChecked(flagSet.hasFlag(256));
            verticalScrollBox.setChecked(flagSet.hasFlag(512));
            enableNoteHeuristicsBox.setChecked(flagSet.hasFlag(1024));
            dynamicBackgroundBox.setChecked(flagSet.hasFlag(8192));

            String[] nightModes = requireContext().getResources().getStringArray(R.array.kpw_ebook_activity_label_nightModes);

            // Bit 128 takes precedence: 128 gives index 2, no 8 gives index 1, and 8 alone gives
            // index 0. This matches the encoding in onPrepare, so a value round-trips.
            if(flagSet.hasFlag(128)) {
                index = 2;
            }
            else if(!flagSet.hasFlag(8)) {
                index = 1;
            }
            else {
                index = 0;
            }

            String nightModeLabel = nightModes[index];

            setIndexedValue(nightModeRow, nightModeLabel, index);
        }

        @Override
        public final void onRelease()
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            // Validation of this page's values is left to SettingsValidator.
            SettingsValidator.validateSettings(activity, this);
        }

        @Override
        public final void onColourChanged(int initialColour, String commandId)
        {
            // Maps the picker id to its row and stores the chosen colour in the form formatColour
            // produces. setRowValue also clears any earlier error on that row. Unknown ids are
            // ignored.
            SettingsRowView row = null;

            if("foregroundColourPicker".equals(commandId)) {
                row = this.nightForegroundRow;
            }
            else if("backgroundColourPicker".equals(commandId)) {
                row = this.nightBackgroundRow;
            }

            if(row != null) {
                setRowValue(ColorUtils2.formatColour(initialColour), row);
            }
        }

        /**
         * Builds an index-valued picker. Each label is paired with its original position as a
         * "value" string, before any sorting, so a reordered label keeps its index. Example: if
         * the sort swaps labels [B, A] to [A, B], the values become ["1","0"]. The pairs are then
         * split into parallel label and tag arrays for the listener.
         */
        public final void setEditChoices(SettingsRowView rowView, String prefKey, int labelsRes, boolean isOrdinal)
        {
            String[] labels = requireContext().getResources().getStringArray(labelsRes);

            ArrayList<Bundle> indexedElements = new ArrayList<>();

            for(int i = 0, N = labels.length; i<N; i++)
            {
                Bundle element = new Bundle();
                element.putString("value", String.valueOf(i));
                element.putString("label", labels[i]);
                indexedElements.add(element);
            }

            if(isOrdinal)
            {
                // When isOrdinal is set, the order comes from the comparator passed to ListSorter;
                // without it, labels stay in resource order.
                TypedComparator labelSelector = new TypedComparator((byte) 16);
                ListSorter.sort(indexedElements, new ComparatorAdapter(labelSelector, (byte) 12));
            }

            int N = indexedElements.size();

            String[] list = new String[N];

            for(int i = 0; i<N; i++) {
                list[i] = indexedElements.get(i).getString("label");
            }

            String[] tagList = new String[N];

            for(int i = 0; i<N; i++) {
                tagList[i] = indexedElements.get(i).getString("value");
            }

            rowView.setOnEditButtonClickListener(new ListPickerClickListener(this, rowView, prefKey, true, list, tagList));
        }

        public final void openColourPicker(SettingsRowView rowView, String dialogClassName, String defaultColour)
        {
            // The row's text is normalized and parsed first, and defaultColour is used only when
            // that fails. defaultColour must itself parse, or intValue throws.
            Integer initialColour = ColorUtils2.parseColour(WorkerParams.normalize(rowView.getStringValue(), true), false);

            if(initialColour == null) {
                initialColour = ColorUtils2.parseColour(defaultColour, false);
            }

            ColourPickerDialogFragment dialogFragement = new ColourPickerDialogFragment();
            dialogFragement.iconId = R.drawable.kpw_util_colours;
            dialogFragement.colour = initialColour.intValue();
            dialogFragement.showDefaultButton = true;
            // The fragment tag is set to the given name, and showDialog hosts the dialog in the
            // activity.
            dialogFragement.tag = dialogClassName;

            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            dialogFragement.showDialog(activity);
        }

        @Override
        public final void onEvent(int keyCode, String prefKey, String value, String label)
        {
            // Returns early because a switch on a null String throws NullPointerException.
            if(prefKey == null) {
                return;
            }

            switch(prefKey)
            {
                // Value-typed rows (margin, text align, line height, columns) store the picked
                // value text. Index-typed rows (font size, night mode, text action) show the label
                // and keep the parsed index as an Integer tag. Any other key is ignored.
                case "margin":
                    setRowValue(value, marginRow);
                    break;

                case "textAlign":
                    setRowValue(value, textAlignRow);
                    break;

                case "lineHeight":
                    setRowValue(value, lineHeightRow);
                    break;

                case "fontSize":
                    setIndexedValue(fontSizeRow, label, Integer.parseInt(value));
                    break;

                case "columns":
                    setRowValue(value, columnsRow);
                    break;

                case "nightMode":
                    setIndexedValue(nightModeRow, label, Integer.parseInt(value));
                    break;

                case "defaultTextAction":
                    setIndexedValue(defTextActionRow, label, Integer.parseInt(value));
                    break;
            }
        }
    }

    /**
     * Font sizes page: seven rows, smallest to largest, that round-trip the seven-entry
     * "fontSizes" string array in configData.
     */
    public static final class FontSettingsFragment extends BaseSettingsFragment
    {
        public SettingsRowView xxSmallRow;
        public SettingsRowView xSmallRow;
        public SettingsRowView smallRow;
        public SettingsRowView mediumRow;
        public SettingsRowView largeRow;
        public SettingsRowView xLargeRow;
        public SettingsRowView xxLargeRow;

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View settingsRootView = inflater.inflate(R.layout.kpw_ebook_internal_settings_font, container, false);

            FontSizesValidatorListener buttonListener = new FontSizesValidatorListener(this);

            setHelpPrompt(settingsRootView);

            xxSmallRow = (SettingsRowView) settingsRootView.findViewById(R.id.xxSmall);
            xxSmallRow.setOnValueChangedListener(buttonListener);

            xSmallRow = (SettingsRowView) settingsRootView.findViewById(R.id.xSmall);
            xSmallRow.setOnValueChangedListener(buttonListener);

            smallRow = (SettingsRowView) settingsRootView.findViewById(R.id.small);
            smallRow.setOnValueChangedListener(buttonListener);

            mediumRow = (SettingsRowView) settingsRootView.findViewById(R.id.medium);
            mediumRow.setOnValueChangedListener(buttonListener);

            largeRow = (SettingsRowView) settingsRootView.findViewById(R.id.large);
            largeRow.setOnValueChangedListener(buttonListener);

            xLargeRow = (SettingsRowView) settingsRootView.findViewById(R.id.xLarge);
            xLargeRow.setOnValueChangedListener(buttonListener);

            xxLargeRow = (SettingsRowView) settingsRootView.findViewById(R.id.xxLarge);
            xxLargeRow.setOnValueChangedListener(buttonListener);

            // Labels come from the same font size array the display page offers, assigned by
            // position 0 to 6. That array must have at least seven entries, and the order must
            // match onPrepare and onReady.
            String[] list = getResources().getStringArray(R.array.kpw_ebook_activity_label_fontSize);

            xxSmallRow.setLabel(list[0]);
            xSmallRow.setLabel(list[1]);
            smallRow.setLabel(list[2]);
            mediumRow.setLabel(list[3]);
            largeRow.setLabel(list[4]);
            xLargeRow.setLabel(list[5]);
            xxLargeRow.setLabel(list[6]);

            return settingsRootView;
        }

        @Override
        public final void onDestroyView()
        {
            super.onDestroyView();

            xxSmallRow = null;
            xSmallRow = null;
            smallRow = null;
            mediumRow = null;
            largeRow = null;
            xLargeRow = null;
            xxLargeRow = null;
        }

        @Override
        public final void onRelease()
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            // Checking the seven values is left to FontSizesValidator.
            FontSizesValidator.validateFontSettings(activity, FontSettingsFragment.this);
        }

        @Override
        public final void updateEnabledState()
        {
            xxSmallRow.setEnabled(this.enabled);
            xSmallRow.setEnabled(this.enabled);
            smallRow.setEnabled(this.enabled);
            mediumRow.setEnabled(this.enabled);
            largeRow.setEnabled(this.enabled);
            xLargeRow.setEnabled(this.enabled);
            xxLargeRow.setEnabled(this.enabled);
        }

        @Override
        public final void onPrepare()
        {
            // The array is filled from smallest to largest, the same order onReady reads, so entry
            // i always belongs to the same row.
            String[] data = new String[7];
            int index = 0;

            data[index++] = xxSmallRow.getStringValue();
            data[index++] = xSmallRow.getStringValue();
            data[index++] = smallRow.getStringValue();
            data[index++] = mediumRow.getStringValue();
            data[index++] = largeRow.getStringValue();
            data[index++] = xLargeRow.getStringValue();
            data[index++] = xxLargeRow.getStringValue();

            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();
            Bundle configData = activity.configData;

            // This page skips the write when configData is null; the other pages assume the bundle
            // exists.
            if(configData != null) {
                configData.putStringArray("fontSizes", data);
            }
        }

        @Override
        public final void onReady()
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();
            BaseBundle data = activity.configData;

            // configData must hold a "fontSizes" array of at least seven entries, or the indexing
            // throws.
            String[] fontSizes = data.getStringArray("fontSizes");
            int index = 0;

            setRowValue(fontSizes[index++], xxSmallRow);
            setRowValue(fontSizes[index++], xSmallRow);
            setRowValue(fontSizes[index++], smallRow);
            setRowValue(fontSizes[index++], mediumRow);
            setRowValue(fontSizes[index++], largeRow);
            setRowValue(fontSizes[index++], xLargeRow);
            setRowValue(fontSizes[index++], xxLargeRow);
        }
    }

    /**
     * Advanced page: numeric tuning values stored as strings, plus a software layer choice encoded
     * in flag bits 2048 and 4096.
     */
    public static class AdvancedSettingsFragment extends BaseSettingsFragment implements StatusCallback
    {
        public SettingsRowView historyDepthRow;
        public SettingsRowView syncDepthRow;
        public SettingsRowView syncTimeoutRow;
        public SettingsRowView toleranceDriftRow;
        public SettingsRowView delayFlipRow;
        public SettingsRowView delayDoubleTapRow;
        public SettingsRowView maxOpenRow;
        public SettingsRowView styleCallDepthRow;
        public SettingsRowView softwareLayerRow;

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View settingsRootView = inflater.inflate(R.layout.kpw_ebook_internal_settings_advanced, container, false);

            SettingsClickListener buttonListener = new SettingsClickListener(this);

            setHelpPrompt(settingsRootView);

            historyDepthRow = (SettingsRowView) settingsRootView.findViewById(R.id.historyDepth);
            historyDepthRow.setOnValueChangedListener(buttonListener);

            syncDepthRow = (SettingsRowView) settingsRootView.findViewById(R.id.syncDepth);
            syncDepthRow.setOnValueChangedListener(buttonListener);

            syncTimeoutRow = (SettingsRowView) settingsRootView.findViewById(R.id.syncTimeout);
            syncTimeoutRow.setOnValueChangedListener(buttonListener);

            toleranceDriftRow = (SettingsRowView) settingsRootView.findViewById(R.id.toleranceDrift);
            toleranceDriftRow.setOnValueChangedListener(buttonListener);

            delayFlipRow = (SettingsRowView) settingsRootView.findViewById(R.id.delayFlip);
            delayFlipRow.setOnValueChangedListener(buttonListener);

            delayDoubleTapRow = (SettingsRowView) settingsRootView.findViewById(R.id.delayDoubleTap);
            delayDoubleTapRow.setOnValueChangedListener(buttonListener);

            maxOpenRow = (SettingsRowView) settingsRootView.findViewById(R.id.maxOpen);
            maxOpenRow.setOnValueChangedListener(buttonListener);

            styleCallDepthRow = (SettingsRowView) settingsRootView.findViewById(R.id.styleCallDepth);
            styleCallDepthRow.setOnValueChangedListener(buttonListener);

            softwareLayerRow = (SettingsRowView) settingsRootView.findViewById(R.id.softwareLayer);
            // The software layer row is not typed in. Its edit button opens a chooser, and the
            // result comes back through onEvent as an index tag.
            softwareLayerRow.setOnEditButtonClickListener(new SoftwareLayerClickListener(this));
            softwareLayerRow.setOnValueChangedListener(buttonListener);

            return settingsRootView;
        }

        @Override
        public final void onDestroyView()
        {
            super.onDestroyView();

            historyDepthRow = null;
            syncDepthRow = null;
            syncTimeoutRow = null;
            toleranceDriftRow = null;
            delayFlipRow = null;
            delayDoubleTapRow = null;
            maxOpenRow = null;
            styleCallDepthRow = null;
            softwareLayerRow = null;
        }

        @Override
        public final void updateEnabledState()
        {
            historyDepthRow.setEnabled(this.enabled);
            syncDepthRow.setEnabled(this.enabled);
            syncTimeoutRow.setEnabled(this.enabled);
            toleranceDriftRow.setEnabled(this.enabled);
            delayFlipRow.setEnabled(this.enabled);
            delayDoubleTapRow.setEnabled(this.enabled);
            maxOpenRow.setEnabled(this.enabled);
            styleCallDepthRow.setEnabled(this.enabled);
            softwareLayerRow.setEnabled(this.enabled);
        }

        @Override
        public final void onPrepare()
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            Bundle data = activity.configData;

            BundleUtils.putRowValue(historyDepthRow, data, "historyDepth");
            BundleUtils.putRowValue(syncDepthRow, data, "syncDepth");
            BundleUtils.putRowValue(syncTimeoutRow, data, "syncTimeout");
            BundleUtils.putRowValue(toleranceDriftRow, data, "toleranceDrift");
            BundleUtils.putRowValue(delayFlipRow, data, "delayFlip");
            BundleUtils.putRowValue(delayDoubleTapRow, data, "delayDoubleTap");
            BundleUtils.putRowValue(maxOpenRow, data, "maxOpen");

            // Unlike the rows above, styleCallDepth is copied as raw row text rather than through
            // putRowValue.
            data.putString("styleCallDepth", styleCallDepthRow.getStringValue());

            String flagsString = data.getString("flags");
            int flags = Integer.parseInt(flagsString);
            FlagSet flagSet = new FlagSet(flags);

            // The tag is an Integer set by onReady or onEvent. A missing tag, or one outside 0 to
            // 2, is treated as layer 0.
            Integer intTag = (Integer) softwareLayerRow.getTag();
            int layerFlags = 0;
            if(intTag != null)
            {
                int layerType = intTag.intValue();
                if(layerType >= 0 && layerType < 3) {
                    layerFlags = layerType;
                }
            }

            // layer mode is stored in flag bits 2048 and 4096
            if(layerFlags == 0)
            {
                // Layer 0 clears both bits, layer 1 sets both, and layer 2 sets 2048 and clears
                // 4096. onReady decodes this the same way: 6144 (both bits) gives 1, 2048 alone
                // gives 2, and anything without 2048 gives 0.
                flagSet.removeFlags(2048, 4096);
            }
            else
            {
                flagSet.addFlags(2048);

                if(layerFlags == 1) {
                    flagSet.addFlags(4096);
                }
                else {
                    flagSet.removeFlags(4096);
                }
            }

            data.putString("flags", String.valueOf(flagSet.flags));
        }

        @Override
        public final void onReady()
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();
            BaseBundle data = activity.configData;

            setRowValue(data.getString("historyDepth"), historyDepthRow);
            setRowValue(data.getString("syncDepth"), syncDepthRow);
            setRowValue(data.getString("syncTimeout"), syncTimeoutRow);
            setRowValue(data.getString("toleranceDrift"), toleranceDriftRow);
            setRowValue(data.getString("delayFlip"), delayFlipRow);
            setRowValue(data.getString("delayDoubleTap"), delayDoubleTapRow);
            setRowValue(data.getString("maxOpen"), maxOpenRow);
            setRowValue(data.getString("styleCallDepth"), styleCallDepthRow);

            String dataString = data.getString("flags");

            FlagSet flagSet = new FlagSet(Integer.parseInt(dataString));

            // set software layer row tag and value text
            String[] layerValues = activity.getResources().getStringArray(R.array.kpw_ebook_activity_label_softwareLayer);

            int index;
            if(flagSet.hasFlag(2048))
            {
                if(flagSet.hasFlag(4096)) {
                    index = 1;
                }
                else {
                    index = 2;
                }
            }
            else {
                index = 0;
            }

            // The tag is stored as a boxed Integer so that onPrepare's cast to Integer succeeds.
            int inst = index;
            softwareLayerRow.setTag(inst);
            softwareLayerRow.setStaticValue(layerValues[index]);
        }

        @Override
        public final void onRelease()
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            // Validation of this page is left to SettingsValidator2.
            SettingsValidator2.validate(activity, this);
        }

        @Override
        public final void onEvent(int keyCode, String prefKey, String value, String label)
        {
            // Only the software layer chooser reports here; keyCode is the chosen index. An
            // out-of-range index falls back to 0 so the label lookup cannot throw.
            if("softwareLayerSelect".equals(prefKey))
            {
                EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();
                String[] layerValues = activity.getResources().getStringArray(R.array.kpw_ebook_activity_label_softwareLayer);

                if(keyCode < 0 || keyCode >= layerValues.length) {
                    keyCode = 0;
                }

                softwareLayerRow.setTag(keyCode);
                softwareLayerRow.setStaticValue(layerValues[keyCode]);
            }
        }
    }

    /**
     * Sync page: lets the user choose the export directory. The raw path is kept in the row's tag
     * and a readable label is shown.
     */
    public static class SyncSettingsFragment extends BaseSettingsFragment implements ExportService, PathListener
    {
        public SettingsRowView exportDirPathRow;

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View settingsRootView = inflater.inflate(R.layout.kpw_ebook_internal_settings_sync, container, false);

            ExportSettingsClickListener buttonListener = new ExportSettingsClickListener(this);

            setHelpPrompt(settingsRootView);

            exportDirPathRow = (SettingsRowView) settingsRootView.findViewById(R.id.exportDirPath);
            // Starts with no path, so the tag and label stay empty until onReady loads the saved
            // value.
            setPathValue(null, exportDirPathRow);
            exportDirPathRow.setOnEditButtonClickListener(new ExportClickListener(this));

            exportDirPathRow.setOnValueChangedListener(buttonListener);

            View exportMessageLabel = settingsRootView.findViewById(R.id.exportMessage);
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            int visibility;
            // The export message is shown only when the activity uses document storage.
            if(!DocumentStorageUtils.isDocumentStorage(activity)) {
                visibility = View.GONE;
            }
            else {
                visibility = View.VISIBLE;
            }

            exportMessageLabel.setVisibility(visibility);

            return settingsRootView;
        }

        @Override
        public final void onDestroyView()
        {
            super.onDestroyView();

            exportDirPathRow = null;
        }

        @Override
        public final void onPathSelected(String dialogClassName, String filePath)
        {
            // Forwards the chosen path to the open file picker dialog, found by its fragment tag.
            // Nothing happens when no picker is showing.
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            FilePickerDialogFragment dialog = (FilePickerDialogFragment)activity.getSupportFragmentManager().findFragmentByTag("kpw.util.view.FilePickerDialog");
            if(dialog != null) {
                dialog.onPathSelected(dialogClassName, filePath);
            }
        }

        /**
         * Lists the roots the picker may browse. With no extras, the only root is the external
         * storage directory. Otherwise the roots are the app's external files directories followed
         * by the accessible roots that BookEntry does not mark as remote. Both string arrays must
         * be present in extras, or the copy or the loop throws on null.
         */
        public final String[] listExportRoots(Bundle extras)
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();
            String[] accessibleRoots;

            if(extras == null)
            {
                String rootPath = Environment.getExternalStorageDirectory().getPath();

                accessibleRoots = new String[]{ rootPath };
            }
            else
            {
                ArrayList<String> rootsList = new ArrayList<>();

                String[] systemDirectories = extras.getStringArray("externalFilesDirPaths");

                rootsList.addAll(ArrayUtils.asList(Arrays.copyOf(systemDirectories, systemDirectories.length)));

                String[] rawRootPaths = extras.getStringArray("accessibleRootPaths");

                for(String rootPath : rawRootPaths)
                {
                    BookEntry resolver = new BookEntry(12, null, activity, rootPath);
                    if(!resolver.isRemote) {
                        rootsList.add(rootPath);
                    }
                }

                accessibleRoots = rootsList.toArray(new String[0]);
            }

            return accessibleRoots;
        }

        @Override
        public final void startExport(String payload, FilePickerDialog dialog, boolean isBook)
        {
            // Book exports are ignored here, and directory exports run only under document
            // storage.
            if(!isBook)
            {
                EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

                if(DocumentStorageUtils.isDocumentStorage(activity))
                {
                    ToolbarActivity activity2 = (EPubReaderSettings)getHostActivity();

                    EBookService service = (EBookService) activity2.getServiceHandler().getService(0);

                    if(service != null)
                    {
                        // The task flags start at 65536, and 131072 is added only for the
                        // "exportFilePicker" payload. The receiver keeps the payload and dialog
                        // for the reply.
                        FlagSet flagSet = new FlagSet(65536);

                        if(DocumentStorageUtils.areEqual(payload, "exportFilePicker")) {
                            flagSet.addFlags(131072);
                        }

                        ExportFilePickerReceiver callback = new ExportFilePickerReceiver(this, payload, dialog);
                        service.enqueue(new ServiceTask3(service, flagSet.flags, callback));
                    }
                    else
                    {
                        // Without a bound service, the dialog is closed and the message is logged
                        // and shown as a snackbar instead of starting a task.
                        String message = getStringRes(R.string.kpw_util_activity_message_serviceNotBound);

                        dialog.dismiss();

                        EPubReaderSettings activity3 = (EPubReaderSettings)getHostActivity();

                        ErrorLogs.logStackTrace(activity3, message);

                        TabbedActivity activity4 = (EPubReaderSettings)getHostActivity();

                        SnackbarQueue.show(CustomSnackbar.make(activity4.getViewDock(), message));
                    }
                }
            }
        }

        @Override
        public final int findPathIndex(String dialogClassName, String filePath)
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            // Returns the open picker's index for the path, or 0 when no picker is showing.
            FilePickerDialogFragment dialog = (FilePickerDialogFragment)activity.getSupportFragmentManager().findFragmentByTag("kpw.util.view.FilePickerDialog");
            return dialog != null ? dialog.findPathIndex(dialogClassName, filePath) : 0;
        }

        @Override
        public final void recordExport(String payload, String exportPath, String description)
        {
            // Only the "exportFilePicker" payload maps to a row; other payloads change nothing.
            SettingsRowView rowView = null;

            if("exportFilePicker".equals(payload)) {
                rowView = exportDirPathRow;
            }

            if(rowView != null)
            {
                EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

                // The path is converted with toStoredPath before it becomes the row's tag, so
                // onPrepare saves the stored form.
                exportPath = DocumentStorageUtils.toStoredPath(activity, exportPath);

                setPathValue(exportPath, rowView);
            }
        }

        @Override
        public final ExportResult loadBook(String filePath)
        {
            return null;
        }

        @Override
        public final void notifyFailure(String description)
        {
        }

        @Override
        public final void onPrepare()
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            Bundle data = activity.configData;

            // The saved value is the tag, which is the path set by setPathValue, not the label on
            // screen.
            Object exportDirPath = exportDirPathRow.getTag();

            data.putString("exportDirPath", (String) exportDirPath);
        }

        @Override
        public final void onReady()
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            BaseBundle data = activity.configData;

            SettingsRowView rowView = exportDirPathRow;

            setPathValue(data.getString("exportDirPath"), rowView);
        }

        @Override
        public final void updateEnabledState()
        {
            exportDirPathRow.setEnabled(this.enabled);
        }

        @Override
        public final void onRelease()
        {
            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();

            // The directory is required only when StorageAccess reports it available. Errors
            // appear on the row only once the views exist.
            if(StorageAccess.isAvailable(activity)) {
                BaseSettingsFragment.validateRequired(activity, "exportDirPath", this.viewCreated ? exportDirPathRow : null);
            }
        }

        @Override
        public final String resolveExportPath(String payload, String fileName, String validationMsg)
        {
            String message = null;

            EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();
            // Returns a formatted message naming the reserved folder when fileName resolves to
            // one, and null when it does not. The payload and validationMsg arguments are not
            // used.
            String folderName = BookMetadataHelper.findDirNameForPath(activity, fileName);

            if(folderName != null) {
                message = MessageFormat.format(getStringRes(R.string.kpw_ebook_activity_message_reservedFolder), new Object[]{ folderName });
            }

            return message;
        }

        @Override
        public final void onEvent(int keyCode, String prefKey, String value, String label)
        {
            // Picker events are passed to the open file picker dialog, if there is one.
            FilePickerDialogFragment dialog = (FilePickerDialogFragment)ReaderUtils.findFragmentByTag((EPubReaderSettings)getHostActivity(), "kpw.util.view.FilePickerDialog");
            if(dialog != null) {
                dialog.onEvent(keyCode, prefKey, value, label);
            }
        }
    }

    /**
     * Shared base for the pages, with static validators that report errors on a row and helpers
     * that set a row's value, tag and label consistently.
     */
    public abstract static class BaseSettingsFragment extends BaseHelpFragment
    {
        // checks the value is a non-empty integer of at least minValue
        public static final boolean validateMinInt(EPubReaderSettings activity, String prefKey, int minValue, SettingsRowView rowView)
        {
            // Runs the required check first, so an empty value gets the required-field error.
            // Example with minValue 1: "0" fails with the positive-number error, "abc" fails with
            // the too-large error, and "5" passes. A null rowView gives the same result but shows
            // no error.
            boolean valid = validateRequired(activity, prefKey, rowView);
            int value = 0;

            if(valid)
            {
                try {
                    // Catching Throwable covers every NumberFormatException, including overflow
                    // such as "3000000000", which is why the too-large message is used.
                    value = Integer.parseInt(activity.configData.getString(prefKey));
                }
                catch(Throwable e)
                {
                    if(rowView != null) {
                        rowView.setError(activity.getString(R.string.kpw_util_activity_message_intTooLarge));
                    }
                    valid = false;
                }
            }

            if(valid && value < minValue)
            {
                if(rowView != null) {
                    rowView.setError(activity.getString(R.string.kpw_util_activity_message_positiveIntField));
                }
                return false;
            }

            return valid;
        }

        /**
         * Validators only set errors; they never clear them. setRowValue clears the error when a
         * new value is loaded.
         */
        public static final boolean validateRequired(EPubReaderSettings activity, String prefKey, SettingsRowView rowView)
        {
            String value = activity.configData.getString(prefKey);
            // A missing value counts as empty. Whitespace-only text counts
            // as empty.
            boolean valid = value != null && value.trim().length() > 0;

            if(rowView != null && !valid) {
                rowView.setError(activity.getString(R.string.kpw_util_activity_message_requiredField));
            }

            return valid;
        }

        public static final boolean validateRequiredItem(EPubReaderSettings activity, String[] values, int index, SettingsRowView rowView)
        {
            // Both values and values[index] must be non-null, because trim is called without a
            // null check.
            String value = values[index];
            boolean valid = value.trim().length() > 0;

            if(rowView != null && !valid) {
                rowView.setError(activity.getString(R.string.kpw_util_activity_message_requiredField));
            }

            return valid;
        }

        public static void setIndexedValue(SettingsRowView r, String label, int index)
        {
            // The index is kept in the tag because indexOfValue reads the tag before the label, so
            // a label shared by two choices cannot confuse them.
            r.setTag(Integer.valueOf(index));

            // An empty label is turned into null, and a null label stays null.
            if(label != null && label.length() <= 0) {
                label = null;
            }

            r.setStaticValue(label);
        }

        public static void setRowValue(String value, SettingsRowView r)
        {
            // Clears the error first so a validation message from an earlier value does not
            // outlive it.
            r.setError(null);
            r.setDynamicValue(value);
        }

        public final void setPathValue(String path, SettingsRowView r)
        {
            // The tag holds the raw path, which is what onPrepare saves. A null path leaves both
            // the tag and the label null.
            r.setTag(path);

            String label = null;
            if(path != null)
            {
                FragmentHost host = this.host;
                // If the fragment has no host, BookEntry is built with a null activity.
                BookEntry resolver = new BookEntry(12, null, host == null ? null : host.activity, path);

                EPubReaderSettings activity = (EPubReaderSettings)getHostActivity();
                label = resolver.getLabel(activity);
            }

            r.setStaticValue(label);
        }
    }

    /**
     * Font entry bundles carry "name", "source" and the face keys "bold", "boldItalic", "italic"
     * and "regular". They are cleared in onStart, and tabs appear only once they are set again.
     */
    public Parcelable[] fontEntries;
    public Parcelable[] fontFaceEntries;
    /**
     * Editable values as strings, shared by all pages and saved across recreation.
     */
    public Bundle       configData;
    /**
     * Typed baseline that getDefaultArguments and the copy helpers compare against. It is cleared
     * in onStart so that reloadConfig fetches it again.
     */
    public Bundle       loadedConfig;
    public long      configTimestamp = -1;
    /**
     * Replaced in onCreate by the saved or intent value, which defaults to 1, so -1 is never seen
     * after creation.
     */
    public int driveId = -1;


    public final int navIconRes = R.drawable.kpw_ebook_settings_nav;
    public final int themeRes = R.style.kpw_util_baseTheme_overlay;
    /**
     * Created with the activity and returned by createPagerAdapter; getFragment(n) on it is how
     * the forwarding methods reach a page.
     */
    public final SettingsPagerAdapter settingsState = new SettingsPagerAdapter(this);

    @Override
    public final ActivityContext createPagerAdapter()
    {
        return this.settingsState;
    }

    @Override
    public final int getNavigationIconRes()
    {
        return this.navIconRes;
    }

    @Override
    public final int getThemeRes()
    {
        return this.themeRes;
    }

    @Override
    public final boolean hasTabs()
    {
        // Tabs are shown only once font entries are present, which onStart resets to null.
        return this.fontEntries != null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupToolbarAndPager();

        // Only driveId, configTimestamp and configData are restored. loadedConfig and the font
        // lists stay null, so they come back only through a new load from the service.
        if(savedInstanceState != null)
        {
            this.driveId = savedInstanceState.getInt("driveId", 1);
            this.configTimestamp = savedInstanceState.getLong("configTimestamp");
            this.configData = savedInstanceState.getBundle("configData");
        }
        else
        {
            Intent intent = getIntent();
            // A fresh start reads the drive id from the intent, using 1 when the extra is absent.
            this.driveId = intent.getIntExtra("driveId", 1);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putInt("driveId", this.driveId);
        outState.putLong("configTimestamp", this.configTimestamp);

        ((ActivityContext)getPagerAdapter()).collectSettings();
        outState.putBundle("configData", this.configData);
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // Clearing loadedConfig makes reloadConfig queue a new load after every start; clearing
        // the fonts hides the tabs until then.
        this.loadedConfig = null;
        this.fontEntries = null;
        this.fontFaceEntries = null;

        getServiceHandler().bindService();
    }

    @Override
    public final void onStop()
    {
        // The service is unbound before super.onStop(), mirroring onStart, which binds after
        // super.onStart().
        getServiceHandler().unbindService();

        super.onStop();
    }

    @Override
    public final LoaderState createServiceHandler()
    {
        BoundServiceConnection[] connections = { new ServiceIntent(this) };
        return new LoaderState(this, connections);
    }

    @Override
    public final void onValueSet(String themeKey, String themeName)
    {
        // Theme, check and colour callbacks all belong to the display page at index 0. They are
        // dropped when that fragment does not exist.
        DisplaySettingsFragment fragment = (DisplaySettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(0);
        if(fragment != null) {
            fragment.onValueSet(themeKey, themeName);
        }
    }

    @Override
    public final void onCheckChanged(String commandId, boolean isChecked)
    {
        DisplaySettingsFragment fragment = (DisplaySettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(0);
        if(fragment != null) {
            fragment.onCheckChanged(commandId, isChecked);
        }
    }

    @Override
    public final void onColourChanged(int initialColour, String commandId)
    {
        DisplaySettingsFragment fragment = (DisplaySettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(0);
        if(fragment != null) {
            fragment.onColourChanged(initialColour, commandId);
        }
    }

    @Override
    public final void onColourPickerOpened(String commandId, ColourPickerDialog dialog)
    {
        DisplaySettingsFragment fragment = (DisplaySettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(0);
        if(fragment != null) {
            fragment.onColourPickerOpened(commandId, dialog);
        }
    }

    @Override
    public final void onEvent(int keyCode, String prefKey, String value, String label)
    {
        // Routes a picker result by key: "actionSelection" to page 2, "softwareLayerSelect" to
        // page 3, and every other key to page 0. Example: "fontSize" reaches
        // DisplaySettingsFragment.onEvent. The fragment at the chosen page must implement
        // StatusCallback.
        int page;
        if(DocumentStorageUtils.areEqual(prefKey, "actionSelection")) {
            page = 2;
        }
        else if(DocumentStorageUtils.areEqual(prefKey, "softwareLayerSelect")) {
            page = 3;
        }
        else {
            page = 0;
        }

        StatusCallback service = (StatusCallback)((ActivityContext) getPagerAdapter()).getFragment(page);

        if(service != null) {
            service.onEvent(keyCode, prefKey, value, label);
        }
    }

    @Override
    public final String getAppName()
    {
        String name = getString(R.string.kpw_ebook_activity_name_ePubReaderSettings);
        return name;
    }

    @Override
    public final void setupAboutBox()
    {
        AboutBox aboutBox = (AboutBox) findViewById(R.id.aboutInfo);

        if(aboutBox != null)
        {
            aboutBox.setCompanyName(R.string.kpw_ebook_about_companyName);
            aboutBox.setCompanyLogo(R.drawable.kpw_ebook_logo);
            aboutBox.setCompanyEmail(R.string.kpw_ebook_about_companyEmail);
            aboutBox.setCompanyWebsite(R.string.kpw_ebook_about_companyWebsite);
            aboutBox.setCopyright(R.string.kpw_ebook_about_copyright);
            aboutBox.setBuildNumFormat(getString(R.string.kpw_about_view_buildNum), "60");

            // The description is HTML: a formatted prefix followed by five links whose targets and
            // labels come from string resources. It is rendered with the legacy mode of
            // Html.fromHtml.
            StringBuilder helpPrompt = new StringBuilder(MessageFormat.format(getString(R.string.kpw_ebook_about_descriptionPrefix_long), new Object[]{ getString(R.string.kpw_ebook_activity_name_ePubReader) }));
            helpPrompt.append("<br/>\t<a href=\"");
            helpPrompt.append(getString(R.string.kpw_ebook_about_eReader_infoLink));
            helpPrompt.append("\">");
            helpPrompt.append(getString(R.string.kpw_ebook_about_infoLabel));
            helpPrompt.append("</a><br/>\t<a href=\"");
            helpPrompt.append(getString(R.string.kpw_ebook_about_eReader_userGuideLink));
            helpPrompt.append("\">");
            helpPrompt.append(getString(R.string.kpw_ebook_about_userGuideLabel));
            helpPrompt.append("</a><br/>\t<a href=\"");
            helpPrompt.append(getString(R.string.kpw_ebook_about_eReader_setupLink));
            helpPrompt.append("\">");
            helpPrompt.append(getString(R.string.kpw_ebook_about_setupLabel));
            helpPrompt.append("</a><br/>\t<a href=\"");
            helpPrompt.append(getString(R.string.kpw_ebook_about_eReader_supportLink));
            helpPrompt.append("\">");
            helpPrompt.append(getString(R.string.kpw_ebook_about_supportLabel));
            helpPrompt.append("</a><br/>\t<a href=\"");
            helpPrompt.append(getString(R.string.kpw_ebook_about_videoLink));
            helpPrompt.append("\">");
            helpPrompt.append(getString(R.string.kpw_ebook_about_videoLabel));
            helpPrompt.append("</a>");
            aboutBox.setDescription(Html.fromHtml(helpPrompt.toString(), Html.FROM_HTML_MODE_LEGACY));
        }
    }

    @Override
    public final void reloadConfig()
    {
        if(isActive())
        {
            // While the view dock shows a message, only the resume callbacks run. Otherwise a load
            // is queued only when no configuration is held yet.
            if(getViewDock().getMCurrentState() != ViewState.MESSAGE)
            {
                if(this.loadedConfig == null)
                {
                    // Shows progress and resets the service handler before asking the service for
                    // the configuration of driveId. If the service is not bound yet, the progress
                    // stays and no task is queued.
                    ViewDock.showProgress(getViewDock(), null, 3);
                    getServiceHandler().reset();

                    EBookService service = (EBookService) getServiceHandler().getService(0);
                    if(service != null)
                    {
                        SettingsLoadCallback callback = new SettingsLoadCallback(this, (byte) 0);
                        service.enqueue(new ServiceTask3(service, this.driveId, callback, (byte) 1));
                    }
                }
            }
            else {
                dispatchResumeCallbacks();
            }
        }
    }

    @Override
    public final ExportResult loadBook(String updatePath)
    {
        SyncSettingsFragment service = (SyncSettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(2);
        return null;
    }

    @Override
    public final void notifyFailure(String description)
    {
        SyncSettingsFragment service = (SyncSettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(2);
    }

    @Override
    public final String resolveExportPath(String exportRoot, String fileName, String type)
    {
        // The export and path callbacks go to the sync page at index 2. Each falls back to null, 0
        // or nothing when that fragment does not exist.
        SyncSettingsFragment service = (SyncSettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(2);
        return service != null ? service.resolveExportPath(exportRoot, fileName, type) : null;
    }

    @Override
    public final void startExport(String payload, FilePickerDialog dialog, boolean isBook)
    {
        SyncSettingsFragment service = (SyncSettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(2);
        if(service != null) {
            service.startExport(payload, dialog, isBook);
        }
    }

    @Override
    public final int findPathIndex(String dialogClassName, String filePath)
    {
        SyncSettingsFragment service = (SyncSettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(2);
        return service != null ? service.findPathIndex(dialogClassName, filePath) : 0;
    }

    @Override
    public final void recordExport(String payload, String exportPath, String description)
    {
        SyncSettingsFragment service = (SyncSettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(2);
        if(service != null) {
            service.recordExport(payload, exportPath, description);
        }
    }

    @Override
    public final void onPathSelected(String dialogClassName, String savedPath)
    {
        SyncSettingsFragment fragment = (SyncSettingsFragment)((ActivityContext) getPagerAdapter()).getFragment(2);

        if(fragment != null) {
            fragment.onPathSelected(dialogClassName, savedPath);
        }
    }

    @Override
    public final void applySettings(Bundle data)
    {
        // Queues a task carrying driveId and the given bundle, with a callback back to this
        // activity. It returns early so the load error is shown only when no service is bound.
        EBookService service = (EBookService) getServiceHandler().getService(0);
        if(service != null)
        {
            int driveId = this.driveId;
            SettingsLoadCallback callback = new SettingsLoadCallback(this, (byte) 2);
            ServiceTask2 task = new ServiceTask2(service, driveId, data, callback, (byte) 0);
            service.enqueue(task);
            return;
        }

        showLoadError(R.string.kpw_util_activity_message_loadError, null);
    }

    /**
     * Compares loadedConfig[prefKey], normalized, with defaultsData[cvlKey], which comes from the
     * chosen font entry. When they differ, the entry's value is written to destData under prefKey,
     * even if that value is null. Example: loaded "fontBold" is "x" and the entry has no "bold",
     * so null is written. With a null defaultsData, the entry value is treated as null.
     */
    public final void copyStringChange(Bundle defaultsData, String prefKey, String cvlKey, Bundle destData)
    {
        String defaultCVL = this.loadedConfig.getString(prefKey);
        defaultCVL = WorkerParams.normalize(defaultCVL, true);

        String storedCVL = null;

        if(defaultsData != null) {
            storedCVL = defaultsData.getString(cvlKey);
        }

        // This is a null-safe inequality: two nulls count as equal, and null against a value
        // counts as a change.
        if((defaultCVL != null && !defaultCVL.equals(storedCVL)) || (storedCVL != null && !storedCVL.equals(defaultCVL))) {
            destData.putString(prefKey, storedCVL);
        }
    }

    /**
     * Normalizes both the loaded and the edited value and writes the edited one only when they
     * differ. It returns whether it wrote. loadedConfig and configData must both be non-null.
     */
    public final boolean copyStringIfChanged(Bundle destData, String cvlKey)
    {
        String oldCVL = this.loadedConfig.getString(cvlKey);
        oldCVL = WorkerParams.normalize(oldCVL, true);

        String newCvl = this.configData.getString(cvlKey);
        newCvl = WorkerParams.normalize(newCvl, true);

        if((oldCVL != null && !oldCVL.equals(newCvl)) || (newCvl != null && !newCvl.equals(oldCVL))) {
            destData.putString(cvlKey, newCvl);
            return true;
        }

        return false;
    }

    public final void copyIntChange(Bundle destData, String cvlKey)
    {
        // A missing key in loadedConfig reads as 0 through Bundle.getInt. A missing or unparseable
        // edited string also becomes 0, so loaded 5 against edited "abc" writes 0.
        int defaultValue = this.loadedConfig.getInt(cvlKey);

        int storedValue = 0;

        try {
            String storedCVL = this.configData.getString(cvlKey);
            storedValue = Integer.parseInt(storedCVL);
        }
        catch(Throwable e) { }

        if(defaultValue != storedValue) {
            // The changed value is written as an int, although configData holds it as a string.
            destData.putInt(cvlKey, storedValue);
        }
    }

    public final void setDefaultString(String cvlKey, String defaultValue)
    {
        // A missing loaded string is replaced by defaultValue before it is copied into configData.
        String result = this.loadedConfig.getString(cvlKey);
        if(result == null) {
            result = defaultValue;
        }

        this.configData.putString(cvlKey, result);
    }

    public final void setDefaultInt(int defaultValue, String cvlKey)
    {
        // Only a negative loaded value falls back to defaultValue. An absent key reads as 0 and is
        // kept. The result is stored as a string to match the rest of configData.
        int intValue = this.loadedConfig.getInt(cvlKey);
        if(intValue < 0) {
            intValue = defaultValue;
        }

        this.configData.putString(cvlKey, String.valueOf(intValue));
    }

    @Override
    public final Bundle getDefaultArguments()
    {
        // Builds a bundle of only the keys whose edited value differs from loadedConfig, using the
        // same types as loadedConfig: strings, ints, a string array and one float. It returns null
        // when nothing changed or when no configuration has been loaded.
        Bundle defaultsData = new Bundle();
        boolean overrideFont = false;

        if(this.loadedConfig != null)
        {
            copyStringIfChanged(defaultsData, "textAlign");
            copyStringIfChanged(defaultsData, "lineHeight");
            copyStringIfChanged(defaultsData, "margin");
            copyIntChange(defaultsData, "columns");
            copyStringIfChanged(defaultsData, "nightForeground");
            copyStringIfChanged(defaultsData, "nightBackground");
            overrideFont = copyStringIfChanged(defaultsData, "font");
            copyIntChange(defaultsData, "fontSize");

            String[] oldFontSizes = this.loadedConfig.getStringArray("fontSizes");

            String[] newFontSizes = this.configData.getStringArray("fontSizes");

            // The sizes count as changed when the old array is missing or the lengths differ;
            // otherwise they are compared entry by entry with areEqual. newFontSizes must be
            // non-null here.
            boolean fontSizesHaveChanged = oldFontSizes == null || oldFontSizes.length != newFontSizes.length;

            if(!fontSizesHaveChanged)
            {
                for(int i = 0, lengthB = newFontSizes.length; i<lengthB; i++)
                {
                    String newSize = newFontSizes[i];
                    if(!DocumentStorageUtils.areEqual(newSize, oldFontSizes[i])) {
                        fontSizesHaveChanged = true;
                        break;
                    }
                }
            }

            if(fontSizesHaveChanged) {
                defaultsData.putStringArray("fontSizes", newFontSizes);
            }

            String prefFontName;
            // When the font changed, its name is the normalized new value just written, which may
            // be null if the font was cleared. Otherwise the loaded name is used.
            if(overrideFont) {
                prefFontName = defaultsData.getString("font");
            }
            else
            {
                prefFontName = loadedConfig.getString("font");

                prefFontName = WorkerParams.normalize(prefFontName, true);
            }

            Bundle existingData = null;
            if(prefFontName != null)
            {
                // The first entry whose "name" equals the font supplies the face files and source.
                // fontEntries must be non-null whenever a name is present.
                for(Parcelable e : fontEntries)
                {
                    Bundle entry = (Bundle) e;

                    if(prefFontName.equals(entry.getString("name")))
                    {
                        existingData = entry;
                        break;
                    }
                }
            }

            // With no matching entry, each loaded face value is compared with null, so any face
            // that was set is written as null.
            copyStringChange(existingData, "fontBold", "bold", defaultsData);
            copyStringChange(existingData, "fontBoldItalic", "boldItalic", defaultsData);
            copyStringChange(existingData, "fontItalic", "italic", defaultsData);
            copyStringChange(existingData, "fontRegular", "regular", defaultsData);

            int oldSourceValue = loadedConfig.getInt("fontSource");
            int newSourceValue;
            if(existingData != null) {
                newSourceValue = existingData.getInt("source");
            }
            else {
                // No matching entry means source 0, written only if the loaded source differs.
                newSourceValue = 0;
            }

            if(oldSourceValue != newSourceValue) {
                defaultsData.putInt("fontSource", newSourceValue);
            }

            copyIntChange(defaultsData, "historyDepth");
            copyIntChange(defaultsData, "syncDepth");
            copyIntChange(defaultsData, "syncTimeout");

            float oldDriftValue = loadedConfig.getFloat("toleranceDrift");
            float newDriftValue = 0f;

            // toleranceDrift is the one float key. A missing or unparseable edited value becomes
            // 0f before the comparison.
            try
            {
                String stringValue = configData.getString("toleranceDrift");
                newDriftValue = Float.parseFloat(stringValue);
            }
            catch(Throwable e) { }

            if(oldDriftValue != newDriftValue) {
                defaultsData.putFloat("toleranceDrift", newDriftValue);
            }

            copyIntChange(defaultsData, "delayFlip");
            copyIntChange(defaultsData, "delayDoubleTap");
            copyIntChange(defaultsData, "maxOpen");
            copyIntChange(defaultsData, "styleCallDepth");

            copyStringIfChanged(defaultsData, "exportDirPath");

            copyIntChange(defaultsData, "defTextAction");

            // flags are compared last and, like the other int keys, written as an int parsed from
            // configData's string.
            copyIntChange(defaultsData, "flags");
        }

        // An empty diff becomes null, so callers can tell that there is nothing to apply.
        return defaultsData.isEmpty() ? null : defaultsData;
    }
}
