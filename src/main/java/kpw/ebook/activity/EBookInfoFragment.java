/*
 * A fragment that loads one book's metadata and cover through an EBookService and shows them in
 * cached views. restoreState takes driveId and bookId from saved state or the activity's intent,
 * and buildView caches the views. onStart creates a cancellation signal and binds the service, and
 * onStop cancels the signal and unbinds. Each onResume calls loadData, which shows progress and
 * submits a metadata task and a cover task. addSecondaryRow appends a labelled row per entry,
 * looking up the entry's format in metadataBundle and rendering HTML values through the service
 * when it is bound.
 */
package kpw.ebook.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.MessageFormat;

import kpw.ebook.service.EBookService;
import kpw.ebook0.R;
import kpw.util.view.SettingsRowView;
import kpw.util.view.ViewDock;

import unnamed.BaseFragment2;
import unnamed.BitmapLoadTask;
import unnamed.BoundServiceConnection;
import unnamed.BookMetadataHelper;
import unnamed.BundleUtils;
import unnamed.DialogCallback;
import unnamed.EBookServiceTask;
import unnamed.InfoLoadCallback;
import unnamed.LoaderState;
import unnamed.MultiRoleHelper;
import unnamed.ReaderUtils;
import unnamed.ServiceIntent;
import unnamed.ServiceTask3;
import unnamed.ViewState;

public class EBookInfoFragment extends BaseFragment2 {
    /**
     * While non-null, loadData returns at once, so a resume does not start a second load.
     */
    public Bundle loadedData;

    /**
     * addSecondaryRow fetches per-entry format bundles from this; showLoadError clears it.
     */
    public Bundle metadataBundle;

    /**
     * Made new in each onStart and cancelled in onStop. loadData hands it to the cover task.
     */
    public CancellationSignal cancellationSignal;

    public TextView authorLabel;

    public TextView categoriesLabel;

    /**
     * restoreState overwrites this; a missing key yields 1.
     */
    public int driveId = -1;

    public LinearLayout secondaryData;

    public TextView descriptionView;

    public ImageView coverImage;

    /**
     * A missing key yields 0.
     */
    public long bookId;

    public TextView titleView;
    public ViewDock viewDock;

    @Override
    public final void restoreState(Bundle state) {
        super.restoreState(state);
        if (state != null) {
            driveId = state.getInt("driveId", 1);
            bookId = state.getLong("bookId");
        } else {
            Intent intent = requireActivity().getIntent();
            driveId = intent.getIntExtra("driveId", 1);
            bookId = intent.getLongExtra("bookId", 0);
        }
    }

