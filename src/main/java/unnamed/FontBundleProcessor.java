/*
 * A file picker that folds font files into one row per family. addItem parses each file's label
 * into a family and a style, creates the family row on the first file seen, and records each known
 * style found as a bit in that row's flags. Only a newly created family row is passed to
 * super.addItem and returned; later files of the same family return null. Items of type 1 bypass
 * the grouping and are added as they come.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Objects;

public final class FontBundleProcessor extends FilePickerDialog {

    @Override
    public final void setPendingSelection(Integer num) {
    }

    @Override
    public final Bundle addItem(Bundle item, Bundle map) {
        Objects.requireNonNull(item);
        Bundle bundle = item;
        if (item.getInt("type") != 1) {
            String fileName = item.getString("label");
            Objects.requireNonNull(fileName);

            int lastDotIndex = StringUtils.lastIndexOf(fileName, ".", 6);
            int lastHyphenIndex = StringUtils.lastIndexOf(StringUtils.substringTo(lastDotIndex, fileName), "-", 6);
            String familyName = StringUtils.substringTo(lastHyphenIndex, fileName);
            // style is the text between lastHyphenIndex and lastDotIndex; with those at the last
            // hyphen and last dot, Roboto-BoldItalic.ttf gives BoldItalic.
            String style = fileName.substring(lastHyphenIndex + 1, lastDotIndex);
            Bundle existingBundle = map.getBundle(familyName);
            if (existingBundle == null) {
                existingBundle = new Bundle();
                existingBundle.putAll(item);
                existingBundle.putString("label", familyName);

                // The family's row keeps the path of its Regular file (its first file until one
                // comes), which is copied under the family name, and its flags start at 0.
                existingBundle.putInt("fontStyleFlags", 0);

                map.putBundle(familyName, existingBundle);
                bundle = existingBundle;
            } else {
                bundle = null;
            }

            FlagSet bitFlags = new FlagSet(existingBundle.getInt("fontStyleFlags"));

            // Regular, Bold, Italic and BoldItalic set bits 1, 2, 4 and 8, so a family with
            // Regular and Bold files ends at 3. Any other style adds no bit, but the flags are
            // still written back.
            switch (style) {
                case "Regular":
                    existingBundle.putString("filename", item.getString("filename"));
                    bitFlags.addFlags(1);
                    break;
                case "Bold":
                    bitFlags.addFlags(2);
                    break;
                case "Italic":
                    bitFlags.addFlags(4);
                    break;
                case "BoldItalic":
                    bitFlags.addFlags(8);
                    break;
            }
            existingBundle.putInt("fontStyleFlags", bitFlags.flags);
        }

        if (bundle != null) {
            super.addItem(bundle, map);
        }
        return bundle;
    }

    /**
     * Builds an ExportResult over two filters: a NegatingFilter and a BookStore filter bound to
     * this picker's Context, which must be non-null or requireNonNull throws.
     */
    @Override
    public final ExportResult getBaseFilter() {
        NegatingFilter negatingFilter = new NegatingFilter(null, 7);
        Object defaultStore = BookStore.DEFAULT;
        Context context = getContext();
        Objects.requireNonNull(context);
        BookStore store = new BookStore();
        store.context = context;
        List<ExportResult> items = ListUtils.listOf(new ExportResult[]{negatingFilter, BookStore.createFilter(store, null, 3)});
        return new ExportResult(items, false, (byte) 2);
    }

    @Override
    public final ListAdapterBase createAdapter() {
        return new FontFileAdapter(this);
    }

    public FontBundleProcessor(HostActivity activity, int i, int i2, String str) {
        super(activity, i, i2, str);
    }
}
