/*
 * Provides a two-list picker view with a pane of available choices and a pane of chosen values,
 * each a RecyclerView driven by a SlushBucketAdapter. Buttons move the checked item between the
 * lists, reorder or remove chosen items, and an entry bar has its own add button. Each item is a
 * Bundle with a "name" and an optional "label". Each list is paired with two maps, one keyed by
 * name and one by display name (lower-cased unless caseSensitive), which insertItem and the
 * removal steps keep in step with the adapter's list. Mutating methods clear checks, pass false to
 * the refresh helpers, edit lists and maps, re-select by clamped index, then call the update*Pane
 * methods.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;

import kpw.ebook0.R;

import unnamed.BaseAttributeView;
import unnamed.BundleUtils;
import unnamed.FourArgRunnable;
import unnamed.IntHolder;
import unnamed.ListSorter;
import unnamed.MainThread;
import unnamed.ReaderUtils;
import unnamed.SlushBucketAdapter;
import unnamed.SlushBucketCheckListener;
import unnamed.SlushBucketClickListener;
import unnamed.SlushBucketComparator;
import unnamed.SlushBucketItem;
import unnamed.SlushBucketRefresher;
import unnamed.StyleableIds;
import unnamed.TextWatcherDispatcher;
import unnamed.ThreeArgRunnable;
import unnamed.TwoArgRunnable;

public final class SlushBucket extends BaseAttributeView {

    /**
     * Value 0 of caseOverride; setMCaseOverride also falls back to it for any value outside 0..2.
     */
    public static final int NO_OVERRIDE = 0;

    public boolean showAdd;
    /**
     * Kept within 0..2 by setMCaseOverride; setBundleLabel relabels every bundle when it is 2, and
     * only bundles flagged "isAdded" when it is 0.
     */
    public int caseOverride;
    /**
     * Gates the choose, up, down, remove and add buttons; the constructor never sets it, so it
     * stays false until setEnabled or a state restore changes it.
     */
    public boolean enabled;
    public boolean showChoices;
    /**
     * Choice bundles keyed by their "name"; addChoices uses it to skip a name already offered, and
     * addChosen uses it to find a choice to move over.
     */
    public final LinkedHashMap choicesByName;
    public final LinkedHashMap chosenByName;
    /**
     * Choice bundles keyed by display name, lower-cased with Locale.ROOT unless caseSensitive;
     * insertItem keeps the first bundle stored under a key, so a later duplicate does not replace
     * it.
     */
    public final LinkedHashMap choicesByLowerName;
    public final LinkedHashMap chosenByLowerName;
    public final ArrayList choices;
    public final ArrayList chosen;

    public boolean matchAddToName;
    public boolean caseSensitive;

    public final View availablePane;
    public final RecyclerView choicesListView;
    public final SlushBucketAdapter choicesAdapter;
    public final ImageButton chooseButton;
    public final TextView valuesLabel;
    public final RecyclerView chosenListView;
    public final SlushBucketAdapter chosenAdapter;
    public final ImageButton upButton;
    public final ImageButton downButton;
    public final ImageButton removeButton;
    public final View addItemsBar;
    public final EditText addItemEntry;
    public final ImageButton addButton;

    public SlushBucket(Context context) {
        this(context, null);
    }

    public SlushBucket(Context context, AttributeSet attrs) {
        // A null context fails here, before any attribute is read or any view is inflated.
        super(Objects.requireNonNull(context), attrs);
        this.attrs = attrs;

        showChoices = true;

        choicesByName = new LinkedHashMap();
        chosenByName = new LinkedHashMap();
        choicesByLowerName = new LinkedHashMap();
        chosenByLowerName = new LinkedHashMap();
        choices = new ArrayList();
        chosen = new ArrayList();

        // Without attributes, ta stays null and each flag below takes its default value instead.
        TypedArray ta = attrs != null ? getContext().obtainStyledAttributes(attrs, StyleableIds.STYLEABLE_ATTRS_L) : null;

        // The views do not exist yet; the panes are updated at the end of the constructor.
        showChoices = ta != null ? ta.getBoolean(4, true) : true;
        showAdd = ta != null ? ta.getBoolean(3, false) : false;
        matchAddToName = ta != null ? ta.getBoolean(2, false) : false;
        caseSensitive = ta != null ? ta.getBoolean(1, false) : false;
        setMCaseOverride(ta != null ? ta.getInt(0, NO_OVERRIDE) : NO_OVERRIDE);

        // The TypedArray is recycled before inflation because every attribute value has already
        // been copied into a field.
        BaseAttributeView.recycleAttributes(ta);

        // Inflates into this view, so the findViewById calls below resolve children of this
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.kpw_util_internal_slush_bucket, this, true);

        View v = findViewById(R.id.availablePane);
        availablePane = v;
        v = findViewById(R.id.choices);
        choicesListView = (RecyclerView) v;

        choicesListView.setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getContext()), 6));
        choicesListView.setMEmptyView(findViewById(R.id.noChoices));
        choicesListView.setResolveListPositionHandler(new SlushBucketItem(this, (byte) 0));
        // The choices adapter is built over the choices list; both panes get their own check
        // listener, item handler and click listeners, built with distinct byte tags.
        choicesAdapter = new SlushBucketAdapter(this, choicesListView, choices, new SlushBucketCheckListener(this, (byte) 0));
        choicesListView.setAdapter(choicesAdapter);

        v = findViewById(R.id.chooseButton);
        chooseButton = (ImageButton) v;
        chooseButton.setOnClickListener(new SlushBucketClickListener(this, (byte) 1));

        v = findViewById(R.id.valuesLabel);
        valuesLabel = (TextView) v;

        v = findViewById(R.id.chosen);
        chosenListView = (RecyclerView) v;
        chosenListView.setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getContext()), 6));
        chosenListView.setMEmptyView(findViewById(R.id.noChosen));
        chosenListView.setResolveListPositionHandler(new SlushBucketItem(this, (byte) 1));
        chosenAdapter = new SlushBucketAdapter(this, chosenListView, chosen, new SlushBucketCheckListener(this, (byte) 1));
        chosenListView.setAdapter(chosenAdapter);

        v = findViewById(R.id.upButton);
        upButton = (ImageButton) v;
        upButton.setOnClickListener(new SlushBucketClickListener(this, (byte) 3));

        v = findViewById(R.id.downButton);
        downButton = (ImageButton) v;
        downButton.setOnClickListener(new SlushBucketClickListener(this, (byte) 4));

        v = findViewById(R.id.removeButton);
        removeButton = (ImageButton) v;
        removeButton.setOnClickListener(new SlushBucketClickListener(this, (byte) 0));
        v = findViewById(R.id.addItemsBar);
        addItemsBar = v;
        v = addItemsBar.findViewById(R.id.addItemEntry);
        addItemEntry = (EditText) v;
        addItemEntry.addTextChangedListener(new TextWatcherDispatcher(this, (byte) 6));
        v = addItemsBar.findViewById(R.id.addButton);
        addButton = (ImageButton) v;
        addButton.setOnClickListener(new SlushBucketClickListener(this, (byte) 2));

        // These calls apply the flags read from the attributes to the now-inflated panes and the
        // add bar.
        updateChoicesPane();
        updateChosenPane();
        updateAddBar();
    }

    /**
     * Checks the item at position, lowering it to the last index when it is past the end. For
     * example, with 3 items, a position of 5 checks index 2. An empty adapter is left untouched.
     */
    public static void selectClamped(int position, SlushBucketAdapter adapter, RecyclerView recyclerView) {
        int size = adapter.getItemCount();

        if (size > 0) {
            size--;
            if (position > size) {
                position = size;
            }
            adapter.setItemChecked(position, true, recyclerView);
        }
    }

    /**
     * Copies each Bundle with the Bundle copy constructor, so both the returned list and its
     * bundles are new objects sized to the input.
     */
    public static ArrayList copyBundles(ArrayList bundles) {
        ArrayList copyBundles = new ArrayList(bundles.size());
        for (Object bundle : bundles) {
            Bundle tmp = (Bundle) bundle;
            Bundle copy = new Bundle(tmp);
            copyBundles.add(copy);
        }
        return copyBundles;
    }

    /**
     * Returns "label" unless it is null or empty, then "name", then "". For example, a label of ""
     * and a name of "Fiction" yield "Fiction". The result also serves as the key for the
     * lower-name maps.
     */
    public static String getDisplayName(Bundle bundle) {
        String label = bundle.getString("label");
        if (label == null || label.length() == 0) {
            label = bundle.getString("name");
            if (label == null) {
                label = "";
            }
        }
        return label;
    }

    /**
     * Called with the index the choices list reports as checked; a negative index disables the
     * choose button.
     */
    public static final void onChoiceCheckChanged(SlushBucket bucket, int checkedIndex) {
        bucket.setChooseButtonEnabled(checkedIndex);
    }

    /**
     * Updates all three chosen-pane buttons together, because each one depends on the same checked
     * index.
     */
    public static final void onChosenCheckChanged(SlushBucket bucket, int checkedIndex) {
        bucket.setUpButtonEnabled(checkedIndex);
        bucket.setDownButtonEnabled(checkedIndex);
        bucket.setRemoveButtonEnabled(checkedIndex);
    }

    private final void setChooseButtonEnabled(int checkedIndex) {
        // A negative index means nothing is checked, so the button is disabled regardless of
        // enabled.
        boolean enabled = this.enabled && checkedIndex >= 0;
        ReaderUtils.setImageButtonEnabled(chooseButton, enabled);
    }

    /**
     * Passing true recomputes the empty-view visibility; passing false turns off change
     * notification on the list view before a batch of edits.
     */
    private final void setChoicesRefresh(boolean visible) {
        if (visible) {
            choicesListView.updateEmptyViewVisibility();
        } else {
            choicesListView.setNotifyOnChange(false);
        }
    }

    private final void setChosenRefresh(boolean visible) {
        if (visible) {
            chosenListView.updateEmptyViewVisibility();
        } else {
            chosenListView.setNotifyOnChange(false);
        }
    }

    /**
     * Returns null rather than an empty list; when items exist it returns the live field, not a
     * copy.
     */
    public final ArrayList<Bundle> getChoices() {
        ArrayList choices = this.choices;
        return choices.isEmpty() ? null : choices;
    }

    public final ArrayList<Bundle> getChosen() {
        ArrayList chosen = this.chosen;
        return chosen.isEmpty() ? null : chosen;
    }

    public final void refreshChooseButton() {
        int check = choicesAdapter.findCheckedIndex();
        setChooseButtonEnabled(check);
    }

    private final void setUpButtonEnabled(int checkedIndex) {
        // Index 0 is already at the top, so moving up needs an index of at least 1.
        boolean enabled = this.enabled && checkedIndex > 0;
        ReaderUtils.setImageButtonEnabled(upButton, enabled);
    }

    private final void setDownButtonEnabled(int checkedIndex) {
        // Disabled on the last row. For example, with 4 chosen items, index 2 enables the button
        // and index 3 disables it.
        boolean enabled = this.enabled && checkedIndex >= 0 && checkedIndex < chosenAdapter.getItemCount() - 1;
        ReaderUtils.setImageButtonEnabled(downButton, enabled);
    }

    private final void setRemoveButtonEnabled(int checkedIndex) {
        boolean enabled = this.enabled && checkedIndex >= 0;
        ReaderUtils.setImageButtonEnabled(removeButton, enabled);
    }

    /**
     * With clear, only the chosen side is emptied first; choices are kept. Unlike addChoices,
     * incoming names are not checked against chosenByName, so duplicates are appended.
     */
    public final void addChosen(ArrayList list, boolean clear) {
        if (clear) {
            chosenByName.clear();
            chosenByLowerName.clear();
            ArrayList items = chosenAdapter.bundles;
            if (items != null) {
                items.clear();
            }
        }
        if (list != null) {
            for (Object item : list) {
                Bundle bundle = (Bundle) item;
                String name = bundle.getString("name");
                // An item already offered as a choice moves over to the chosen list.
                if (choicesByName.containsKey(name)) {
                    // The stored choice bundle replaces the incoming one, so the exact object that
                    // was offered moves, and its display key is rebuilt from that bundle.
                    bundle = (Bundle) choicesByName.get(name);
                    String choiceName = bundle.getString("name");
                    String key = getDisplayName(bundle);
                    if (!this.caseSensitive) {
                        key = key.toLowerCase(Locale.ROOT);
                    }
                    choicesByName.remove(choiceName);
                    choicesByLowerName.remove(key);
                    ArrayList items = choicesAdapter.bundles;
                    if (items != null) {
                        items.remove(bundle);
                    }
                }
                insertItem(bundle, -1, chosenAdapter, chosenByName, chosenByLowerName);
            }
        }
    }

    /**
     * Reads the current check from the chosen adapter and feeds it to the same enable rules the
     * check listener uses.
     */
    public final void updateChosenButtons() {
        int checkedIndex = chosenAdapter.findCheckedIndex();
        setUpButtonEnabled(checkedIndex);
        setDownButtonEnabled(checkedIndex);
        setRemoveButtonEnabled(checkedIndex);
    }

    public final int getMCaseOverride() {
        return caseOverride;
    }

    public final boolean getMCaseSensitive() {
        return caseSensitive;
    }

    public final boolean getMMatchAddToName() {
        return matchAddToName;
    }

    public final boolean getMShowAdd() {
        return showAdd;
    }

    public final boolean getMShowChoices() {
        return showChoices;
    }

    /**
     * Moves the checked chosen item by delta rows and keeps it checked. It does nothing if no item
     * is checked or if the target falls outside 0..count-1.
     */
    public final void moveChosen(int delta) {
        int checkedIndex = chosenAdapter.findCheckedIndex();

        if (checkedIndex >= 0) {
            int index2 = checkedIndex + delta;
            if (index2 <= chosenAdapter.getItemCount() - 1 && index2 >= 0) {
                Bundle bundle = chosenAdapter.getBundle(checkedIndex);
                clearChosenSelection();
                setChosenRefresh(false);
                String name = bundle.getString("name");
                String key = getDisplayName(bundle);
                if (!this.caseSensitive) {
                    key = key.toLowerCase(Locale.ROOT);
                }
                // The item is removed before it is reinserted at index2 in the shrunk list, so it
                // ends up at index2. For example, [A,B,C] with C checked and delta -1 becomes
                // [A,C,B].
                chosenByName.remove(name);
                chosenByLowerName.remove(key);
                ArrayList items = chosenAdapter.bundles;
                if (items != null) {
                    items.remove(bundle);
                }
                insertItem(bundle, index2, chosenAdapter, chosenByName, chosenByLowerName);
                selectChosen(index2);
                updateChosenPane();
            }
        }
    }

    /**
     * Moves the checked choice to the end of the chosen list, then checks that new last row and
     * the choice that now sits at the old position.
     */
    public final void addSelectedChoice() {
        int checkedIndex = choicesAdapter.findCheckedIndex();
        if (checkedIndex >= 0) {
            Bundle bundle = choicesAdapter.getBundle(checkedIndex);
            int checked = choicesAdapter.findCheckedIndex();
            if (checked >= 0) {
                choicesAdapter.setItemChecked(checked, false, null);
            }

            // Both checks are cleared before the lists change, so no stale index stays checked
            // across the removal.
            clearChosenSelection();

            setChoicesRefresh(false);
            setChosenRefresh(false);

            String name = bundle.getString("name");
            String key = getDisplayName(bundle);
            if (!this.caseSensitive) {
                key = key.toLowerCase(Locale.ROOT);
            }

            choicesByName.remove(name);
            choicesByLowerName.remove(key);
            ArrayList items = choicesAdapter.bundles;
            if (items != null) {
                items.remove(bundle);
            }
            // Clamping means that removing the last choice checks the new last one; removing from
            // the middle checks the item that moved up into its place.
            selectChoice(checkedIndex);

            insertItem(bundle, -1, chosenAdapter, chosenByName, chosenByLowerName);
            selectChosen(chosenAdapter.getItemCount() - 1);
            updateChoicesPane();
            updateChosenPane();
        }
    }

    /**
     * Mirror of addSelectedChoice: the checked chosen item is appended to the choices, becomes the
     * checked choice, and the chosen row at the same position, clamped, is checked next.
     */
    public final void removeSelectedChosen() {
        int checked = chosenAdapter.findCheckedIndex();
        if (checked >= 0) {
            Bundle item = chosenAdapter.getBundle(checked);
            clearChosenSelection();
            int checkedIndex = choicesAdapter.findCheckedIndex();
            if (checkedIndex >= 0) {
                choicesAdapter.setItemChecked(checkedIndex, false, null);
            }
            setChoicesRefresh(false);
            setChosenRefresh(false);
            String name = item.getString("name");
            String key = getDisplayName(item);
            if (!this.caseSensitive) {
                key = key.toLowerCase(Locale.ROOT);
            }
            chosenByName.remove(name);
            chosenByLowerName.remove(key);
            ArrayList items = chosenAdapter.bundles;
            if (items != null) {
                items.remove(item);
            }
            selectChosen(checked);
            insertItem(item, -1, choicesAdapter, choicesByName, choicesByLowerName);
            selectChoice(choicesAdapter.getItemCount() - 1);
            updateChoicesPane();
            updateChosenPane();
        }
    }

    public final void setBundleLabel(Bundle bundle, String displayName) {
        // With override 2 every bundle is relabelled; with override 0 only bundles flagged
        // "isAdded" are. The name is rewritten only when no "label" key exists.
        if (this.caseOverride == 2 || (this.caseOverride == 0) && bundle.getBoolean("isAdded")) {
            if (bundle.containsKey("label")) {
                bundle.putString("label", displayName);
            } else {
                bundle.putString("name", displayName);
            }
        }
    }

    public final void clearChosenSelection() {
        int checkedIndex = chosenAdapter.findCheckedIndex();
        if (checkedIndex >= 0) {
            chosenAdapter.setItemChecked(checkedIndex, false, null);
        }
    }

    /**
     * Adds item to the adapter's list and registers it in both maps. The display key is
     * lower-cased unless caseSensitive, so "Fiction" and "FICTION" share the key "fiction". In
     * byName a later bundle with the same name replaces the earlier one.
     */
    public final void insertItem(
            Bundle item,
            int position,
            SlushBucketAdapter adapter,
            LinkedHashMap byName,
            LinkedHashMap byLowerName) {
        String bundleName = item.getString("name");
        String displayName = getDisplayName(item);
        if (!caseSensitive) {
            displayName = displayName.toLowerCase(Locale.ROOT);
        }
        // A negative position appends the item.
        if (position >= 0) {
            ArrayList items = adapter.bundles;
            if (items != null) {
                items.add(position, item);
            }
        } else {
            ArrayList items = adapter.bundles;
            if (items != null) {
                items.add(item);
            }
        }
        byName.put(bundleName, item);
        if (!byLowerName.containsKey(displayName)) {
            byLowerName.put(displayName, item);
        }
    }

    /**
     * Checks a choice by index, clamped to the last row; nothing happens when there are no
     * choices.
     */
    public final void selectChoice(int checkedIndex) {
        selectClamped(checkedIndex, choicesAdapter, choicesListView);
    }

    public final void selectChosen(int checkedIndex) {
        selectClamped(checkedIndex, chosenAdapter, chosenListView);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // Assumes the Parcelable is the Bundle that onSaveInstanceState returned.
        Bundle bundle = (Bundle) parcelable;
        ArrayList bundles = BundleUtils.getParcelableList(bundle, "choices");
        ArrayList copyChosen = BundleUtils.getParcelableList(bundle, "chosen");
        enabled = bundle.getBoolean("enabled");
        // These setters refresh the pane or the add bar only when the restored flag differs from
        // the current one.
        setMShowChoices(bundle.getBoolean("showChoices")); // refresh
        setMShowAdd(bundle.getBoolean("showAdd")); // refresh
        matchAddToName = bundle.getBoolean("matchAddToName");
        caseSensitive = bundle.getBoolean("caseSensitive");
        setMCaseOverride(bundle.getInt("caseOverride"));
        // The lists are cleared before the entry text is set, because clearAll also empties the
        // add entry.
        clearAll(false);
        addItemEntry.setText(bundle.getString("addEntry"));
        // Choices go in before chosen items, so a chosen name that is also a choice moves that
        // choice bundle across instead of leaving it in both lists.
        addChoices(bundles, false);
        addChosen(copyChosen, false);
        int checkedIndex = choicesAdapter.findCheckedIndex();
        int chosenIndex = chosenAdapter.findCheckedIndex();
        if (checkedIndex >= 0) {
            selectChoice(checkedIndex);
        }
        if (chosenIndex >= 0) {
            selectChosen(chosenIndex);
        }

        updateChoicesPane();
        updateChosenPane();
        updateAddBar();
        super.onRestoreInstanceState(parcelable);
        return;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // The superclass state is treated as a Bundle, and this view's keys are added to it.
        Bundle bundle = (Bundle) super.onSaveInstanceState();

        // The live lists are stored as they are, and onRestoreInstanceState reads them back under
        // the same keys.
        bundle.putParcelableArrayList("choices", choices);
        bundle.putParcelableArrayList("chosen", chosen);
        bundle.putBoolean("showAdd", showAdd);
        bundle.putBoolean("matchAddToName", matchAddToName);
        bundle.putBoolean("caseSensitive", caseSensitive);
        bundle.putBoolean("showChoices", showChoices);
        bundle.putInt("caseOverride", caseOverride);
        bundle.putString("addEntry", addItemEntry.getText().toString());
        bundle.putBoolean("enabled", enabled);
        return bundle;
    }

    public final void updateAddBar() {
        addItemsBar.setVisibility(showAdd ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the pane when showChoices is false and then skips the sort. Otherwise, it re-sorts the
     * choices with SlushBucketComparator, restores the check, refreshes the empty view and posts a
     * refresher to the main thread.
     */
    public final void updateChoicesPane() {
        availablePane.setVisibility(showChoices ? View.VISIBLE : View.GONE);
        if (showChoices) {
            int checkedIndex = choicesAdapter.findCheckedIndex();
            Bundle selected;
            if (checkedIndex >= 0) {
                selected = choicesAdapter.getBundle(checkedIndex);
            } else {
                selected = null;
            }
            if (choicesAdapter.getItemCount() > 0) {
                SlushBucketComparator comparator = new SlushBucketComparator(this);
                ArrayList items = choicesAdapter.bundles;
                if (items != null) {
                    ListSorter.sort(items, comparator);
                }
            }
            // Keep the previously selected choice selected after sorting.
            if (selected != null) {
                selectChoice(choicesAdapter.indexOfBundle(selected));
            }
            setChoicesRefresh(true);
            MainThread.handler.post(new SlushBucketRefresher(this, (byte) 0));
        }
    }

    public final void updateChosenPane() {
        // The label text switches with showChoices, so the chosen pane is labelled differently
        // when it stands alone.
        valuesLabel.setText(showChoices ? R.string.kpw_util_view_label_selected : R.string.kpw_util_view_label_values);
        setChosenRefresh(true);
        MainThread.handler.post(new SlushBucketRefresher(this, (byte) 1));
    }

    /**
     * When attempts is 1 or less, this replaces both lists at once. For example, attempts 3 leaves
     * remaining at 2, which is above 0, so a runnable holding the lists and that counter is posted
     * to the main thread instead.
     */
    public final void restoreItems(ArrayList choiceList, ArrayList chosenList, int attempts) {
        IntHolder remaining = new IntHolder();
        // With more than one attempt left, the work is posted to the main thread instead.
        if ((remaining.value = attempts - 1) > 0) {
            MainThread.handler.post(new FourArgRunnable(this, choiceList, chosenList, remaining, (byte) 4));
            return;
        }
        clearAll(false);
        addChoices(choiceList, false);
        addChosen(chosenList, false);
        updateChoicesPane();
        updateChosenPane();
    }

    /**
     * Replaces all choices, with change notification turned off while the list is rebuilt and the
     * empty view refreshed afterwards.
     */
    public final void setChoices(ArrayList<Bundle> list) {
        setChoicesRefresh(false);
        addChoices(list, true);
        setChoicesRefresh(true);
    }

    public final void setChosen(ArrayList<Bundle> list) {
        setChosenRefresh(false);
        addChosen(list, true);
        setChosenRefresh(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The field is set before the refreshes below, because each button rule reads
        // this.enabled.
        this.enabled = enabled;
        refreshChooseButton();
        updateChosenButtons();
        ReaderUtils.setRecyclerViewEnabled(choicesListView, this.enabled);
        ReaderUtils.setRecyclerViewEnabled(chosenListView, this.enabled);
        ReaderUtils.setEditTextEnabled(addItemEntry, this.enabled);
        updateAddButton();
    }

    public final void setMCaseOverride(int caseOverride) {
        // Values outside 0..2 collapse to NO_OVERRIDE; for example, 5 or -1 become 0.
        this.caseOverride = caseOverride < 0 || caseOverride > 2 ? 0 : caseOverride;
    }

    public final void setMCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public final void setMMatchAddToName(boolean matchAddToName) {
        this.matchAddToName = matchAddToName;
    }

    public final void setMShowAdd(boolean showAdd) {
        // A repeated value skips the visibility update.
        if (showAdd != this.showAdd) {
            this.showAdd = showAdd;
            updateAddBar();
        }
    }

    public final void setMShowChoices(boolean showChoices) {
        if (showChoices != this.showChoices) {
            this.showChoices = showChoices;
            updateChoicesPane();
        }
    }

    /**
     * With attempts of 1 or less, this clears everything and refreshes both panes; above 1 it
     * posts a runnable with the decremented counter instead.
     */
    public final void clearItems(int attempts) {
        IntHolder remaining = new IntHolder();
        // With more than one attempt left, the work is posted to the main thread instead.
        if ((remaining.value = attempts - 1) > 0) {
            MainThread.handler.post(new TwoArgRunnable(this, remaining, (byte) 10));
            return;
        }
        clearAll(true);
    }

    /**
     * Unchecks both lists, empties both lists and all four maps, and blanks the add entry. The
     * panes are refreshed only when refresh is true, so callers that refill the lists can refresh
     * once at the end.
     */
    public final void clearAll(boolean refresh) {
        int checkedIndex = choicesAdapter.findCheckedIndex();
        if (checkedIndex >= 0) {
            choicesAdapter.setItemChecked(checkedIndex, false, null);
        }
        clearChosenSelection();
        setChoicesRefresh(false);
        setChosenRefresh(false);
        choicesByName.clear();
        choicesByLowerName.clear();
        ArrayList choiceItems = choicesAdapter.bundles;
        if (choiceItems != null) {
            choiceItems.clear();
        }
        chosenByName.clear();
        chosenByLowerName.clear();
        ArrayList chosenItems = chosenAdapter.bundles;
        if (chosenItems != null) {
            chosenItems.clear();
        }
        addItemEntry.setText(null);
        if (refresh) {
            updateChoicesPane();
            updateChosenPane();
        }
    }

    /**
     * With attempts of 1 or less, this writes the saved entry text now; otherwise it posts a
     * runnable carrying state and the decremented counter.
     */
    public final void restoreAddEntry(int attempts, Bundle state) {
        IntHolder remaining = new IntHolder();
        // With more than one attempt left, the work is posted to the main thread instead.
        if ((remaining.value = attempts - 1) > 0) {
            MainThread.handler.post(new ThreeArgRunnable(this, state, remaining, (byte) 8));
            return;
        }
        addItemEntry.setText(state.getString("addEntry"));
    }

    public final void updateAddButton() {
        boolean enabled = false;
        if (this.enabled) {
            String text = addItemEntry.getText().toString();
            // Text made only of whitespace leaves the button disabled, so for example "  " does
            // not enable adding.
            if (text.trim().length() > 0) {
                enabled = true;
            }
        }
        ReaderUtils.setImageButtonEnabled(addButton, enabled);
    }

    /**
     * With clear, only the choices side is emptied first. Bundles whose name is already a choice
     * are skipped, so passing the same list twice adds nothing new.
     */
    public final void addChoices(ArrayList list, boolean clear) {
        if (clear) {
            choicesByName.clear();
            choicesByLowerName.clear();
            ArrayList items = choicesAdapter.bundles;
            if (items != null) {
                items.clear();
            }
        }
        if (list != null) {
            for (Object item : list) {
                Bundle bundle = (Bundle) item;
                if (!choicesByName.containsKey(bundle.getString("name"))) {
                    insertItem(bundle, -1, choicesAdapter, choicesByName, choicesByLowerName);
                }
            }
        }
    }
}
