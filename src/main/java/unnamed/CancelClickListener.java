package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import kpw.about.view.AboutBox;
import kpw.ebook.activity.AppExtensions;
import kpw.ebook.activity.AppFiles;
import kpw.ebook.activity.ELibrary;
import kpw.ebook.activity.ELibraryFragment;
import kpw.util.view.BreadcrumbBar;
import kpw.util.view.MarqueeTextView;
import kpw.util.view.MessageTextView;
import kpw.util.view.NumberPicker;

/**
 * Click listener of many owners, picked by kind: dialogs' cancel and OK buttons, toolbar
 * navigation icons, the add buttons, links of the about box, breadcrumb bar and message view;
 * also the Runnable that reports a failed font load to a DocumentStorageUtils.
 */
public final class CancelClickListener implements View.OnClickListener, Runnable {

    /**
     * Kind used by the (owner, textView) form: a click on a MarqueeTextView's text.
     */
    public static final byte KIND_MARQUEE = -1;

    public final Object owner;
    public final byte kind;
    public final TextView textView;
    public final int reason;

    public CancelClickListener(final Object owner, final byte kind) {
        this.owner = owner;
        this.kind = kind;
        this.textView = null;
        this.reason = 0;
    }

    public CancelClickListener(final MarqueeTextView owner, final TextView textView) {
        this.owner = owner;
        this.kind = KIND_MARQUEE;
        this.textView = textView;
        this.reason = 0;
    }

    public CancelClickListener(final DocumentStorageUtils owner, final int reason, final byte kind) {
        this.owner = owner;
        this.kind = kind;
        this.textView = null;
        this.reason = reason;
    }

    /**
     * Reports the failed font load on the main thread.
     */
    @Override
    public final void run() {
        ((DocumentStorageUtils) owner).onFontRetrievalFailed(reason);
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case KIND_MARQUEE: {
                // A click starts the marquee of a text too long to show, or stops it.
                final boolean selected = !textView.isSelected();
                textView.setSelected(selected);
                MarqueeTextView.applyMarquee(textView, selected);
                break;
            }
            case 0:
                showLicenses((AboutBox) owner);
                break;
            case 3: {
                // The add button adds to the page shown, if that page has an editable list.
                final AppExtensions activity = (AppExtensions) owner;
                final Object page = activity.pagerAdapter.getFragment(activity.getViewPager().getCurrentItem());
                if (page instanceof AppExtensions.EditableListFragment) {
                    ((AppExtensions.EditableListFragment) page).showAddDialog();
                }
                break;
            }
            case 4: {
                // The file action of the page shown: add fonts on the font page, choose the export
                // folder on the export page.
                final AppFiles activity = (AppFiles) owner;
                final Object page = activity.pagerAdapter.getFragment(activity.getViewPager().getCurrentItem());
                if (page instanceof AppFiles.FontFilesTab) {
                    AppFiles.FileListTab.startExportAction((AppFiles.FontFilesTab) page,
                            AppFiles.ADD_FONT_FILES_KEY, null, null, 6);
                } else if (page instanceof AppFiles.ExportFilesTab) {
                    final AppFiles.ExportFilesTab tab = (AppFiles.ExportFilesTab) page;
                    AppFiles.FileListTab.startExportAction(tab, AppFiles.EXPORT_FILE_FOLDER_KEY,
                            tab.exportDirRow, null, 4);
                }
                break;
            }
            case 5:
                AppFiles.FileListTab.startExportAction((AppFiles.FontFilesTab) owner,
                        AppFiles.ADD_FONT_FILES_KEY, null, null, 6);
                break;
            case 6:
            case 13:
            case 14:
            case 15:
            case 20:
                ((ComponentActivity) owner).getOnBackPressedDispatcher().onBackPressed();
                break;
            case 7: {
                // The root label goes back to the root action, clearing every segment.
                final BreadcrumbBar bar = (BreadcrumbBar) owner;
                if (!bar.segments.isEmpty()) {
                    final NamedAction root = bar.actionSpinner.getMCurrentAction();
                    bar.clearSegments(root.actionData, root.actionId);
                }
                break;
            }
            case 16: {
                // The settings action of the query-limit message.
                final ELibraryFragment fragment = (ELibraryFragment) owner;
                ((ELibrary) fragment.requireActivity()).openManagerSettings(false);
                break;
            }
            case 22:
            case 24:
                ((Dialog) owner).dismiss();
                break;
            case 25: {
                // The details link shows the attached exception.
                final MessageTextView messageView = (MessageTextView) owner;
                final MessageDialogFragment fragment = new MessageDialogFragment();
                fragment.exception = messageView.exception;
                fragment.show((HostActivity) BaseDialog.findHost(messageView.getContext()));
                break;
            }
            case 26:
                ((NumberPicker) owner).commitNumEntry();
                break;
            default:
                // The cancel buttons of the dialogs (1, 2, 8, 10, 11, 18, 27, 28, 29).
                ((Dialog) owner).cancel();
                break;
        }
    }

    /**
     * Opens the licence dialog on the third-party software of the about box. The licence JSON
     * holds, under each software name, the keys of its licence lines.
     */
    public static void showLicenses(final AboutBox aboutBox) {
        final HostActivity activity = BaseDialog.findHost(aboutBox.getContext());
        final LicenseDialog dialog = new LicenseDialog(activity, LicenseDialog.DEFAULT_FLAGS);
        final JSONObject licenses = aboutBox.thirdPartyLicense;
        final Iterator<String> names = licenses.keys();
        while (names.hasNext()) {
            final String name = names.next();
            final JSONArray lines = licenses.optJSONArray(name);
            final ArrayList<String> licenseText = new ArrayList<>();
            if (lines != null) {
                for (int i = 0; i < lines.length(); i++) {
                    licenseText.add(lines.optString(i));
                }
            }
            final Bundle item = new Bundle();
            item.putString("softwareName", name);
            item.putStringArrayList("licenseText", licenseText);
            dialog.softwareList.add(item);
        }
        dialog.softwareRecycler.updateEmptyViewVisibility();
        dialog.updateView();
        dialog.show();
    }
}
