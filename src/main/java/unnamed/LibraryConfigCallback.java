/*
 * Handles background-task results for the library screen, with the mode byte choosing the meaning:
 * 0 carries the agreement status, and any other value carries the library configuration and system
 * paths. Each handler returns early when the task host is stopped. A missing result becomes
 * showLoadError with no cause, and errors in both modes go there too. Once the configuration
 * arrives, the current section is set from the flags, the fragment is loaded once, the navigation
 * drawer is enabled, a dialog may warn about missing storage roots, and then onToolbarsCreated
 * runs.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import kpw.ebook.activity.ELibrary;
import kpw.ebook0.R;
import kpw.eula.activity.AcceptEula;

public final class LibraryConfigCallback extends ResultCallback2 {
    public final byte mode;
    public final ELibrary library;

    @Override
    public final void onUpdate(final Bundle progress) {
        final byte mode = this.mode;
        final ELibrary library = this.library;
        switch (mode) {
            case 0: {
                if (library.getTaskHost().stopped) {
                    return;
                }

                if (progress != null) {
                    boolean eulaAccepted = progress.getBoolean("eulaAccepted");
                    // It stays false while the agreement screen is pending.
                    library.mEulaAccepted = eulaAccepted;
                    // Acceptance starts the book service; otherwise the agreement text is built
                    // and the agreement screen is launched through the permission result launcher.
                    if (eulaAccepted) {
                        library.startEBookService();
                    } else {
                        // The three company strings fill the template stored under EULA_CONTENT,
                        // and the result is parsed as HTML before it is passed as an extra.
                        Bundle aboutModel = new Bundle();
                        aboutModel.putString("companyName", library.getString(R.string.kpw_ebook_about_companyName));
                        aboutModel.putString("companyEmail", library.getString(R.string.kpw_ebook_about_companyEmail));
                        aboutModel.putString("companyWebsite", library.getString(R.string.kpw_ebook_about_companyWebsite));
                        String eulaContentHtml = AndroidUtils.formatBundleTemplate(aboutModel, Assets.contents.get("EULA_CONTENT"));

                        Intent intent = new Intent(library, AcceptEula.class);
                        intent.putExtra("forceAgreement", true);
                        intent.putExtra("eulaContent", Html.fromHtml(eulaContentHtml, Html.FROM_HTML_MODE_LEGACY));

                        library.mPermissionResultLauncher.launch(intent);
                    }
                } else {
                    library.showLoadError(null);
                }
                return;
            }
            default: {
                if (library.getTaskHost().stopped) {
                    return;
                }

                // A result without the libConfig key is treated the same as a missing result.
                if (progress == null || !progress.containsKey("libConfig")) {
                    library.showLoadError(null);

                } else {
                    Bundle libConfig = progress.getBundle("libConfig");
                    // Bundle.getInt yields 0 when flags is absent.
                    int flags = libConfig.getInt("flags");

                    FlagSet flagSet = new FlagSet(new int[]{flags});
                    // When lacksFlag(1024) is true the section is 0; otherwise hasFlag(2048)
                    // chooses 2 over 1.
                    library.mCurrentSection = flagSet.lacksFlag(1024)
                            ? 0
                            : (flagSet.hasFlag(2048) ? 2 : 1);

                    Bundle systemPaths = progress.getBundle("systemPaths");
                    // The mNavigationEnabled guard makes loadLibraryConfig run from here at most once
                    // per fragment, even across repeated config loads.
                    if (library.mFragment != null && !library.mFragment.mNavigationEnabled) {
                        library.mFragment.mNavigationEnabled = true;
                        library.mFragment.loadLibraryConfig();
                    }
                    View navigationDrawer = library.mNavigationDrawer;
                    if (navigationDrawer == null) {
                        // always throws
                        DocumentStorageUtils.throwUninitialized("mNavigationDrawer");
                        throw null;
                    }
                    // The drawer is enabled only after a configuration has loaded.
                    navigationDrawer.setEnabled(true);

                    // The warning applies only under SAF storage; a missing systemPaths bundle, a
                    // missing array or an empty array all count as no roots.
                    if (DocumentStorageUtils.usesSafStorage(library)) {
                        String[] rootPaths = (systemPaths == null) ? null : systemPaths.getStringArray("accessibleRootPaths");
                        if (rootPaths == null || rootPaths.length == 0) {
                            PermissionsInfoDialogFragment infoFragment = new PermissionsInfoDialogFragment();
                            infoFragment.titleResId = R.string.kpw_ebook_dialog_name_noRootFolders;
                            infoFragment.infoMessageResId = R.string.kpw_ebook_dialog_message_noRootFolders;
                            infoFragment.okButtonLabelResId = R.string.kpw_ebook_view_label_settings;
                            infoFragment.doNotAskAgain = false;
                            infoFragment.addLinks = false;
                            infoFragment.promptHide = false;
                            // The key comes back to ELibrary.onInfoDialogResult, which opens the
                            // settings for "noRootFolders".
                            infoFragment.requestKey = "noRootFolders";
                            infoFragment.cancelable = true;
                            infoFragment.show(library);
                        }
                    }

                    // Runs for every successful configuration result, whether or not the warning
                    // dialog was shown.
                    library.onToolbarsCreated();
                }
                return;
            }
        }
    }

    @Override
    public final void onError(Throwable cause) {
        final byte mode = this.mode;
        final ELibrary library = this.library;
        switch (mode) {
            case 0: {
                if (library.getTaskHost().stopped) {
                    return;
                }

                library.showLoadError(cause);
                return;
            }
            default: {
                if (library.getTaskHost().stopped) {
                    return;
                }

                library.showLoadError(cause);
                return;
            }
        }
    }

    public LibraryConfigCallback(ELibrary library, byte mode) {
        // Registers with a token that the task host makes from 0 and takes the host's handler.
        super(library.getTaskHost().newToken(0), (Handler) library.getTaskHost().handler);
        this.mode = mode;
        this.library = library;
    }
}
