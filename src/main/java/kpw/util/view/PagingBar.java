/*
 * Shows the visible range of a paged list in an editable field placed between previous and next
 * buttons, and turns a typed page number into a page request. The zero-based offset, the current
 * page size and the hasMore flag are set directly on the public fields; updateButtons and
 * updateIndicator then redraw the field and the buttons from them. applyPageIndicator parses the
 * typed text and, if it names a different offset, calls loadPage on the pager of each registered
 * listener. It does not change mOffset itself. The four paging fields are saved to and restored
 * from a Bundle.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kpw.ebook0.R;

import unnamed.ClickHandler;
import androidx.appcompat.content.res.AppCompatResources;
import unnamed.EditorActionHandler;
import unnamed.FocusChangeHandler;
import unnamed.NavigationClickHandler;
import unnamed.PagingListener;
import unnamed.StringUtils;
import unnamed.Styleables;
import unnamed.BaseAttributeView;
import unnamed.ViewUtils;

public final class PagingBar extends BaseAttributeView {
    public static final int DEFAULT_OFFSET = 0;

    /**
     * Called in insertion order by notifyPageChanged, so a listener added twice loads the page
     * twice.
     */
    public final ArrayList listeners = new ArrayList<>();

    public EditText mPageIndicator;

    public ImageButton mPreviousButton;
    public ImageButton mNextButton;

    /**
     * Only enables the next button; nothing here derives it from the sizes.
     */
    public boolean hasMore;

    /**
     * Zero-based index of the first shown entry; the indicator shows it plus one.
     */
    public int mOffset;
    /**
     * Number of entries on the current page; above 1 the indicator shows a "from-to" range.
     */
    public int mCurrentSize;
    /**
     * Only saved, restored and read through its getter here.
     */
    public int mPageSize;

    public PagingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.attrs = attributeSet;

        this.initViews(attributeSet);
    }

    public PagingBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet);
        this.attrs = attributeSet;

        this.initViews(attributeSet);
    }

    // Reads the first page of a "from-to" range; falls back to the current offset.
    private int getPageIndicatorValue() {
        // Fallback for text that does not parse or names a page below 1.
        int i = this.mOffset;
        String text = this.mPageIndicator.getText().toString();

        int dashIndex = StringUtils.indexOf(text, '-', 0, 6);
        if (dashIndex >= 0) {
            text = StringUtils.substringTo(dashIndex, text);
        }
        int value;
        try {
            // The field is one-based, so a typed "11" gives offset 10; "0" gives -1 and falls back
            // to mOffset below.
            value = Integer.parseInt(text) - 1;
        } catch (Throwable th) {
            value = i;
        }

        if (value < 0) {
            value = this.mOffset;
        }
        return value;
    }

    public final void applyPageIndicator() {
        int pageIndicatorValue = this.getPageIndicatorValue();
        // Requests a load only for a real change, so re-confirming the shown page does nothing.
        if (pageIndicatorValue != this.mOffset) {
            this.notifyPageChanged(pageIndicatorValue);
        }

        // Rewrites the field from the unchanged fields, discarding the typed text until the
        // listeners update the offset.
        this.updateIndicator();
    }

    public final ImageButton createNavButton(boolean isNext, LinearLayout.LayoutParams layoutParams) {
        ImageButton imageButton = new ImageButton(this.getContext());
        imageButton.setLayoutParams(layoutParams);
        imageButton.setImageDrawable(AppCompatResources.getDrawable(this.getContext(), isNext ? R.drawable.kpw_util_next : R.drawable.kpw_util_prev));
        imageButton.setOnClickListener(new NavigationClickHandler(this, isNext, 1));
        // Children before this are [spacer, indicator, spacer]. Adding previous at 1 gives
        // [spacer, prev, indicator, spacer]. Then adding next at 3 gives [spacer, prev, indicator,
        // next, spacer].
        addView(imageButton, isNext ? 3 : 1);
        return imageButton;
    }

    public final void initViews(AttributeSet attributeSet) {
        TypedArray typedArray = this.obtainAttributes(attributeSet, Styleables.PAGING_BAR);
        // -2 is WRAP_CONTENT in both directions; these params size the two nav buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, -2);
        // The two weighted spacers share the leftover width, which keeps the buttons and field
        // centered.
        params2.weight = 1.0f;

        TextView spacer = new TextView(this.getContext());
        spacer.setLayoutParams(params2);
        addView(spacer);
        spacer = new TextView(this.getContext());
        spacer.setLayoutParams(params2);
        addView(spacer);

        // A layout attribute may replace the indicator template; without attributes the default
        // template is used.
        this.mPageIndicator = (EditText) LayoutInflater.from(this.getContext()).inflate(typedArray != null ? typedArray.getResourceId(0, R.layout.kpw_util_template_page_range) : R.layout.kpw_util_template_page_range, null);
        this.mPageIndicator.setOnClickListener(new ClickHandler(1, this));
        this.mPageIndicator.setOnFocusChangeListener(new FocusChangeHandler(3, this));
        this.mPageIndicator.setOnEditorActionListener(new EditorActionHandler(this, 1));
        // Must run before the nav buttons are created, because their insertion indices assume the
        // indicator is already at 1.
        addView(this.mPageIndicator, 1);
        this.mPreviousButton = createNavButton(false, params);
        this.mNextButton = createNavButton(true, params);
        recycleAttributes(typedArray);
        // With the initial zero fields, previous and next both start inactive and the indicator is
        // hidden.
        updateButtons();
    }

    public final void notifyPageChanged(int offset) {
        // Every entry must be a PagingListener, or the cast throws.
        for (Object item : this.listeners) {
            ((PagingListener) item).pager.loadPage(offset, false);
        }
    }

    public final void updateIndicator() {
        StringBuilder sb = new StringBuilder();
        // Offset 10 with 10 entries gives "11-20"; with a single entry it gives just "11".
        sb.append(this.mOffset + 1);
        if (this.mCurrentSize > 1) {
            sb.append("-");
            sb.append(this.mOffset + this.mCurrentSize);
        }

        // Hidden only on the first offset with at most one entry, where there is no range to show.
        boolean visible = this.mCurrentSize > 1 || this.mOffset > 0;
        ViewUtils.setShown(this.mPageIndicator, visible);

        this.mPageIndicator.setText(sb.toString());
    }

    public final int getMCurrentSize() {
        return this.mCurrentSize;
    }

    public final int getMOffset() {
        return this.mOffset;
    }

    public final int getMPageSize() {
        return this.mPageSize;
    }
    
    public final void updateButtons() {
        this.updateIndicator();

        // There is no earlier page at offset 0.
        boolean visible = this.mOffset > 0;
        ViewUtils.setActive(this.mPreviousButton, visible);
        
        visible = this.hasMore;
        ViewUtils.setActive(this.mNextButton, visible);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // The state must be the Bundle written by onSaveInstanceState; any other Parcelable makes
        // the cast throw.
        Bundle bundle = (Bundle) parcelable;
        this.hasMore = bundle.getBoolean("hasMore");
        this.mOffset = bundle.getInt("offset");
        this.mCurrentSize = bundle.getInt("currentSize");
        this.mPageSize = bundle.getInt("pageSize");
        // Redraws the buttons and indicator from the restored fields.
        this.updateButtons();
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // Relies on the superclass returning a Bundle; the cast throws otherwise.
        Bundle bundle = (Bundle) super.onSaveInstanceState();
        bundle.putInt("offset", this.mOffset);
        bundle.putInt("currentSize", this.mCurrentSize);
        bundle.putInt("pageSize", this.mPageSize);
        bundle.putBoolean("hasMore", this.hasMore);
        return bundle;
    }
}
