/*
 * Edits the metadata of one book or of several books at once. The loaded fields are held in
 * mMetadata, and pending edits are held in updatedMetadata, keyed by field name. Rows in
 * mPropContainer show these values. Every edit path (typed text, chosen list items, dates,
 * numbers, identifiers, cover) goes through buildUpdate, then discardUnchangedUpdate, then
 * refreshField, so updatedMetadata only holds real differences. With several books, each row gets
 * a checkbox: ticked fields are kept in mSelectedKeys, and only those are written. onStart binds
 * the EBookService, onResume loads the data, and saveMetadata sends the changes.
 */
package kpw.ebook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kpw.ebook.service.EBookService;
import kpw.util.view.SettingsRowView;
import kpw.util.view.ViewDock;

import unnamed.ArrayUtils;
import unnamed.BaseDialogFragment;
import unnamed.BaseFragment2;
import unnamed.BitmapLoadTask;
import unnamed.BookMetadataHelper;
import unnamed.BoundServiceConnection;
import unnamed.BundleEventListener;
import unnamed.BundleUtils;
import unnamed.DocumentStorageUtils;
import unnamed.StorageAccess;
import unnamed.ChoiceDialog;
import unnamed.ColourUtils;
import unnamed.CoverLoadCallback;
import unnamed.CustomSnackbar;
import unnamed.DialogHostFragment;
import unnamed.DialogRequest;
import unnamed.EBookServiceTask;
import unnamed.EditCallback;
import unnamed.EditFieldListener;
import unnamed.EditFragmentClickListener;
import unnamed.ErrorLogs;
import unnamed.ExportResult;
import unnamed.FilePickerDialog;
import unnamed.FilePickerDialogFragment;
import unnamed.FlagSet;
import unnamed.HostActivity;
import unnamed.HtmlValueCallback;
import unnamed.IdentifierDialog;
import unnamed.ItemListener;
import unnamed.KeyUtils;
import unnamed.ListResultListener;
import unnamed.ServiceTask3;
import unnamed.ListUtils;
import unnamed.LoadBooksRequest;
import unnamed.MetadataEditCallback;
import unnamed.MetadataRowListener;
import unnamed.MultiRoleHelper;
import unnamed.MultiTypeListener;
import unnamed.PagerState;
import unnamed.PickerCallback;
import unnamed.Preparable;
import unnamed.ReaderUtils;
import unnamed.ResultCallback;
import unnamed.ResultListener;
import unnamed.SaveMetadataTask;
import unnamed.SelectionCallback;
import unnamed.ServiceHelper;
import unnamed.ServiceIntent;
import unnamed.StatusCallback;
import unnamed.StringUtils2;
import unnamed.StringUtils3;
import unnamed.ValueListCallback;
import unnamed.ViewState;
import unnamed.WorkingDialog;