    @Override
    public final View buildView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        if (inflater == null) throw new NullPointerException("inflater");
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.kpw_ebook_internal_ebook_info_fragment, container, false);
        View viewDock = rootView.findViewById(R.id.kpw_ebook_activity_eBookInfo_fragment);
        // Each lookup is checked on the spot, so a layout missing an id fails here, with the
        // expected type in the message.
        if (viewDock == null) throw new NullPointerException("null cannot be cast to non-null type kpw.util.view.ViewDock");
        this.viewDock = (ViewDock) viewDock;
        View coverImage = this.viewDock.findViewById(R.id.coverImage);
        if (coverImage == null) throw new NullPointerException("null cannot be cast to non-null type android.widget.ImageView");
        this.coverImage = (ImageView) coverImage;
        View primaryData = this.viewDock.findViewById(R.id.primaryData);
        if (primaryData == null) throw new NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout");
        LinearLayout primaryDataLayout = (LinearLayout) primaryData;
        // Title, author and categories are searched inside primaryData, while the other views are
        // searched in the whole dock.
        View titleView = primaryDataLayout.findViewById(R.id.title);
        if (titleView == null) throw new NullPointerException("null cannot be cast to non-null type android.widget.TextView");
        this.titleView = (TextView) titleView;
        View authorLabel = primaryDataLayout.findViewById(R.id.author);
        if (authorLabel == null) throw new NullPointerException("null cannot be cast to non-null type android.widget.TextView");
        this.authorLabel = (TextView) authorLabel;
        View categoriesLabel = primaryDataLayout.findViewById(R.id.categories);
        if (categoriesLabel == null) throw new NullPointerException("null cannot be cast to non-null type android.widget.TextView");
        this.categoriesLabel = (TextView) categoriesLabel;
        View secondaryData = this.viewDock.findViewById(R.id.secondaryInfo);
        if (secondaryData == null) throw new NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout");
        this.secondaryData = (LinearLayout) secondaryData;
        View descriptionView = this.viewDock.findViewById(R.id.description);
        if (descriptionView == null) throw new NullPointerException("null cannot be cast to non-null type android.widget.TextView");
        this.descriptionView = (TextView) descriptionView;
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume; the guards in loadData keep repeat calls from reloading.
        loadData();
    }

    @Override
    public final void saveState(Bundle outState) {
        // Uses the keys that restoreState reads back.
        outState.putLong("bookId", bookId);
        outState.putInt("driveId", driveId);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A CancellationSignal cannot be reset once cancelled, so each start gets a new one.
        cancellationSignal = new CancellationSignal();
        getLoaderState().bind();
    }

    @Override
    public final void onStop() {
        // Cancel and drop the signal before unbinding. The next onStart supplies a fresh one.
        if (cancellationSignal != null) cancellationSignal.cancel();
        cancellationSignal = null;
        getLoaderState().unbind();
        super.onStop();
    }

    @Override
    public final LoaderState createHelper() {
        // The only connection, so getService(0) elsewhere refers to this service.
        BoundServiceConnection[] connections = new BoundServiceConnection[] {
                new ServiceIntent(this)
        };
        return new LoaderState(this, connections);
    }

    public final void setCoverBitmap(Bitmap cover) {
        if (cover != null) {
            coverImage.setImageBitmap(cover);
            return;
        }
        Context context = requireContext();
        // With no bitmap, a placeholder is shown: coverDrawables[4] on extra-large screens,
        // otherwise [3]. This is the same 4/3 choice that loadData passes to the cover task.
        coverImage.setImageDrawable(BundleUtils.getDrawable(context, MultiRoleHelper.coverDrawables[BookMetadataHelper.isXLargeScreen(context) ? 4 : 3]));
    }

    public final void showLoadError(Throwable error) {
        String message = getString(R.string.kpw_util_activity_message_loadError);
        if (error != null) {
            viewDock.showWarning(message, error);
        } else {
            viewDock.showWarning(message, null);
        }
        // Clearing this leaves addSecondaryRow without format bundles until it is set again.
        metadataBundle = null;
    }

    public final void addSecondaryRow(Bundle metaBundle, String infoMeta) {
        // A null entry adds no row. A missing displayName or value throws NullPointerException.
        if (metaBundle == null) return;
        String displayName = metaBundle.getString("displayName");
        if (displayName == null) throw new NullPointerException("displayName");

        // An entry with imageId becomes an icon row and returns early, skipping the format lookup
        // and the value.
        if (metaBundle.containsKey("imageId")) {
            int icon = metaBundle.getInt("imageId");
            LinearLayout layout = secondaryData;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.kpw_ebook_internal_secondary_info, null);
            if (view == null) throw new NullPointerException("null cannot be cast to non-null type kpw.util.view.SettingsRowView");
            SettingsRowView infoView = (SettingsRowView) view;
            infoView.setLabel(MessageFormat.format(getString(R.string.kpw_ebook_activity_label_metavalueLabelPattern), displayName));
            infoView.setImageValue(icon);
            ReaderUtils.addChildView(infoView, layout);
            return;
        }

        Bundle formatBundle = null;
        if (infoMeta != null) {
            Bundle metaData = metadataBundle;
            if (metaData == null) throw new NullPointerException("null cannot be cast to non-null type android.os.Bundle");
            formatBundle = metaData.getBundle(infoMeta);
        }
        // For example, infoMeta "x" picks metadataBundle's bundle "x", and only its "format" of
        // exactly "html" selects HTML rendering. Any other format, or none, shows the value as
        // plain text.
        String format = formatBundle != null ? formatBundle.getString("format") : null;

        String displayValue = metaBundle.getString("value");
        if (displayValue == null) throw new NullPointerException("value");

        LinearLayout layout = secondaryData;
        boolean isHtml = "html".equals(format);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kpw_ebook_internal_secondary_info, null);
        if (view == null) throw new NullPointerException("null cannot be cast to non-null type kpw.util.view.SettingsRowView");
        SettingsRowView infoView = (SettingsRowView) view;
        infoView.setLabel(MessageFormat.format(getString(R.string.kpw_ebook_activity_label_metavalueLabelPattern), displayName));
        if (!isHtml) {
            infoView.setStaticValue(displayValue);
        } else {
            // With the service bound, an EBookServiceTask processes the HTML and a DialogCallback
            // holds the row. Unbound, the raw value is rendered at once.
            EBookService service = (EBookService) getLoaderState().getService(0);
            if (service != null) {
                service.submit(new EBookServiceTask(service, driveId, displayValue, new DialogCallback(this, infoView, displayValue)));
            } else {
                setHtmlText(infoView, displayValue);
            }
        }
        // The row is added straight away in every branch, before any service task has answered.
        ReaderUtils.addChildView(infoView, layout);
    }

    @Override
    public final void loadData() {
        // Returns early when the fragment is not ready or the data is already loaded. A dock in
        // the MESSAGE state is also left untouched, so its message stays visible.
        if (!isReadyToLoad() || loadedData != null) return;
        ViewDock viewDock = this.viewDock;
        if (viewDock.getMCurrentState() == ViewState.MESSAGE) return;
        LoaderState helper = getLoaderState();
        // Refresh first so that getService(0) reflects the current binding.
        helper.refresh();
        viewDock = this.viewDock;
        // Progress appears before the service check. When the service is unbound, the method
        // returns without submitting, and a later call retries because loadedData is still null.
        ViewDock.showProgress(viewDock, null, 3);
        EBookService service = (EBookService) helper.getService(0);
        if (service == null) return;
        // The placeholder shows until the cover task answers.
        setCoverBitmap(null);
        // The two tasks share an InfoLoadCallback type, told apart by the byte: 0 for the metadata
        // task, 1 for the cover task.
        service.submit(new ServiceTask3(service, driveId, new InfoLoadCallback(this, (byte) 0), (byte) 2));
        service.submit(new BitmapLoadTask(service, driveId, bookId, BookMetadataHelper.isXLargeScreen(requireActivity()) ? 4 : 3, null, false, cancellationSignal, new InfoLoadCallback(this, (byte) 1)));
    }

    /**
     * Static, so callbacks can use it without a fragment instance. Flag 0 is
     * Html.FROM_HTML_MODE_LEGACY.
     */
    public static void setHtmlText(View infoOrTextView, String value) {
        Spanned spanned = Html.fromHtml(value, 0);
        // SettingsRowView is tested before TextView. A null view or any other type gets no text.
        if (infoOrTextView != null) {
            if (infoOrTextView instanceof SettingsRowView) {
                ((SettingsRowView) infoOrTextView).setTextValue(spanned, TextView.BufferType.SPANNABLE);
            } else if (infoOrTextView instanceof TextView) {
                ((TextView) infoOrTextView).setText(spanned, TextView.BufferType.SPANNABLE);
            }
        }
    }
}
