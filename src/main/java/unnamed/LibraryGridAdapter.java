/*
 * Binds library entries, held as Bundles, into grid item views for an ELibraryFragment. Bundles
 * with an "id" are books: their cover goes through the fragment's ImageLoader, and their title,
 * creator and optional progress come from the fragment's formatted metadata. All other bundles are
 * groups, whose fixed icon is picked by "groupProp" and set directly. Each bind resets the
 * recycled holder's image, texts, visibility and checkbox listener, so no state from an earlier
 * position carries over.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

import kpw.ebook.activity.ELibraryFragment;

public final class LibraryGridAdapter extends BundleListAdapter {
    public final int itemLayout;
    public final ELibraryFragment fragment;
    public final int coverIndex;
    /**
     * True hides empty text views with GONE (8); false uses INVISIBLE (4), which keeps their
     * space.
     */
    public final boolean collapseEmpty;

    public LibraryGridAdapter(ELibraryFragment eLibraryFragment, ArrayList arrayList, int i, boolean z, boolean z2) {
        super(arrayList);
        this.fragment = eLibraryFragment;
        this.itemLayout = i;
        boolean zIsXLargeScreen = BookMetadataHelper.isXLargeScreen(eLibraryFragment.requireHostContext());
        // coverIndex indexes coverWidths, coverDrawables and each GROUP_ICONS row. It is 0, or 1
        // on extra-large screens, when the third constructor flag is true, and 1, or 2 on
        // extra-large screens, when the flag is false.
        int i2 = zIsXLargeScreen ? 1 : 0;
        if (!z) {
            i2 = zIsXLargeScreen ? 2 : 1;
        }
        this.coverIndex = i2;
        this.collapseEmpty = z2;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BookViewHolder(this, Objects.requireNonNull(fragment.requireHostActivity().getLayoutInflater().inflate(itemLayout, (ViewGroup) null)));
    }

    @Override
    public final void bindHolder(ViewHolder viewHolderD, int i) {
        super.bindHolder(viewHolderD, i);
        BookViewHolder holder = (BookViewHolder) viewHolderD;

        final int[] arr = MultiRoleHelper.coverWidths;
        ImageView imageView = holder.cover;

        // The recycled cover is cleared before loading so the previous entry's image does not
        // linger.
        imageView.setImageBitmap((Bitmap) null);
        imageView.setImageDrawable((Drawable) null);

        ArrayList arrayList = super.bundles;
        arrayList.getClass();

        Object obj = arrayList.get(i);
        obj.getClass();

        Bundle bundle = (Bundle) obj;

        int i4 = 4;

        if (bundle.containsKey("id")) {

            Bundle bookMetadata = fragment.getFormattedMetadata(bundle);

            long j = bundle.getLong("id");
            int i5 = arr[coverIndex];
            // Cover height is 4/3 of the width, truncated: a width of 100 gives 133.
            int i6 = (int) (i5 * 4.0 / 3.0);

            final ImageLoader imageLoader = fragment.imageLoader();
            final int[] iArr2 = MultiRoleHelper.coverDrawables;
            int i7 = iArr2[coverIndex];
            imageLoader.display(imageView, i5, i6, j, null, i7);

            TextView textView = holder.title;

            // The metadata must hold "title" and "creator" bundles; a missing one throws
            // NullPointerException.
            String value = bookMetadata.getBundle("title").getString("value");
            textView.setText(value);

            TextView textView2 = holder.author;

            String value2 = bookMetadata.getBundle("creator").getString("value");
            textView2.setText(value2);

            textView2.setVisibility(View.VISIBLE);

            TextView textView3 = holder.progress;

            BaseBundle baseBundle = bookMetadata.getBundle("kpw.ebook.progress");

            if (baseBundle != null) {

                textView3.setVisibility(View.VISIBLE);
                String value3 = baseBundle.getString("value");
                textView3.setText(value3);

            } else {
                boolean atB = collapseEmpty;
                textView3.setVisibility(atB ? 8 : 4);
            }

            CheckBox checkBox = holder.select;
            // The old listener is detached before setChecked, so restoring the state does not fire
            // the handler bound to the previous bundle.
            checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);

            if (fragment.mSelectMode) {
                boolean b1 = bundle.getBoolean("bookSelected");
                checkBox.setChecked(b1);

            } else {
                checkBox.setChecked(false);
            }

            // The checkbox is VISIBLE (0) only in select mode, and GONE (8) otherwise.
            int i3 = (fragment.mSelectMode) ? 0 : 8;
            checkBox.setVisibility(i3);

            checkBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, (Bundle) bundle, (byte) 2));

        } else {

            int i5 = this.coverIndex;
            int i6 = arr[i5];
            int i7 = (int) ((4.0d * ((double) i6)) / 3.0d);

            ImageView imageView2 = ((BookViewHolder) holder).cover;

            ImageLoader imageLoading = fragment.imageLoader();
            String string = bundle.getString("groupProp");
            // groupIndex picks the GROUP_ICONS row for the group property; coverIndex then picks
            // the icon size within that row.
            int g1 = ELibraryFragment.groupIndex(string);

            int[] regularArray = ELibraryFragment.GROUP_ICONS[g1];
            int i9 = regularArray[i5];


            imageLoading.setSize(i6, i7);


            // The view is detached from the loader (cancelled, sized, tag cleared) because the
            // group icon is set directly, not through display.
            imageLoading.cancel(imageView2);

            imageLoading.applyViewSize(imageView2, i6, i7);

            imageView2.setTag(null);

            Context context = imageLoading.context;
            context.getClass();


            // On low memory, clear the cache and load the group icon again
            Drawable drawable0;
            try {

                Drawable drawableI = context.getDrawable(i9);
                drawable0 = drawableI;
            } catch (OutOfMemoryError e) {
                imageLoading.evictAll();

                // Any Throwable other than OutOfMemoryError leaves the cover empty.
                drawable0 = BundleUtils.loadDrawable(context, i9);
            } catch (Throwable e) {
                drawable0 = null;
            }


            imageView2.setImageDrawable(drawable0);

            TextView textView13 = holder.title;
            String value12 = bundle.getString("groupValue");
            textView13.setText(value12);

            TextView textView22 = holder.author;
            textView22.setText((String) null);


            boolean b41 = collapseEmpty;
            int i12 = b41 ? 8 : 4;

            textView22.setVisibility(i12);

            TextView textView33 = holder.progress;
            textView33.setText((String) null);

            if (b41) {
                i4 = 8;
            }

            textView33.setVisibility(i4);

            CheckBox checkBox2 = holder.select;
            checkBox2.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            // Groups cannot be selected: the checkbox is unchecked, has no listener and is always
            // GONE.
            checkBox2.setChecked(false);
            checkBox2.setVisibility(8);

        }


        return;

    }

}
