/*
 * List adapter for font files: each row inflates the font file item layout and is bound from the
 * Bundle at its position. After the base class binds the row, rows of type 1 hide the style
 * container, and other rows show one marker view for each set bit of fontStyleFlags.
 */
package unnamed;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import kpw.ebook0.R;

public final class FontFileAdapter extends ListAdapterBase {

    public final FontBundleProcessor host;

    @Override
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout attributes are dropped;
        // onCreateViewHolder builds the same holder in the same way.
        View itemView = Objects.requireNonNull(LayoutInflater.from(host.getContext()).inflate(R.layout.kpw_ebook_internal_fontfile_item, null));
        return new FontFileItemHolder(this, itemView);
    }

    @Override
    public void bindHolder(ViewHolder holder, int position) {
        bindFontItem((FontItemHolder) holder, position);
    }

    public FontFileAdapter(FontBundleProcessor host) {
        super(host);
        this.host = host;
    }

    @Override
    public FontItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = Objects.requireNonNull(LayoutInflater.from(host.getContext()).inflate(R.layout.kpw_ebook_internal_fontfile_item, null));
        return new FontFileItemHolder(this, itemView);
    }

    @Override
    public void bindFontItem(FontItemHolder fontHolder, int position) {
        super.bindFontItem(fontHolder, position);
        BaseBundle fontBundle = getBundle(position);
        int fontType = fontBundle.getInt("type");
        int fontStyleFlags = fontBundle.getInt("fontStyleFlags");
        FlagSet fontStyle = new FlagSet(fontStyleFlags);
        FontFileItemHolder viewHolder = (FontFileItemHolder) fontHolder;
        // Example: type 1 sets the whole container to GONE and skips the flag checks below; any
        // other type shows it.
        viewHolder.container.setVisibility((fontType == 1) ? View.GONE : View.VISIBLE);
        // Bits 1, 2, 4 and 8 map in order to boldView, italicView, underlineView and strikeView;
        // flags 5 (1|4) make boldView and underlineView visible and hide the other two.
        if (fontType != 1) {
            // Flag bits: 1 regular, 2 bold, 4 italic, 8 bold italic, each shown by the mark the
            // layout labels so. Example: flags 5 shows R and I.
            viewHolder.boldView.setVisibility(fontStyle.hasFlag(1) ? View.VISIBLE : View.GONE);
            viewHolder.italicView.setVisibility(fontStyle.hasFlag(2) ? View.VISIBLE : View.GONE);
            viewHolder.underlineView.setVisibility(fontStyle.hasFlag(4) ? View.VISIBLE : View.GONE);
            viewHolder.strikeView.setVisibility(fontStyle.hasFlag(8) ? View.VISIBLE : View.GONE);
        }
    }
}
