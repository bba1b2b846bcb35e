/*
 * Result callback shared by four screens that fills a view with text, or opens a file picker, once
 * an asynchronous request returns a bundle. Each constructor records the screen it serves in kind
 * (0 edit fragment, 1 info fragment, 2 library fragment, 3 reader), keeps the owner, the target
 * view and a tag, and passes the owner's connection id and handler to the parent class. onUpdate
 * and onError then switch on kind, and every branch first checks the owner's destroyed flag so
 * nothing touches a torn-down screen.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import kpw.ebook.activity.EBookEditFragment;
import kpw.ebook.activity.EBookInfoFragment;
import kpw.ebook.activity.ELibraryFragment;
import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;
import kpw.util.view.ViewDock;

public final class DialogCallback extends ResultCallback2 {
    /**
     * Holds 0 to 3 and is set only by the constructors; it decides how owner and view are cast in
     * both callbacks.
     */
    public final byte kind;
    public final Object owner;
    public final KeyEvent.Callback view;
    /**
     * Fallback HTML shown when the bundle carries no "taggedHtmlDoc" string or the request fails,
     * except for kind 2, where it selects the picker mode "scan" or "importConfig".
     */
    public final String tag;

    public DialogCallback(EBookEditFragment eBookEditFragment, SettingsRowView settingsRowView, String tag) {
        super(eBookEditFragment.getLoaderState().getConnectionId(0), (Handler) eBookEditFragment.getLoaderState().handler);
        this.kind = 0;
        // A null tag makes getClass throw a NullPointerException here.
        tag.getClass();
        this.owner = eBookEditFragment;
        this.view = settingsRowView;
        this.tag = tag;
    }

    public DialogCallback(EBookInfoFragment eBookInfoFragment, View bookInfoView, String tag) {
        super(eBookInfoFragment.getLoaderState().getConnectionId(0), (Handler) eBookInfoFragment.getLoaderState().handler);
        this.kind = 1;
        // In this constructor the view, not the tag, must be non-null.
        bookInfoView.getClass();
        this.owner = eBookInfoFragment;
        this.view = bookInfoView;
        this.tag = tag;
    }

    public DialogCallback(ELibraryFragment eLibraryFragment, String str, FilePickerDialog filePickerDialog) {
        super(eLibraryFragment.getLoaderState().getConnectionId(0), (Handler) eLibraryFragment.getLoaderState().handler);
        this.kind = 2;
        this.owner = eLibraryFragment;
        this.tag = str;
        this.view = filePickerDialog;
    }

    public DialogCallback(EPubReader ePubReader, PopupDialog popupDialog, String tag) {
        super(ePubReader.getServiceHandler().getConnectionId(0), (Handler) ePubReader.getServiceHandler().handler);
        this.kind = 3;
        tag.getClass();
        this.owner = ePubReader;
        this.view = popupDialog;
        this.tag = tag;
    }

    @Override
    public final void onUpdate(Bundle bundle) {
        // Kind 3 is handled by default, as is any other value.
        switch (this.kind) {
            case 0:
                EBookEditFragment eBookEditFragment = (EBookEditFragment) this.owner;
                if (!eBookEditFragment.getLoaderState().destroyed) {
                    String html = this.tag;
                    // The bundle's "taggedHtmlDoc" string wins over the tag. A null bundle or a
                    // missing key keeps the tag, so the row always gets some text.
                    if (bundle != null) {
                        String taggedHtml = bundle.getString("taggedHtmlDoc");
                        if (taggedHtml != null) {
                            html = taggedHtml;
                        }
                    }
                    ((SettingsRowView) this.view).setTextValue(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                    return;
                }
                return;
            case 1:
                EBookInfoFragment eBookInfoFragment = (EBookInfoFragment) this.owner;
                if (!eBookInfoFragment.getLoaderState().destroyed) {
                    EBookInfoFragment.setHtmlText((View) this.view, (bundle == null || bundle.getString("taggedHtmlDoc") == null) ? this.tag : bundle.getString("taggedHtmlDoc"));
                    return;
                }
                return;
            case 2:
                ELibraryFragment eLibraryFragment = (ELibraryFragment) this.owner;
                if (!eLibraryFragment.getLoaderState().destroyed) {
                    FilePickerDialog filePickerDialog = (FilePickerDialog) this.view;
                    // Nothing happens if the picker is no longer active or the bundle is null.
                    // Tags other than "scan" and "importConfig" are ignored.
                    if (filePickerDialog.active && bundle != null) {
                        if (DocumentStorageUtils.equal(this.tag, "scan")) {
                            String[] stringArray = bundle.getStringArray("accessibleRootPaths");
                            // With no accessible roots, the picker is closed and an info dialog
                            // about missing root folders is shown instead, with the settings
                            // button label and cancel allowed.
                            if (stringArray == null || stringArray.length == 0) {
                                filePickerDialog.dismiss();
                                PermissionsInfoDialogFragment permissionsInfoDialogFragment = new PermissionsInfoDialogFragment();
                                permissionsInfoDialogFragment.titleResId = R.string.kpw_ebook_dialog_name_noRootFolders;
                                permissionsInfoDialogFragment.infoMessageResId = R.string.kpw_ebook_dialog_message_noRootFolders;
                                permissionsInfoDialogFragment.okButtonLabelResId = R.string.kpw_ebook_view_label_settings;
                                permissionsInfoDialogFragment.addLinks = false;
                                permissionsInfoDialogFragment.promptHide = false;
                                permissionsInfoDialogFragment.doNotAskAgain = false;
                                permissionsInfoDialogFragment.cancelable = true;
                                permissionsInfoDialogFragment.show(eLibraryFragment.getHostActivity());
                                return;
                            }
                            // The saved scan path, if any, becomes the picker's start folder, and
                            // the paths built from the bundle become its roots.
                            String[] scanPaths = eLibraryFragment.buildScanPaths(bundle, false, false);
                            SharedPreferences preferences = eLibraryFragment.getHostActivity().getSharedPreferences("activity.Elibrary", 0);
                            preferences.getClass();
                            String path = preferences.getString("scanPath", null);
                            // fall back to the activity's own preferences
                            if (path == null) {
                                path = eLibraryFragment.getHostActivity().getPreferences(0).getString("scanPath", null);
                            }
                            filePickerDialog.openWithRoots(path, scanPaths);
                            return;
                        } else if (DocumentStorageUtils.equal(this.tag, "importConfig")) {
                            HostActivity activity = eLibraryFragment.getHostActivity();
                            String startPath = eLibraryFragment.mImportPath;
                            startPath.getClass();
                            // An import path the activity cannot access is replaced by the
                            // resolved path before the picker opens. Both paths must be non-null
                            // or getClass throws.
                            if (!DocumentStorageUtils.isAccessible(activity, startPath)) {
                                startPath = DocumentStorageUtils.resolvePath(activity, startPath, true).toString();
                                startPath.getClass();
                            }
                            // Import calls buildScanPaths with both flags true, while scan calls
                            // it with both false.
                            String[] rootPaths = eLibraryFragment.buildScanPaths(bundle, true, true);
                            filePickerDialog.openWithRoots(startPath, rootPaths);
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                EPubReader ePubReader = (EPubReader) this.owner;
                if (!ePubReader.getServiceHandler().destroyed) {
                    PopupDialog popupDialog = (PopupDialog) this.view;
                    popupDialog.setHtml((bundle == null || bundle.getString("taggedHtmlDoc") == null) ? this.tag : bundle.getString("taggedHtmlDoc"));
                    return;
                }
                return;
        }
    }

    @Override
    public final void onError(Throwable th) {
        // On failure no bundle is read: the tag is shown as it is, or for kind 2 the picker is
        // closed and a load-error snackbar appears on the fragment's dock.
        switch (this.kind) {
            case 0:
                EBookEditFragment eBookEditFragment = (EBookEditFragment) this.owner;
                if (eBookEditFragment.getLoaderState().destroyed) {
                    return;
                }
                ((SettingsRowView) this.view).setTextValue(Html.fromHtml(this.tag, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                return;
            case 1:
                EBookInfoFragment eBookInfoFragment = (EBookInfoFragment) this.owner;
                if (!eBookInfoFragment.getLoaderState().destroyed) {
                    EBookInfoFragment.setHtmlText((View) this.view, this.tag);
                    return;
                }
                return;
            case 2:
                ELibraryFragment eLibraryFragment = (ELibraryFragment) this.owner;
                if (!eLibraryFragment.getLoaderState().destroyed) {
                    ((FilePickerDialog) this.view).dismiss();
                    ViewDock dock = eLibraryFragment.viewDock();
                    StringUtils2.showSnackbar(dock, R.string.kpw_util_activity_message_loadError, dock);
                    return;
                }
                return;
            default:
                EPubReader ePubReader = (EPubReader) this.owner;
                if (!ePubReader.getServiceHandler().destroyed) {
                    ((PopupDialog) this.view).setHtml(this.tag);
                    return;
                }
                return;
        }
    }
}
