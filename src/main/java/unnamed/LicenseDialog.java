/*
 * Dialog that lists third-party software and shows one license at a time. A breadcrumb bar with a
 * root "software" crumb and the Back key both clear the selection, and updateView then swaps
 * between the recycler list and the license text. When a name is selected, its bundle is found in
 * softwareList, a formatted title and its license lines are joined and rendered as HTML, and the
 * name is pushed onto the breadcrumb.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kpw.ebook0.R;
import kpw.util.view.BreadcrumbBar;
import kpw.util.view.LinearLayoutManager;
import kpw.util.view.RecyclerView;

public final class LicenseDialog extends BaseDialog implements NavigationListener {

    public static final int DEFAULT_FLAGS = 0;

    public final ArrayList softwareList = new ArrayList();
    public final View licenseView;
    public final BreadcrumbBar navigator;
    public final TextView licenseText;
    public final View softwareView;
    public final RecyclerView softwareRecycler;
    public String selectedSoftware;

    public LicenseDialog(HostActivity activity, int flags) {
        super(activity, flags, 500, true);

        // Back while a license is shown returns to the software list, as the breadcrumb does.
        setOnKeyListener((dialog, keyCode, event) -> {
            // Only Back matters, and only while a license is shown; returning false lets the
            // dialog handle every other key normally.
            if (keyCode != android.view.KeyEvent.KEYCODE_BACK || selectedSoftware == null)
                return false;
            // Acting on ACTION_UP only, while consuming both down and up, makes one press navigate
            // once.
            if (event.getAction() == android.view.KeyEvent.ACTION_UP)
                onNavigate(null, "software");
            return true;
        });
        setContentView(R.layout.kpw_util_internal_license_dialog);

        setTitle(R.string.kpw_about_view_label_thirdPartySoftwareLicense);

        View navigatorView = findViewById(R.id.navigator);
        this.navigator = (BreadcrumbBar) navigatorView;
        navigator.setIsDialogNested(true);

        navigator.addNavigationListener(this);

        String softwareAction = getContext().getString(R.string.kpw_about_dialog_label_software);
        // Registers the root crumb "software"; onNavigate ignores which crumb fired, so any
        // navigation returns to the list.
        navigator.addAction("software", softwareAction, true);

        View softwareList = findViewById(R.id.softwareList);
        this.softwareView = softwareList;

        View softwareRecycler = findViewById(R.id.software);
        this.softwareRecycler = (RecyclerView) softwareRecycler;

        this.softwareRecycler.setLayoutManager(
                new LinearLayoutManager(Objects.requireNonNull(this.getContext()), 6));

        this.softwareRecycler.setMEmptyView(findViewById(R.id.message));
        this.softwareRecycler.setAdapter(new PickerAdapter(this));

        View licenseView = findViewById(R.id.licenseView);
        this.licenseView = licenseView;

        View licenseText = findViewById(R.id.license);
        this.licenseText = (TextView) licenseText;

        Button okButton = findViewById(R.id.okButton);
        okButton.setOnClickListener(new CancelClickListener(this, (byte) 22));
    }

    @Override
    public final void onNavigate(Bundle savedInstanceState, String sharedPrefPrefix) {
        // Dereferences the crumb name, so a null one fails here with a NullPointerException.
        sharedPrefPrefix.getClass();
        this.selectedSoftware = null;
        this.updateView();
    }

    // Shows the license of the selected software, or the software list when none is selected.
    public final void updateView() {
        if (this.selectedSoftware != null) {
            Bundle selected = null;
            // Linear search: the first bundle whose "softwareName" matches the selection wins, so
            // later duplicates are never shown.
            Iterator iterator = this.softwareList.iterator();
            iterator.getClass();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                next.getClass();
                Bundle item = (Bundle) next;

                if (DocumentStorageUtils.objectsEqual(item.getString("softwareName"), this.selectedSoftware)) {
                    selected = item;
                    break;
                }
            }

            // "~" labels the crumb when no bundle matches or its name is null.
            String softwareName = "~";
            if (selected != null) {
                String name = selected.getString("softwareName");
                if (name != null) softwareName = name;
            }

            BreadcrumbBar navigator = this.navigator;
            if (navigator != null) {
                // The name serves as both label and key of the pushed crumb.
                BreadcrumbBar.pushAction(navigator, softwareName, softwareName, null, 12);

                TextView licenseText = this.licenseText;
                if (licenseText != null) {
                    StringBuilder stringBuilder = new StringBuilder();

                    if (selected != null) {
                        // The title string is a MessageFormat pattern that receives the software
                        // name as argument {0}.
                        String formatted = MessageFormat.format(
                                this.getContext().getString(R.string.kpw_about_dialog_title_thirdPartySoftware),
                                selected.getString("softwareName")
                        );

                        stringBuilder.append(formatted);

                        ArrayList licenseLines = selected.getStringArrayList("licenseText");

                        if (licenseLines != null) {
                            Iterator lineIterator = licenseLines.iterator();
                            lineIterator.getClass();

                            while (lineIterator.hasNext()) {
                                String line = (String) lineIterator.next();
                                line.getClass();
                                // Each line is looked up in ResourceMessages and appended with no
                                // separator, so any breaks have to be in the returned text itself.
                                String translated = LogTag.ResourceMessages.getString(line);
                                stringBuilder.append(translated);
                            }
                        }
                    }

                    // With no matching bundle the builder stays empty and the text is set to null;
                    // flag 0 is Html.FROM_HTML_MODE_LEGACY.
                    licenseText.setText(
                            stringBuilder.length() > 0
                                    ? Html.fromHtml(stringBuilder.toString(), 0)
                                    : null
                    );

                    // Posted to the main handler, so it runs after this update has finished.
                    TextCleaner.mainHandler.post(new ViewTask(this, (byte) 13));

                    View softwareView = this.softwareView;
                    if (softwareView != null) {
                        // 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the list and the
                        // license is laid out.
                        softwareView.setVisibility(8);

                        View licenseView = this.licenseView;
                        if (licenseView != null) {
                            licenseView.setVisibility(0);
                        } else {
                            DocumentStorageUtils.throwUninitialized("mLicenseView");
                            throw null;
                        }
                    } else {
                        DocumentStorageUtils.throwUninitialized("mSoftwareView");
                        throw null;
                    }
                } else {
                    DocumentStorageUtils.throwUninitialized("mLicense");
                    throw null;
                }
            } else {
                DocumentStorageUtils.throwUninitialized("mNavigator");
                throw null;
            }
        } else {
            // Without a selection the license text is cleared, then the list is shown again.
            TextView licenseText = this.licenseText;
            if (licenseText != null) {
                licenseText.setText(null);

                View licenseView = this.licenseView;
                if (licenseView != null) {
                    licenseView.setVisibility(8);

                    View softwareView = this.softwareView;
                    if (softwareView != null) {
                        softwareView.setVisibility(0);
                    } else {
                        DocumentStorageUtils.throwUninitialized("mSoftwareView");
                        throw null;
                    }
                } else {
                    DocumentStorageUtils.throwUninitialized("mLicenseView");
                    throw null;
                }
            } else {
                DocumentStorageUtils.throwUninitialized("mLicense");
                throw null;
            }
        }
    }
}
