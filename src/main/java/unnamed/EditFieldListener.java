/*
 * Handles the cover checkbox, clicks and field-change actions of an EBookEditFragment, and mode
 * chooses the branch taken. A click either forwards to the fragment's own mEditListener or passes
 * the fragment's unsaved-change state to the host's back-press handler. A change action opens a
 * cover file picker, an identifier dialog or a language picker, each shown on the fragment's
 * activity.
 */
package unnamed;

import android.graphics.Point;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import kpw.ebook.activity.EBookEdit;
import kpw.ebook.activity.EBookEditFragment;
import kpw.ebook0.R;
import kpw.util.view.ViewDock;

public final class EditFieldListener implements ViewCallback, CheckBoxToggleListener, TextFieldHandler {
    /**
     * Branch selector: onViewClicked tests for 2 against any other value, and onViewChanged tests
     * for 0, 3 or any other value.
     */
    public final byte mode;
    public final EBookEditFragment fragment;

    public EditFieldListener(EBookEditFragment editFragment, byte type) {
        this.mode = type;
        this.fragment = editFragment;
    }

    @Override
    public void onCheckBoxChecked(View view, boolean isChecked) {
        view.getClass();
        ReaderUtils.setButtonEnabled((CheckBox) view, isChecked);
        this.fragment.setSelected("cover", isChecked);
        // Unchecking clears the cover only when the fragment still has a value for it; checking
        // leaves the cover untouched.
        if (!isChecked && this.fragment.getFirstValue("cover") != null) {
            this.fragment.setCover(null);
        }
    }

    @Override
    public void onViewClicked(View p) {
        switch (this.mode) {
            case 2:
                EditFieldListener editListener = this.fragment.mEditListener;
                if (editListener != null) {
                    ViewDock docks = this.fragment.mViewDock;
                    if (docks != null) {
                        // The fragment's listener receives the dock view, not the view that was
                        // clicked.
                        editListener.onViewClicked(docks);
                        return;
                    } else {
                        DocumentStorageUtils.throwUninitialized("mViewDock");
                        throw null;
                    }
                }
                return;
            default:
                MultiTypeListener host = this.fragment.mHost;
                if (host != null) {
                    boolean changed = this.fragment.hasChanges();
                    // Flag 1 of the back-press handler mirrors hasChanges after every click in
                    // this mode; with no host nothing happens.
                    BackPressHandler handler = ((EBookEdit) host.target).toolbarHelper;
                    if (handler != null) {
                        handler.setFlag(1, changed);
                    } else {
                        DocumentStorageUtils.throwUninitialized("mBackPressedCallback");
                        throw null;
                    }
                }
        }
    }

    @Override
    public void onViewChanged(View p) {
        int maxBooks;
        Integer obj = null;
        switch (this.mode) {
            case 0:
                EBookEditFragment editFragment = this.fragment;
                BaseBundle pendingBundle = editFragment.mPendingBundle;
                maxBooks = 0;
                if (pendingBundle != null) {
                    // With no pending bundle, or no listLimit key in it, the limit stays 0.
                    maxBooks = pendingBundle.getInt("listLimit");
                }
                FilePickerDialogFragment roots;
                // Under SAF storage the picker gets no search roots; otherwise the fragment's
                // search roots are passed in.
                if (DocumentStorageUtils.usesSafStorage(editFragment.requireActivity())) {
                    roots = new FilePickerDialogFragment();
                    roots.setPickerOptions(0, null, null, 2);
                } else {
                    String[] searchRoots = EBookEditFragment.getSearchRoots(null);
                    searchRoots.getClass();
                    roots = new FilePickerDialogFragment();
                    roots.setPickerOptions(0, searchRoots, null, 2);
                }
                roots.iconSize = new Point(40, 53);
                roots.directoryIconId = R.drawable.kpw_ebook_dir;
                roots.fileIconId = R.drawable.kpw_ebook_cover_small;
                // Only a positive limit is boxed. For example, listLimit 25 gives maxListSize 25,
                // while 0 or -3 leave obj null and maxListSize 0.
                if (maxBooks > 0) {
                    obj = maxBooks;
                }
                int maxBooksResolved = 0;
                if (obj != null) {
                    maxBooksResolved = obj > 0 ? obj : 0;
                }
                roots.maxListSize = maxBooksResolved;
                roots.show(editFragment.requireActivity());
                return;
            case 3:
                EBookEditFragment editFragment2 = this.fragment;
                Bundle fieldBundle = editFragment2.getFieldBundle("identifier");
                String[] multi = null;
                if (fieldBundle != null) {
                    String[] values = BookMetadataHelper.getValueStrings(fieldBundle);
                    if (values != null) {
                        // The identifier values are copied into a fresh array before the dialog
                        // gets them; a missing field or value list leaves identifiers null.
                        multi = (String[]) Arrays.asList(values).toArray(new String[0]);
                    }
                }
                IdentifierDialog identifierDialog = new IdentifierDialog();
                identifierDialog.identifiers = multi;
                identifierDialog.show(editFragment2.requireActivity());
                return;
            default:
                EBookEditFragment editFragment3 = this.fragment;
                String format = editFragment3.getString(R.string.kpw_ebook_activity_label_editTitle);
                List l2 = BookMetadataHelper.DATA_DIRECTORY_NAMES;
                // The edit-title format gets the localized name of the language field as its
                // argument.
                String title = MessageFormat.format(format, new Object[] { EPubMessages.messages.get("language") });
                String[] langs = Locale.getISOLanguages();
                // One option per ISO 639 language code: name holds the code and label holds its
                // name in the default locale, so "fr" gets the label French in an English locale.
                ArrayList<Bundle> options = new ArrayList<Bundle>(langs.length);
                int languageCount = langs.length;
                for (int i = 0; i < languageCount; i++) {
                    String lang = langs[i];
                    Bundle option = new Bundle();
                    option.putString("name", lang);
                    lang.getClass();
                    LinkedHashSet localeSet = LocaleUtils.KNOWN_LOCALES;
                    Locale locale;
                    locale = new Locale(lang, "", "");
                    option.putString("label", locale.getDisplayLanguage());
                    options.add(option);
                }
                // Current language values get a fresh label from LocaleUtils.toLocale; each must
                // carry a name, or getClass throws.
                ArrayList<Bundle> selected = DocumentStorageUtils.getValuesList(editFragment3, "language");
                if (selected != null) {
                    Iterator<Bundle> itr = selected.iterator();
                    itr.getClass();
                    while (itr.hasNext()) {
                        Bundle sel = itr.next();
                        String code = sel.getString("name");
                        code.getClass();
                        String label = LocaleUtils.toLocale(code).getDisplayLanguage();
                        sel.putString("label", label);
                    }
                }
                SlushBucketDialogFragment dialog = new SlushBucketDialogFragment();
                // The dialog gets all options plus the current selection, allows adding entries
                // matched by name, and is tagged with the request key language.
                dialog.setChoiceState(0, title, options, selected, true);
                dialog.showAdd = true;
                dialog.matchAddToName = true;
                dialog.requestKey = "language";
                dialog.show(editFragment3.requireActivity());
        }
    }
}
