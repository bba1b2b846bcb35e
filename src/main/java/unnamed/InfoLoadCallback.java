/*
 * Receives asynchronous results for a book-info fragment and routes them by mode. Mode 0 takes the
 * library config, builds the list of property names and enqueues a metadata load whose callback
 * uses mode 2. Mode 1 installs the cover image. Mode 2, and any other value, fills title, author,
 * categories, secondary rows and description, then switches the view dock to normal. Each update
 * and error path first checks that the service client isn't destroyed and that the dock isn't
 * already in the MESSAGE state, so results arriving after teardown or after an error message are
 * dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kpw.ebook.activity.EBookInfoFragment;
import kpw.ebook.service.EBookService;
import kpw.util.view.ViewDock;

public final class InfoLoadCallback extends ResultCallback2 {
    public final byte mode;
    public final EBookInfoFragment fragment;

    /**
     * The superclass gets callback owner 0 and the handler of the fragment's service client, tying
     * this callback's lifetime to that client.
     */
    public InfoLoadCallback(EBookInfoFragment ref, byte mode) {


        super(ref.getServiceClient().getCallbackOwner(0), (Handler) ref.getServiceClient().handler);
        this.mode = mode;
        this.fragment = ref;
    }

    @Override
    public final void onError(Throwable e) {
        // Both switch arms are identical: every mode shows the error under the same destroyed and
        // MESSAGE-state guard.
        byte mode = this.mode;
        ViewState messageState = ViewState.MESSAGE;
        EBookInfoFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                if (!fragment.getServiceClient().destroyed) {
                    ViewDock viewDock = fragment.viewDock;
                    if (viewDock == null) {
                        // A null dock means the fragment's views were never set up, and this path
                        // always ends in an exception.
                        DocumentStorageUtils.throwUninitialized("mViewDock");
                        throw null;
                    }
                    // An error is not shown again while a message is already on screen, so the
                    // first message stays visible.
                    if (viewDock.getMCurrentState() != messageState) {
                        fragment.showLoadError(e);
                    }
                }
                break;
            case 1:
            default:
                if (!fragment.getServiceClient().destroyed) {
                    ViewDock viewDock = fragment.viewDock;
                    if (viewDock == null) {
                        DocumentStorageUtils.throwUninitialized("mViewDock");
                        throw null;
                    }
                    if (viewDock.getMCurrentState() != messageState) {
                        fragment.showLoadError(e);
                    }
                }
                break;
        }
    }

    @Override
    public final void onUpdate(Bundle bundle) {
        byte mode = this.mode;
        ViewState messageState = ViewState.MESSAGE;
        EBookInfoFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                if (!fragment.getServiceClient().destroyed) {
                    ViewDock viewDock = fragment.viewDock;
                    if (viewDock == null) {
                        DocumentStorageUtils.throwUninitialized("mViewDock");
                        throw null;
                    }
                    if (viewDock.getMCurrentState() != messageState) {
                        // A null result is treated as a failed load and shows an error with no
                        // throwable.
                        if (bundle != null) {

                            // If the service is not bound, nothing is loaded and the dock is left
                            // in its current state.
                            EBookService service = (EBookService) fragment.getServiceClient().getService(0);
                            if (service != null) {
                                // The stored config is read again by the mode 2 branch for its
                                // "listProps", so it must be set before the metadata callback
                                // runs.
                                fragment.loadedData = bundle.getBundle("libConfig");
                                int driveId = fragment.driveId;
                                long sourceId = fragment.bookId;
                                ArrayList listProps = new ArrayList();
                                // Copying exactly eight entries gives the default field names;
                                // copyOf pads with null if the source array is shorter.
                                Collections.addAll(listProps, Arrays.copyOf(MultiRoleHelper.bookFieldNames, 8));
                                BaseBundle loadedData = fragment.loadedData;
                                loadedData.getClass();

                                String[] fieldList = loadedData.getStringArray("listProps");
                                if (fieldList != null) {
                                    // Configured properties are appended in order, and names
                                    // already present are skipped. For example, eight defaults
                                    // plus listProps ["tags", "tags"] yields nine names.
                                    for (String field : fieldList) {
                                        if (!listProps.contains(field)) {
                                            // A null entry in the configured array throws here
                                            // instead of being added to the list.
                                            field.getClass();
                                            listProps.add(field);
                                        }
                                    }
                                }

                                String[] ret = (String[]) listProps.toArray(new String[0]);
                                // The metadata result comes back to a new callback in mode 2,
                                // which renders the fields.
                                InfoLoadCallback metadataCallback = new InfoLoadCallback(fragment, (byte) 2);
                                service.enqueue(new MetadataLoadTask(service, driveId, sourceId, ret, metadataCallback));
                            }
                        } else {
                            fragment.showLoadError(null);
                        }
                    }
                }
                break;
            case 1:
                // Unlike the other modes, a null bundle is ignored silently here instead of
                // producing an error.
                if (!fragment.getServiceClient().destroyed && bundle != null) {
                    ViewDock viewDock = fragment.viewDock;
                    if (viewDock == null) {
                        DocumentStorageUtils.throwUninitialized("mViewDock");
                        throw null;
                    }
                    if (viewDock.getMCurrentState() != messageState) {

                        // On API level 33 and above the image goes through BundleUtils2.getImage;
                        // on older levels the untyped getParcelable("image") is used.
                        fragment.setCoverBitmap(Build.VERSION.SDK_INT >= 33 ? (Bitmap) BundleUtils2.getImage(bundle) : (Bitmap) bundle.getParcelable("image"));
                    }
                }
                break;
            default:
                if (!fragment.getServiceClient().destroyed) {
                    ViewDock viewDock = fragment.viewDock;
                    if (viewDock == null) {
                        DocumentStorageUtils.throwUninitialized("mViewDock");
                        throw null;
                    }
                    if (viewDock.getMCurrentState() != messageState) {
                        // A null result becomes an empty Bundle, so the page is still rendered
                        // rather than showing an error.
                        fragment.metadataBundle = bundle != null ? bundle.getBundle("metadata") : new Bundle();
                        // Each entry of the returned bundle is itself a Bundle keyed by field,
                        // holding the display text under "value".
                        Bundle bundle3 = BookMetadataHelper.buildMetadataBundle(fragment.requireActivity(), fragment.metadataBundle, null, false, true);
                        BaseBundle bundle2 = bundle3.getBundle("title");
                        // Title and creator entries are required; a missing entry throws here.
                        bundle2.getClass();
                        TextView titleView = fragment.titleView;
                        if (titleView == null) {
                            DocumentStorageUtils.throwUninitialized("mBookTitle");
                            throw null;
                        }
                        titleView.setText(bundle2.getString("value"));
                        Bundle bundle4 = bundle3.getBundle("creator");
                        bundle4.getClass();
                        TextView authorView = fragment.authorLabel;
                        if (authorView == null) {
                            DocumentStorageUtils.throwUninitialized("mBookAuthor");
                            throw null;
                        }
                        authorView.setText(bundle4.getString("value"));
                        bundle4 = bundle3.getBundle("subject");
                        // Subject is optional: when it is absent, the categories label is hidden
                        // instead of showing stale text.
                        String subjectStr = null;
                        if (bundle4 != null) {
                            subjectStr = (String) bundle4.getString("value");
                        }
                        TextView view;
                        if (subjectStr != null) {
                            view = fragment.categoriesLabel;
                            if (view == null) {
                                DocumentStorageUtils.throwUninitialized("mBookCategories");
                                throw null;
                            }
                            view.setText(subjectStr);
                            view = fragment.categoriesLabel;
                            if (view == null) {
                                DocumentStorageUtils.throwUninitialized("mBookCategories");
                                throw null;
                            }
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view = fragment.categoriesLabel;
                            if (view == null) {
                                DocumentStorageUtils.throwUninitialized("mBookCategories");
                                throw null;
                            }
                            view.setVisibility(View.GONE);
                        }
                        ViewGroup secondary = fragment.secondaryData;
                        if (secondary == null) {
                            DocumentStorageUtils.throwUninitialized("mSecondaryData");
                            throw null;
                        }

                        // Remove every existing secondary row, always taking the first child
                        PrimitiveIterators3 iterator = (PrimitiveIterators3) ColorUtils2.rangeUntil(0, secondary.getChildCount()).iterator();

                        while (iterator.hasMore) {

                            // The index is unused: removing child 0 shifts the rest down, so a
                            // group of 3 children is emptied after 3 passes.
                            iterator.nextInt();

                            ViewGroup view2 = fragment.secondaryData;
                            if (view2 == null) {
                                DocumentStorageUtils.throwUninitialized("mSecondaryData");
                                throw null;
                            }

                            View defaultView = view2.getChildAt(0);
                            defaultView.getClass();
                            ReaderUtils.removeChildView(defaultView, view2);
                        }

                        // Series, progress and pages rows always come first, followed by the
                        // configured properties in listProps order, each passed with its field
                        // name.
                        fragment.addSecondaryRow(bundle3.getBundle("series"), null);
                        fragment.addSecondaryRow(bundle3.getBundle("kpw.ebook.progress"), null);
                        fragment.addSecondaryRow(bundle3.getBundle("pages"), null);

                        BaseBundle bundle5 = fragment.loadedData;
                        // This depends on loadedData having been set by the mode 0 branch and
                        // throws if it is still null.
                        bundle5.getClass();

                        String[] fieldList = bundle5.getStringArray("listProps");
                        if (fieldList != null) {
                            for (String field : fieldList) {
                                fragment.addSecondaryRow(bundle3.getBundle(field), field);
                            }
                        }

                        // Description is optional and controls whether the description view is
                        // shown.
                        bundle5 = bundle3.getBundle("description");
                        String descStr = null;
                        if (bundle5 != null) {
                            descStr = (String) bundle5.getString("value");
                        }

                        View descView = fragment.descriptionView;
                        if (descStr != null) {
                            if (descView == null) {
                                DocumentStorageUtils.throwUninitialized("mBookDescription");
                                throw null;
                            }


                            // With a bound service, the description text is handed to a service
                            // task with a DialogCallback for the view; without one, it is set
                            // directly as HTML.
                            EBookService serv = (EBookService) fragment.getServiceClient().getService(0);
                            if (serv != null) {
                                int driveId = fragment.driveId;
                                DialogCallback descriptionCallback = new DialogCallback(fragment, descView, descStr);
                                serv.enqueue(new EBookServiceTask(serv, driveId, descStr, descriptionCallback));
                            } else {
                                EBookInfoFragment.setHtmlText(descView, descStr);
                            }

                            descView = fragment.descriptionView;
                            if (descView == null) {
                                DocumentStorageUtils.throwUninitialized("mBookDescription");
                                throw null;
                            }
                            descView.setVisibility(View.VISIBLE);
                        } else {
                            if (descView == null) {
                                DocumentStorageUtils.throwUninitialized("mBookDescription");
                                throw null;
                            }
                            descView.setVisibility(View.GONE);
                        }

                        ViewDock viewDock2 = fragment.viewDock;
                        if (viewDock2 == null) {
                            DocumentStorageUtils.throwUninitialized("mViewDock");
                            throw null;
                        }
                        // The normal content is revealed only after every label and row has been
                        // filled.
                        viewDock2.showNormal();
                    }
                }
                break;
        }
    }
}