public class EBookEditFragment extends BaseFragment2 implements Preparable, BundleEventListener, ResultListener,
        ItemListener, StatusCallback, EditCallback, SelectionCallback, ListResultListener, ResultCallback {
    /**
     * Disabled together with every field row as soon as a save starts.
     */
    public Button mSaveButton;
    public LinearLayout mPropContainer;
    public View mProgressBar;
    public TextView mProgressMessage;

    public int mPendingRequests;
    /**
     * Set once a save has been sent to the service; onStop then finishes the activity instead of
     * leaving the screen open.
     */
    public boolean mFinishAfterSave;
    /**
     * Field definitions as loaded, keyed by field name; buildUpdate and discardUnchangedUpdate
     * read the datatype, format and original values from here.
     */
    public Bundle mMetadata;
    /**
     * Pending edits only, keyed by field name. A field equal to its loaded value is removed again,
     * so an empty bundle means nothing to save for a single book.
     */
    public Bundle updatedMetadata;
    /**
     * Fields ticked in multi-book mode; insertion order is kept, so saved bundles and update
     * options follow the order in which fields were first ticked.
     */
    public final LinkedHashMap mSelectedKeys = new LinkedHashMap<>();
    /**
     * Filled from saved state with the per-field update options as they were when the state was
     * saved.
     */
    public final LinkedHashMap mUpdateOptions = new LinkedHashMap<>();
    public ViewDock mViewDock;
    public ArrayList mMultiValuedPropNames;
    public ArrayList mPrimaryPropNames;
    public ArrayList mOptionalPropNames;
    public CancellationSignal mCancellationSignal;
    public Bundle mPendingBundle;
    public EditFieldListener mOnValueChangedListener;
    public static final String[] PROPERTY_KEYS = new String[] {
            "page", "pages", "filePath", "timestamp", "lastOpened", "downloaded" };
    public int mRequestId;
    public long[] bookIds;
    public int driveId = -1;
    public MultiTypeListener mHost;
    public Bundle mSavedBundle;
    public EditFieldListener mEditListener;

    /**
     * Lists the roots a file search may start from: with a bundle, its external-files directories
     * come first, followed by its accessible roots, each in the bundle's order. Without a bundle,
     * it falls back to the external storage directory, "/mnt", "/storage" and "/".
     */
    public static String[] getSearchRoots(Bundle bundle) {
        if (bundle != null) {
            ArrayList arrayList = new ArrayList<>();
            String[] strArr = bundle.getStringArray("externalFilesDirPaths");
            arrayList.addAll(ListUtils.listOf(Arrays.copyOf(strArr, strArr.length)));
            String[] strArr2 = bundle.getStringArray("accessibleRootPaths");
            arrayList.addAll(ListUtils.listOf(Arrays.copyOf(strArr2, strArr2.length)));
            return (String[]) arrayList.toArray(new String[0]);
        }
        return new String[]{Environment.getExternalStorageDirectory().getPath(), "/mnt", "/storage", "/"};
    }

    /**
     * Fills one row from a field bundle. asText shows trimmed text the user can edit; asHtml
     * renders the value as HTML; otherwise the value is shown as-is. A row that is not in the
     * container is skipped.
     */
    public final void populateRow(String key, Bundle bundle, boolean asText, boolean asHtml) {
        SettingsRowView row = getRow(key);
        if (row != null) {
            String trimmed = null;
            Bundle fieldBundle = null;
            if (bundle != null) {
                fieldBundle = bundle.getBundle(key);
            }
            // A supplied bundle only contributes the label; when it lacks this key, the current
            // field (pending edit first, else loaded) is turned into a display bundle instead.
            if (fieldBundle != null) {
                row.setLabel(fieldBundle.getString("displayName"));
            } else {
                Bundle query = new Bundle();
                query.putBundle(key, getFieldBundle(key));
                fieldBundle = BookMetadataHelper.buildMetadataBundle(requireActivity(), query, new String[]{key}, true, false)
                        .getBundle(key);
            }
            // Image-valued fields show only their image and skip all text handling.
            if (fieldBundle.containsKey("imageId")) {
                row.setImageValue(fieldBundle.getInt("imageId"));
                return;
            }
            // A raw value, when present, wins over the formatted value.
            String string = fieldBundle.getString(!fieldBundle.containsKey("valueRaw") ? "value" : "valueRaw");
            if (asText) {
                row.setError(null);
                if (string != null) {
                    // bounds of the text without leading and trailing whitespace
                    int start = 0;
                    int end = string.length() - 1;
                    boolean past = false;
                    while (start <= end) {
                        boolean isWhitespace = string.charAt(!past ? start : end) <= ' ';
                        if (!past) {
                            if (!isWhitespace) {
                                past = true;
                            } else {
                                start++;
                            }
                        } else {
                            if (!isWhitespace) {
                                break;
                            }
                            end--;
                        }
                    }
                    trimmed = StringUtils2.substring(end, 1, start, string);
                }
                // A null string leaves trimmed null, so the row is cleared rather than left with
                // stale text.
                row.setDynamicValue(trimmed);
                return;
            }
            // With the service bound, the HTML is handed to it and HtmlValueCallback fills the row
            // later; unbound, it is parsed locally in legacy mode straight away.
            if (asHtml && string != null) {
                EBookService service = (EBookService) getServiceHelper().getService(0);
                if (service != null) {
                    int driveId = this.driveId;
                    HtmlValueCallback callback = new HtmlValueCallback(this, row, string);
                    service.execute(new EBookServiceTask(service, driveId, string, callback));
                    return;
                }
                row.setTextValue(Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY),
                        TextView.BufferType.SPANNABLE);
                return;
            }
            row.setStaticValue(string);
        }
    }

    /**
     * Drops the pending edit for key when valuesEqual reports it equal to the loaded field, so
     * that re-entering the original value does not count as a change. A null bundle is ignored.
     */
    public final void discardUnchangedUpdate(Bundle bundle, String key) {
        if (bundle != null) {
            Bundle existingField = this.mMetadata;
            boolean unchanged = BookMetadataHelper.valuesEqual(existingField.getBundle(key), bundle);
            if (unchanged) {
                updatedMetadata.remove(key);
            }
        }
    }

    @Override
    public final View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the fixed part of the form in display order: cover, title, creator, subject,
        // series, series index, description. Rows for other fields are added and removed by
        // loadData.
        int fragmentLayout = kpw.ebook0.R.layout.kpw_ebook_internal_book_edit_fragment;
        View layout = inflater.inflate(fragmentLayout, container, false);
        String screenTitle = getString(kpw.ebook0.R.string.kpw_ebook_activity_name_eBookEdit);
        ReaderUtils.setActivityTitle(requireActivity(), screenTitle, false);

        View dockedRoot = layout.findViewById(kpw.ebook0.R.id.kpw_ebook_activity_eBookEdit_fragment);
        ViewDock fragmentDock = (ViewDock) dockedRoot;
        this.mViewDock = fragmentDock;
        // One shared listener serves every row in single-book mode; bindListener gives each row
        // its own listener in multi-book mode.
        this.mOnValueChangedListener = new EditFieldListener(this, (byte) 2);
        View propertiesContainer = fragmentDock.findViewById(kpw.ebook0.R.id.properties);
        this.mPropContainer = (LinearLayout) propertiesContainer;

        View progressRoot = mViewDock.findViewById(kpw.ebook0.R.id.progressBar);
        this.mProgressBar = progressRoot;
        View progressText = progressRoot.findViewById(kpw.ebook0.R.id.progressMessage);
        this.mProgressMessage = (TextView) progressText;

        View saveButtonView = mViewDock.findViewById(kpw.ebook0.R.id.saveButton);
        Button saveButton = (Button) saveButtonView;
        this.mSaveButton = saveButton;
        saveButton.setOnClickListener(new EditFragmentClickListener(this, (byte) 0));
        Button cancelButton = (Button) mViewDock.findViewById(kpw.ebook0.R.id.cancelButton);
        cancelButton.setOnClickListener(new EditFragmentClickListener(this, (byte) 1));

        View coverRow = LayoutInflater.from(getContext()).inflate(kpw.ebook0.R.layout.kpw_ebook_internal_setting_cover, null);
        SettingsRowView coverSettingsRow = (SettingsRowView) coverRow;
        mPropContainer.addView(coverSettingsRow);
        coverSettingsRow.setTag("cover");
        coverSettingsRow.setOnEditButtonClickListener(new EditFieldListener(this, (byte) 0));
        // Only in multi-book mode can the cover be ticked for writing to all books.
        if (isMultiBook()) {
            coverSettingsRow.setOnCheckBoxToggleListener(new EditFieldListener(this, (byte) 1));
        }
        coverSettingsRow.setOnValueChangedListener(mOnValueChangedListener);
        addNoEditRow(kpw.ebook0.R.string.kpw_ebook_activity_label_noTitle, "title");
        addListRow("creator");
        addListRow("subject");
        addSeriesRow("series");
        addDecimalRow("seriesIndex");
        addLongEditRow("description");
        return layout;
    }

    /**
     * Copies what is typed in the text rows into updatedMetadata; hasChanges and saveState call
     * this first so unsaved typing is not lost.
     */
    public final void commitFieldEdits() {
        trimAndCommit("title");
        trimAndCommit("series");
        trimAndCommit("seriesIndex");
        trimAndCommit("titleSort");
        ArrayList multiValuedField = mMultiValuedPropNames;
        int size = multiValuedField.size();
        int iteratorIndex = 0;
        while (iteratorIndex < size) {
            String fieldName = (String) multiValuedField.get(iteratorIndex);
            iteratorIndex++;
            Bundle fieldValues = mMetadata.getBundle(fieldName);
            String datatype = fieldValues.getString("datatype");
            String subFormat = fieldValues.getString("format");
            boolean multiValued = fieldValues.getBoolean("multiValued");
            // && binds tighter than ||, so a field's row text is read when it is either
            // single-valued with no format and not bool, or has the "series" format. HTML, rating
            // and multi-valued fields take their values from dialogs instead.
            if (subFormat == null && !multiValued && !"bool".equals(datatype) || "series".equals(subFormat)) {
                trimAndCommit(fieldName);
            }
        }
    }

    /**
     * Reads the row text and trims it the same way populateRow does. Empty text becomes null,
     * which clears the field's values. The result is stored and then dropped again if it matches
     * the loaded value.
     */
    public final void trimAndCommit(String key) {
        SettingsRowView row = getRow(key);
        if (row != null) {
            CharSequence rawInput = row.getStringValue();

            int start = 0;
            int end = rawInput.length() - 1;
            boolean past = false;
            while (start <= end) {
                boolean isWhitespace = rawInput.charAt(!past ? start : end) <= ' ';
                if (!past) {
                    if (!isWhitespace) {
                        past = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!isWhitespace) {
                        break;
                    }
                    end--;
                }
            }

            String trimmedText = rawInput.subSequence(start, end + 1).toString();
            // A blank row clears the field rather than storing an empty string.
            String[] newValues = trimmedText.length() > 0 ? new String[]{trimmedText} : null;

            Bundle updateBundle = buildUpdate(key, newValues);
            updatedMetadata.putBundle(key, updateBundle);

            discardUnchangedUpdate(updateBundle, key);
        }
    }

    @Override
    public final void onResult(String callbackId, WorkingDialog dialog) {
        EBookService service = (EBookService) getServiceHelper().getService(0);
        if (service != null) {
            int driveId = this.driveId;
            ValueListCallback callback = new ValueListCallback(this, new DialogRequest(callbackId, dialog));
            service.execute(new EBookServiceTask(service, driveId, callbackId, callback));
            return;
        }

        String message = getString(kpw.ebook0.R.string.kpw_util_activity_message_serviceNotBound);
        dialog.dismiss();
        ErrorLogs.logStackTrace(requireActivity(), message);
        BundleUtils.showSnackbar(CustomSnackbar.make(mViewDock, message));
    }

    /**
     * The flag is cleared first so a later onStop does not call finish a second time.
     */
    public final void finishEditing() {
        mFinishAfterSave = false;
        requireActivity().finish();
    }

    public final Bundle collectMultiValueOptions() {
        // Only ticked fields whose row shows its options are included, in the order they were
        // first ticked; a single-valued field has none, so its value replaces.
        Set<String> selectedKeys = (Set<String>) mSelectedKeys.keySet();
        Bundle options = new Bundle();
        for (String key : selectedKeys) {
            SettingsRowView row = getRow(key);
            if (row != null && row.radioGroup != null && row.radioGroup.getVisibility() == View.VISIBLE) {
                Integer option = row.getMultiValueUpdateOption();
                if (option != null) {
                    options.putInt(key, option.intValue());
                }
            }
        }
        return options;
    }

    /**
     * Ticking records the field; unticking removes it, so it is neither saved nor given an update
     * option.
     */
    public final void setSelected(String key, boolean selected) {
        if (selected) {
            mSelectedKeys.put(key, Boolean.TRUE);
        } else {
            mSelectedKeys.remove(key);
        }
    }

    @Override
    public final void onListRequested(String key, ChoiceDialog dialog, boolean dismissed) {
        if (!dismissed && !"language".equals(key)) {
            EBookService service = (EBookService) getServiceHelper().getService(0);
            if (service != null) {
                int driveId = this.driveId;
                ValueListCallback callback = new ValueListCallback(this, new DialogRequest(key, dialog));
                service.execute(new EBookServiceTask(service, driveId, key, callback));
                return;
            }
            String message = getString(kpw.ebook0.R.string.kpw_util_activity_message_serviceNotBound);
            dialog.dismiss();
            ErrorLogs.logStackTrace(requireActivity(), message);
            BundleUtils.showSnackbar(CustomSnackbar.make(mViewDock, message));
        }
    }

    @Override
    public final void notifyFailure(String urlLowercase) {
    }

    @Override
    public final void onError(String key) {
        setUpdatedValue(key, null, false);
        refreshField(key);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A fresh signal per start, because onStop cancels the previous one along with any cover
        // loads that still hold it.
        mCancellationSignal = new CancellationSignal();
        // Cleared so that loadData, called from onResume, runs a new load.
        mPendingBundle = null;
        getServiceHelper().bind();
    }

    @Override
    public final void onStop() {
        CancellationSignal signal = mCancellationSignal;
        if (signal != null) {
            signal.cancel();
        }
        mCancellationSignal = null;
        getServiceHelper().unbind();
        // A save sent before the fragment stopped ends the screen here, since the result can no
        // longer update it.
        if (mFinishAfterSave) {
            finishEditing();
        }
        super.onStop();
    }

    @Override
    public final void onResult(int selectedYear, int selectedMonth, int selectedDay, String requestCode) {
        List fieldDefaults = BookMetadataHelper.DEFAULTS;
        String formattedDate = new MessageFormat("{0,number,0000}-{1,number,00}-{2,number,00}", Locale.US)
                .format(
                        new Object[]{
                                selectedYear,
                                selectedMonth + 1,
                                selectedDay
                        }
                );

        setUpdatedValue(requestCode, formattedDate, false);
        refreshField(requestCode);
    }

    @Override
    public final void addListener(String key, ChoiceDialog dialog) {
    }

    @Override
    public final void addListenerWithFlag(String key, ChoiceDialog dialog, boolean dismissed) {
        onListRequested(key, dialog, dismissed);
    }

    @Override
    public final void onRequest(String request, PagerState state) {
    }

    @Override
    public final void onIntegerChosen(int rawValue, String fieldName) {
        String arg;
        if (rawValue > 0) {
            arg = String.valueOf(rawValue);
        } else {
            arg = null;
        }

        setUpdatedValue(fieldName, arg, false);
        refreshField(fieldName);
    }

    @Override
    public final void onBundleChanged(Bundle bundle, String eventType, boolean dismissed) {
        saveMetadata();
    }

    @Override
    public final void onBundleRead(Bundle bundle, String value, boolean pressed) {
        finishEditing();
    }

    @Override
    public final void onIdentifierEdited(String id, String oldValue) {
        DialogHostFragment identifierDialog = ReaderUtils.findFragmentByTag(getContext(), "kpw.ebook.view.IdentifierDialog");
        if (identifierDialog != null) {
            ((IdentifierDialog) identifierDialog).onIdentifierEdited(id, oldValue);
        }
    }

    @Override
    public final void onEvent(int eventId, String source, String key, String value) {
        if ("editIdentifierSelect".equals(source)) {
            DialogHostFragment identifierFragment = ReaderUtils.findFragmentByTag(getContext(), "kpw.ebook.view.IdentifierDialog");
            if (identifierFragment != null) {
                ((IdentifierDialog) identifierFragment).onItemUpdated(eventId, source, key, value);
            }
        } else if ("actionSelection".equals(source)) {
            // The cover is picked in the file picker (EditFieldListener), shown under its own tag.
            DialogHostFragment coverFragment = ReaderUtils.findFragmentByTag(getContext(), "kpw.util.view.FilePickerDialog");
            if (coverFragment != null) {
                ((FilePickerDialogFragment) coverFragment).onEvent(eventId, source, key, value);
            }
        } else {
            setUpdatedValue(source, key, false);
            refreshField(source);
        }
    }

    @Override
    public final void onValueSet(String key, String title) {
        setUpdatedValue(key, title, false);
        refreshField(key);
    }

    @Override
    public final void onDone() {
    }

    @Override
    public final ServiceHelper createHelper() {
        BoundServiceConnection[] eventBindings = {new ServiceIntent(this)};
        return new ServiceHelper(this, eventBindings);
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState == null) {
            Intent startIntent = requireActivity().getIntent();
            driveId = startIntent.getIntExtra("driveId", 1);
            bookIds = startIntent.getLongArrayExtra("bookIds");
        } else {
            driveId = savedInstanceState.getInt("driveId", 1);
            bookIds = savedInstanceState.getLongArray("bookIds");
            updatedMetadata = savedInstanceState.getBundle("updatedMetadata");
            String[] selectedKeys = savedInstanceState.getStringArray("selected");
            for (String chosenIdType : selectedKeys) {
                mSelectedKeys.put(chosenIdType, Boolean.TRUE);
            }

            Bundle savedOptions = savedInstanceState.getBundle("updateOptions");
            for (String optionKey : savedOptions.keySet()) {
                Integer optionValue = savedOptions.getInt(optionKey);
                mUpdateOptions.put(optionKey, optionValue);
            }
        }

        // Never leaves bookIds null; an empty array makes isMultiBook return true, since its
        // length is not 1.
        if (bookIds == null) {
            bookIds = new long[0];
        }
    }

    @Override
    public final void saveState(Bundle bundle) {
        bundle.putInt("driveId", driveId);
        bundle.putLongArray("bookIds", bookIds);
        if (mPendingBundle != null) {
            commitFieldEdits();
        }
        bundle.putBundle("updatedMetadata", updatedMetadata);
        bundle.putStringArray("selected", (String[]) mSelectedKeys.keySet().toArray(new String[0]));
        bundle.putBundle("updateOptions", collectMultiValueOptions());
    }

    /**
     * Stores a single value, or clears the field when value is null. When discardUnchanged is
     * false, the edit is dropped if it equals the loaded value; when true, it is always kept.
     */
    public final void setUpdatedValue(String key, String value, boolean discardUnchanged) {
        String[] values = null;
        if (value != null) {
            values = new String[] { value };
        }
        Bundle updated = buildUpdate(key, values);
        updatedMetadata.putBundle(key, updated);
        if (!discardUnchanged) {
            discardUnchangedUpdate(updated, key);
        }
    }

    /**
     * The cover edit is always kept, even if it matches the loaded value, and the cover row is
     * then redrawn from it.
     */
    public final void setCover(String coverPath) {
        setUpdatedValue("cover", coverPath, true);
        refreshCover(null);
    }

    /**
     * For a single book, any entry in updatedMetadata counts as a change. For several books, only
     * ticked fields count, whether or not their values changed. Before any load (updatedMetadata
     * null) it returns false.
     */
    public final boolean hasChanges() {
        if (updatedMetadata == null) {
            return false;
        }
        commitFieldEdits();
        boolean multiBook = isMultiBook();
        if (!multiBook) {
            if (!updatedMetadata.isEmpty()) {
                return true;
            }
        }
        return multiBook && !mSelectedKeys.isEmpty();
    }

    /**
     * The pending edit wins over the loaded field; returns null only when neither has the field.
     */
    public final Bundle getFieldBundle(String fieldName) {
        boolean hasChange = updatedMetadata.containsKey(fieldName);
        if (hasChange) {
            return updatedMetadata.getBundle(fieldName);
        }
        return mMetadata.getBundle(fieldName);
    }

    @Override
    public final String resolveExportPath(String key, String value, String extra) {
        return null;
    }

    /**
     * Reads the "value" string of each entry in the field's "values" array. Returns null when
     * there are no values or when the first entry has no string.
     */
    public final String[] getValues(String fieldName) {
        Bundle metadataField = getFieldBundle(fieldName);
        String[] updatedValues = null;

        if (metadataField != null) {
            Parcelable[] vTop = BundleUtils.getParcelableArray(metadataField, "values");
            if (vTop != null) {
                updatedValues = new String[vTop.length];
                for (int i = 0; i < vTop.length; i++) {
                    Bundle vBundle = (Bundle) vTop[i];
                    updatedValues[i] = vBundle.getString("value");
                }
            }
        }

        if (updatedValues != null && updatedValues[0] != null) {
            return (String[]) ArrayUtils.toList(updatedValues).toArray(new String[0]);
        }
        return null;
    }

    public final String getFirstValue(String fieldName) {
        String[] v = getValues(fieldName);
        String firstNonNull = null;
        if (v != null) {
            firstNonNull = v[0];
        }
        return firstNonNull;
    }

    /**
     * Rows are tagged with their field key, and separators with "sep:" plus the key, so both can
     * be found and removed by name.
     */
    public final SettingsRowView getRow(String rowTag) {
        View container = mPropContainer;
        return (SettingsRowView) container.findViewWithTag(rowTag);
    }

    public final View getSeparator(String fieldName) {
        View container = mPropContainer;
        return container.findViewWithTag("sep:" + fieldName);
    }

    /**
     * True for zero or several ids; false for exactly one, or for null before restoreState has
     * run.
     */
    public final boolean isMultiBook() {
        if (bookIds != null) {
            if (bookIds.length != 1) {
                return true;
            }
        }
        return false;
    }

    public final void addDecimalRow(String fieldName) {
        // series indexes (also of custom "#...Index" columns) are unsigned
        boolean isIndex = "seriesIndex".equals(fieldName)
                || StringUtils3.startsWithPrefix(fieldName, "#") && fieldName.endsWith("Index");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutRes = isIndex ? kpw.ebook0.R.layout.kpw_ebook_internal_setting_decimal_no_edit
                : kpw.ebook0.R.layout.kpw_ebook_internal_setting_signed_decimal_no_edit;
        View view = inflater.inflate(layoutRes, null);
        SettingsRowView rowView = (SettingsRowView) view;
        View separatorView = inflater.inflate(kpw.ebook0.R.layout.kpw_ebook_separator, mPropContainer, false);

        ViewGroup container = mPropContainer;
        container.addView(separatorView);
        separatorView.setTag("sep:" + fieldName);
        container = mPropContainer;
        container.addView(rowView);
        rowView.setTag(fieldName);
        bindListener(fieldName, rowView);
    }

    @Override
    public final void onIdentifiersChanged(String urlKey, List identif) {
        String[] identifArray = null;
        if (identif != null) {
            identifArray = (String[]) identif.toArray(new String[0]);
        }

        Bundle updated = buildUpdate("identifier", identifArray);
        updatedMetadata.putBundle("identifier", updated);

        discardUnchangedUpdate(updated, "identifier");
        refreshField("identifier");
    }

    public final void addEditRow(String fieldName) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View settingView = inflater.inflate(kpw.ebook0.R.layout.kpw_ebook_internal_setting_edit, null);
        SettingsRowView rowView = (SettingsRowView) settingView;

        View separatorView = inflater.inflate(kpw.ebook0.R.layout.kpw_ebook_separator, mPropContainer, false);
        ViewGroup parent = mPropContainer;
        parent.addView(separatorView);
        separatorView.setTag("sep:" + fieldName);

        parent = mPropContainer;
        parent.addView(rowView);
        rowView.setTag(fieldName);
        rowView.setOnEditButtonClickListener(new MetadataRowListener(this, fieldName, (byte) 1));
        bindListener(fieldName, rowView);
    }

    /**
     * Picks the display mode from the field's loaded definition. Single-valued plain or series
     * text, non-rating ints and floats are shown as editable trimmed text; HTML text is rendered
     * as HTML. Multi-valued text, other formatted text, bools and ratings are shown as-is. Unknown
     * datatypes leave the row untouched.
     */
    public final void populateByDatatype(Bundle bundle, String fieldKey) {
        Bundle metaBundle = mMetadata.getBundle(fieldKey);
        String datatype = metaBundle.getString("datatype");
        String format = metaBundle.getString("format");
        boolean multiValued = metaBundle.getBoolean("multiValued");

        if ("text".equals(datatype)) {
            boolean plainText = multiValued || format != null && !"html".equals(format) && !"series".equals(format);
            if (!plainText) {
                if ("html".equals(format)) {
                    populateRow(fieldKey, bundle, false, true);
                    return;
                }

                populateRow(fieldKey, bundle, true, false);
                return;
            }

            populateRow(fieldKey, bundle, false, false);
            return;
        }

        if ("bool".equals(datatype)) {
            populateRow(fieldKey, bundle, false, false);
            return;
        }

        if ("int".equals(datatype)) {
            boolean rating = "rating".equals(format);
            if (!rating) {
                populateRow(fieldKey, bundle, true, false);
                return;
            }

            populateRow(fieldKey, bundle, false, false);
            return;
        }

        if ("float".equals(datatype)) {
            populateRow(fieldKey, bundle, true, false);
        }
    }

    /**
     * Redraws one row from its current value. Multi-valued custom fields are dispatched by
     * datatype; the fixed fields use fixed modes. Unknown keys are ignored.
     */
    public final void refreshField(String key) {
        if (mMultiValuedPropNames.contains(key)) {
            populateByDatatype(null, key);
            return;
        }
        if ("title".equals(key)) {
            populateRow("title", null, true, false);
            return;
        }
        if ("creator".equals(key)) {
            refreshCreator(null);
            return;
        }
        if ("subject".equals(key)) {
            populateRow("subject", null, false, false);
            return;
        }
        if ("series".equals(key)) {
            populateRow("series", null, true, false);
            return;
        }
        if ("seriesIndex".equals(key)) {
            populateRow("seriesIndex", null, true, false);
            return;
        }
        if ("description".equals(key)) {
            populateRow("description", null, false, true);
            return;
        }
        if ("identifier".equals(key)) {
            populateRow("identifier", null, false, false);
            return;
        }
        if ("publisher".equals(key)) {
            populateRow("publisher", null, false, false);
            return;
        }
        if ("language".equals(key)) {
            populateRow("language", null, false, false);
            return;
        }
        if ("titleSort".equals(key)) {
            populateRow("titleSort", null, true, false);
            return;
        }
        if ("rating".equals(key)) {
            populateRow("rating", null, false, false);
            return;
        }
        if ("date".equals(key)) {
            populateRow("date", null, false, false);
        }
    }

    @Override
    public final void notifyItems(String type, List items) {
        boolean language = "language".equals(type);
        String[] noValues = null;

        ArrayList list;
        // Language items are kept with any repeats; for every other field, repeated names are
        // removed below.
        if (language) {
            if (items != null) {
                list = new ArrayList<>(items.size());
                for (Object itemObj : items) {
                    Bundle item = (Bundle) itemObj;
                    String value = item.containsKey("name")
                            ? item.getString("name")
                            : item.getString("label");
                    list.add(value);
                }
            } else {
                list = null;
            }
            if (list == null || list.isEmpty()) {
                list = null;
            }
        } else {
            ArrayList names;
            if (items != null) {
                names = new ArrayList<>(items.size());
                for (Object itemObj : items) {
                    Bundle item = (Bundle) itemObj;
                    String value = item.containsKey("name")
                            ? item.getString("name")
                            : item.getString("label");
                    names.add(value);
                }
            } else {
                names = null;
            }
            if (names == null || names.isEmpty()) {
                names = null;
            }

            if (names != null) {
                // drop duplicate names, keeping the first occurrence
                list = new ArrayList<>(names.size());
                for (Object nameObj : names) {
                    String item = (String) nameObj;
                    if (!list.contains(item)) {
                        list.add(item);
                    }
                }
            } else {
                list = null;
            }
        }

        Bundle updated = buildUpdate(type, list != null ? (String[]) list.toArray(new String[0]) : noValues);
        updatedMetadata.putBundle(type, updated);

        discardUnchangedUpdate(updated, type);
        refreshField(type);
    }

    /**
     * With several books, each row gets its own checkbox listener and a value listener bound to
     * this row and key. A single book shares one listener across all rows.
     */
    public final void bindListener(String rowTag, SettingsRowView row) {
        if (isMultiBook()) {
            row.setOnCheckBoxToggleListener(new MetadataRowListener(this, rowTag, (byte) 2));
            KeyUtils valueListener = new KeyUtils(0);
            valueListener.owner = this;
            valueListener.row = row;
            valueListener.key = rowTag;
            row.setOnValueChangedListener(valueListener);
            return;
        }
        row.setOnValueChangedListener(mOnValueChangedListener);
    }

    /**
     * Shows the load warning with its cause in the dock and tells the hosting EBookEdit, if
     * attached, that loading failed.
     */
    public final void showLoadError(Throwable t) {
        ViewDock viewDock = mViewDock;
        viewDock.showWarning(getString(kpw.ebook0.R.string.kpw_util_activity_message_loadError), t);
        MultiTypeListener ebookActivity = mHost;
        if (ebookActivity != null) {
            ((EBookEdit) ebookActivity.target).onLoadFailed();
        }
    }

    @Override
    public final void loadData() {
        if (isBound()) {
            ViewDock vd = mViewDock;
            if (vd.getMCurrentState() != ViewState.MESSAGE) {
                if (mPendingBundle == null) {
                    ViewDock.showProgress(mViewDock, null, 3);

                    ArrayList nameList = mOptionalPropNames;
                    if (nameList != null) {
                        for (Object obj : nameList) {
                            String key = (String) obj;
                            SettingsRowView row = getRow(key);
                            if (row != null) {
                                // Each row is removed together with its separator so the two
                                // stay paired; the load adds them again.
                                ReaderUtils.removeChildView(row, mPropContainer);
                                ReaderUtils.removeChildView(getSeparator(key), mPropContainer);
                            }
                        }
                    }

                    ArrayList multiValuedList = mMultiValuedPropNames;
                    if (multiValuedList != null) {
                        for (Object obj : multiValuedList) {
                            String fieldName = (String) obj;
                            SettingsRowView row = getRow(fieldName);
                            if (row != null) {
                                ReaderUtils.removeChildView(row, mPropContainer);
                                ReaderUtils.removeChildView(getSeparator(fieldName), mPropContainer);
                            }
                        }
                    }

                    getServiceHelper().begin();

                    EBookService service = (EBookService) getServiceHelper().getService(0);
                    if (service != null) {
                        int driveId = this.driveId;
                        Long bookId = null;
                        // A single book is loaded by its id; with several books, no id is passed.
                        if (!isMultiBook()) {
                            bookId = bookIds[0];
                        }
                        // The flag values select what the load returns and are passed through
                        // unchanged.
                        Integer flagValue = new FlagSet(2, 64, 32768).flags;
                        MetadataEditCallback callback = new MetadataEditCallback(this, (byte) 0);
                        service.execute(new LoadBooksRequest(service, driveId, bookId, null, flagValue, callback));
                    }
                }
            } else {
                MultiTypeListener check = mHost;
                if (check != null) {
                    ((EBookEdit) check.target).onLoadFailed();
                }
            }
        }
    }

    @Override
    public final ExportResult loadBook(String key) {
        return null;
    }

    @Override
    public final void recordExport(String exportId, String exportPath, String exportMediaUri) {
        setCover(exportPath);
    }

    /**
     * Shows a placeholder first, then loads the real image. With no cover edit, it loads the
     * stored cover of the single book. With a cleared cover, it loads with the cleared-cover
     * arguments. With a picked file, it loads that file in either mode. In multi-book mode, the
     * checkbox is ticked, and enabled, only while a cover value is set.
     */
    public final void refreshCover(Bundle bundle) {
        SettingsRowView row = getRow("cover");
        if (row != null) {
            if (bundle != null) {
                row.setLabel(bundle.getString("displayName"));
            }

            HostActivity ctx = requireHostActivity();
            String coverValue = getFirstValue("cover");
            boolean multiBook = isMultiBook();

            row.setImageValue(MultiRoleHelper.PLACEHOLDER_IMAGES[BookMetadataHelper.getCoverSizeIndex(ctx)]);

            if (multiBook) {
                CompoundButton checkBox = row.getMCheckBox();
                if (checkBox != null) {
                    boolean checkedState = coverValue != null;
                    setSelected("cover", checkedState);
                    checkBox.setChecked(checkedState);
                    ReaderUtils.setViewEnabled(checkBox, checkedState);
                }
            }

            EBookService service = (EBookService) getServiceHelper().getService(0);
            if (service != null) {
                // Stored covers are only loaded for a single book; in multi-book mode the
                // placeholder stays until a file is picked.
                if (!updatedMetadata.containsKey("cover")) {
                    if (!multiBook) {
                        int driveId = this.driveId;
                        long bookId = bookIds[0];
                        int coverSize = BookMetadataHelper.getCoverSizeIndex(ctx);
                        CancellationSignal signal = mCancellationSignal;
                        service.execute(new BitmapLoadTask(service, driveId, bookId, coverSize, Boolean.TRUE, false,
                                signal, new CoverLoadCallback(this)));
                    }
                } else if (coverValue == null) {
                    if (!multiBook) {
                        int driveId = this.driveId;
                        long bookId = bookIds[0];
                        int coverSize = BookMetadataHelper.getCoverSizeIndex(ctx);
                        CancellationSignal signal = mCancellationSignal;
                        service.execute(new BitmapLoadTask(service, driveId, bookId, coverSize, null, true,
                                signal, new CoverLoadCallback(this)));
                    }
                } else {
                    int coverSize = BookMetadataHelper.getCoverSizeIndex(ctx);
                    service.execute(new BitmapLoadTask(service, coverValue, coverSize, new CoverLoadCallback(this)));
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume; loadData itself skips the load while a result is pending.
        loadData();
    }

    /**
     * Falls back to the "no author" label when the creator row ends up empty.
     */
    public final void refreshCreator(Bundle bundle) {
        populateRow("creator", bundle, false, false);

        SettingsRowView creatorView = getRow("creator");
        if (creatorView.getStringValue().length() == 0) {
            creatorView.setStaticValue(getString(kpw.ebook0.R.string.kpw_ebook_activity_label_noAuthor));
        }
    }

    /**
     * Builds the pending update for a field. It reuses the field's existing update bundle
     * (changing it in place), or else makes a new definition copied from the loaded field. Each
     * value is trimmed, and blank ones are dropped. Example: {" a ", "  "} gives one entry "a". If
     * nothing is left, "values" is removed, which clears the field.
     */
    public final Bundle buildUpdate(String fieldKey, String[] values) {
        Bundle updateBundle = updatedMetadata.getBundle(fieldKey);
        if (updateBundle == null) {
            Bundle fieldBundle = mMetadata.getBundle(fieldKey);
            String datatype = fieldBundle.getString("datatype");
            updateBundle = BookMetadataHelper.createFieldDefinition(fieldKey, datatype, fieldBundle.getBoolean("multiValued"),
                    fieldBundle.getString("format"), fieldBundle.getString("displayName"), fieldBundle.getInt("flags"));
        }
        if (values == null) {
            updateBundle.remove("values");
            return updateBundle;
        }

        ArrayList options = new ArrayList<>();
        for (String rawValue : values) {
            int endIndex = rawValue.length() - 1;
            int startIndex = 0;
            boolean charAtEnd = false;

            while (startIndex <= endIndex) {
                int index = charAtEnd ? endIndex : startIndex;
                char ch = rawValue.charAt(index);
                boolean isWhitespace = ch <= 0x20;

                if (!charAtEnd) {
                    if (!isWhitespace) {
                        charAtEnd = true;
                        continue;
                    }
                    startIndex++;
                    continue;
                }

                if (!isWhitespace) {
                    break;
                }
                endIndex--;
            }

            String trimmedValue = rawValue.subSequence(startIndex, endIndex + 1).toString();
            if (trimmedValue.length() > 0) {
                Bundle valueBundle = new Bundle();
                valueBundle.putString("value", trimmedValue);
                options.add(valueBundle);
            }
        }

        if (!options.isEmpty()) {
            Bundle[] valuesArray = (Bundle[]) options.toArray(new Bundle[0]);
            updateBundle.putParcelableArray("values", valuesArray);
        } else {
            updateBundle.remove("values");
        }

        return updateBundle;
    }

    public final void addDefaultRow(String fieldKey) {
        LayoutInflater inflaterRef = LayoutInflater.from(getContext());
        View rowView = inflaterRef.inflate(kpw.ebook0.R.layout.kpw_ebook_internal_setting_edit, null);
        SettingsRowView settingsRowView = (SettingsRowView) rowView;

        View separatorView = inflaterRef.inflate(
                kpw.ebook0.R.layout.kpw_ebook_separator,
                mPropContainer,
                false
        );

        ViewGroup parentView = mPropContainer;
        parentView.addView(separatorView);
        separatorView.setTag("sep:" + fieldKey);

        parentView = mPropContainer;
        parentView.addView(settingsRowView);
        settingsRowView.setTag(fieldKey);
        settingsRowView.setOnEditButtonClickListener(new MetadataRowListener(this, fieldKey, (byte) 3));
        bindListener(fieldKey, settingsRowView);
    }

    @Override
    public final void prepare() {
        setCover(null);
    }

    /**
     * Opens a choice dialog with the field's current value preselected. For example, current "b"
     * in {"a","b"} selects index 1. No current value selects index 0, and a value not in the list
     * leaves -1, so nothing is selected. The field key goes with the request.
     */
    public final void showChoiceDialog(String removeTagFieldKey, String[] value, String[] currentArray) {
        String currentValue = getFirstValue(removeTagFieldKey);
        int idx = -1;

        if (currentValue == null) {
            idx = 0;
        }

        if (idx < 0) {
            int i = 0;
            while (i < currentArray.length) {
                if (DocumentStorageUtils.objectsEqual(currentValue, currentArray[i])) {
                    idx = i;
                    break;
                }
                i++;
            }
        }

        BaseDialogFragment dialog = ColourUtils.newChoiceDialog(currentArray, value, idx);
        dialog.returnResult = true;
        dialog.requestKey = removeTagFieldKey;

        dialog.showIn(requireActivity());
    }

    @Override
    public final void startExport(String action, FilePickerDialog singleTaskErrorCallback, boolean fromIntent) {
        if (!fromIntent && StorageAccess.isAvailable(requireActivity())) {
            EBookService service = (EBookService) getServiceHelper().getService(0);
            if (service != null) {
                Integer flags = new FlagSet(65536, 131072).flags;
                PickerCallback callback = new PickerCallback(this, singleTaskErrorCallback);
                service.execute(new ServiceTask3(service, flags, callback));
                return;
            }
            String message = getString(kpw.ebook0.R.string.kpw_util_activity_message_serviceNotBound);
            singleTaskErrorCallback.dismiss();
            ErrorLogs.logStackTrace(requireActivity(), message);
            BundleUtils.showSnackbar(CustomSnackbar.make(mViewDock, message));
        }
    }

    public final void addNoEditRow(int hintResId, String fieldName) {
        LayoutInflater inflaterRef = LayoutInflater.from(getContext());
        View rowView = inflaterRef.inflate(kpw.ebook0.R.layout.kpw_ebook_internal_setting_no_edit, null);
        SettingsRowView settingsRowView = (SettingsRowView) rowView;

        View separatorView = inflaterRef.inflate(
                kpw.ebook0.R.layout.kpw_ebook_separator,
                mPropContainer,
                false
        );

        ViewGroup parentView = mPropContainer;
        parentView.addView(separatorView);
        separatorView.setTag("sep:" + fieldName);

        parentView = mPropContainer;
        parentView.addView(settingsRowView);
        settingsRowView.setTag(fieldName);

        // A hint id of 0 or less means the row gets no hint.
        if (hintResId > 0) {
            settingsRowView.setHint(getString(hintResId));
        }

        bindListener(fieldName, settingsRowView);
    }

    public final void addLongEditRow(String fieldName) {
        LayoutInflater inflaterRef = LayoutInflater.from(getContext());
        View rowView = inflaterRef.inflate(kpw.ebook0.R.layout.kpw_ebook_internal_setting_long_edit, null);
        SettingsRowView settingsRowView = (SettingsRowView) rowView;

        View separatorView = inflaterRef.inflate(
                kpw.ebook0.R.layout.kpw_ebook_separator,
                mPropContainer,
                false
        );

        ViewGroup parentView = mPropContainer;
        parentView.addView(separatorView);
        separatorView.setTag("sep:" + fieldName);

        parentView = mPropContainer;
        parentView.addView(settingsRowView);
        settingsRowView.setTag(fieldName);
        settingsRowView.setOnEditButtonClickListener(new MetadataRowListener(this, fieldName, (byte) 5));
        bindListener(fieldName, settingsRowView);
    }

    public final void addSeriesRow(String fieldName) {
        LayoutInflater inflaterRef = LayoutInflater.from(getContext());
        View rowView = inflaterRef.inflate(kpw.ebook0.R.layout.kpw_ebook_internal_setting_edit, null);
        SettingsRowView settingsRowView = (SettingsRowView) rowView;

        View separatorView = inflaterRef.inflate(
                kpw.ebook0.R.layout.kpw_ebook_separator,
                mPropContainer,
                false
        );

        ViewGroup parentView = mPropContainer;
        parentView.addView(separatorView);
        separatorView.setTag("sep:" + fieldName);

        parentView = mPropContainer;
        parentView.addView(settingsRowView);
        settingsRowView.setTag(fieldName);
        settingsRowView.setOnEditButtonClickListener(new MetadataRowListener(this, fieldName, (byte) 7));
        bindListener(fieldName, settingsRowView);
    }

    public final void addListRow(String urlPart) {
        LayoutInflater inflaterRef = LayoutInflater.from(getContext());
        View rowView = inflaterRef.inflate(kpw.ebook0.R.layout.kpw_ebook_internal_setting_edit, null);
        SettingsRowView settingsRowView = (SettingsRowView) rowView;

        View separatorView = inflaterRef.inflate(
                kpw.ebook0.R.layout.kpw_ebook_separator,
                mPropContainer,
                false
        );

        ViewGroup parentView = mPropContainer;
        parentView.addView(separatorView);
        separatorView.setTag("sep:" + urlPart);

        parentView = mPropContainer;
        parentView.addView(settingsRowView);
        settingsRowView.setTag(urlPart);
        settingsRowView.setOnEditButtonClickListener(new MetadataRowListener(this, urlPart, (byte) 6));
        bindListener(urlPart, settingsRowView);

        // the update-mode options only make sense when several books are edited
        boolean multiMode = isMultiBook();
        View updateCore = settingsRowView.radioGroup;
        if (updateCore != null && settingsRowView.checkBox != null) {
            updateCore.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Locks every row and the save button, then sends the changes. With no changes it simply
     * finishes. If the service is unbound, it shows the load error and the rows stay locked.
     */
    public final void saveMetadata() {
        SettingsRowView coverRow = getRow("cover");
        if (coverRow != null) {
            coverRow.setEnabled(false);
        }

        ArrayList primaryFields = mPrimaryPropNames;
        for (Object nameObj : primaryFields) {
            SettingsRowView fieldRow = getRow((String) nameObj);
            if (fieldRow != null) {
                fieldRow.setEnabled(false);
            }
        }

        ArrayList optionalFields = mOptionalPropNames;
        for (Object nameObj : optionalFields) {
            SettingsRowView fieldRow = getRow((String) nameObj);
            if (fieldRow != null) {
                fieldRow.setEnabled(false);
            }
        }

        ArrayList multiFields = mMultiValuedPropNames;
        for (Object nameObj : multiFields) {
            SettingsRowView fieldRow = getRow((String) nameObj);
            if (fieldRow != null) {
                fieldRow.setEnabled(false);
            }
        }

        ReaderUtils.setButtonEnabled(mSaveButton, false);
        if (!hasChanges()) {
            finishEditing();
            return;
        }

        EBookService service = (EBookService) getServiceHelper().getService(0);
        if (service != null) {
            mFinishAfterSave = true;

            FlagSet flagSet = new FlagSet(1);

            String coverArg;
            // The cover is sent separately: an extra flag and its path are added, and it is taken
            // out of updatedMetadata so it is not also sent as a field bundle.
            if (updatedMetadata.containsKey("cover")) {
                flagSet.addFlags(2);
                coverArg = getFirstValue("cover");
                updatedMetadata.remove("cover");
            } else {
                coverArg = null;
            }

            int driveId = this.driveId;
            long[] bookIds = this.bookIds;
            int saveFlags = flagSet.flags;

            ArrayList bundleList = new ArrayList<>();
            if (!isMultiBook()) {
                // A single book sends every pending field edit.
                for (String updateKey : updatedMetadata.keySet()) {
                    bundleList.add(updatedMetadata.getBundle(updateKey));
                }
            } else {
                // only the fields whose checkbox is ticked are written to all books
                for (String fieldKey : (Set<String>) mSelectedKeys.keySet()) {
                    if (!"cover".equals(fieldKey)) {
                        if ((Boolean) mSelectedKeys.get(fieldKey)) {
                            // getFieldBundle falls back to the loaded value, so a ticked but
                            // unedited field still writes its current value to every book.
                            bundleList.add(getFieldBundle(fieldKey));
                        }
                    }
                }
            }

            Bundle[] bundles = (Bundle[]) bundleList.toArray(new Bundle[0]);
            long[] currentIds = this.bookIds;
            // Update options are sent only when there is more than one book; otherwise null.
            Bundle updateOptions = currentIds != null && currentIds.length > 1 ? collectMultiValueOptions() : null;
            MetadataEditCallback saveCallback = new MetadataEditCallback(this, (byte) 1);
            service.execute(new SaveMetadataTask(service, driveId, bookIds, saveFlags, bundles, updateOptions, coverArg,
                    saveCallback));
            return;
        }
        showLoadError(null);
    }
}
