/*
 * Compound view that inflates a template layout into itself (attribute index 1 may name another
 * layout), takes its first child as the TextView to scroll, and attaches click and focus listeners
 * to it. Attribute index 0 may give an initial string resource. Callers switch between marquee
 * scrolling and end ellipsis with setMarqueeScroll, and setText forces a redraw and relayout.
 * Saved state adds the text under "text" to the Bundle the base class produces.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import kpw.ebook0.R;

import unnamed.BaseAttributeView;
import unnamed.CancelClickListener;
import unnamed.MarqueeFocusListener;
import unnamed.StyleableIds;

public final class MarqueeTextView extends BaseAttributeView {
    public static final int defaultValue = 0;
    public final TextView marqueeText;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int i;
        this.attrs = attrs;
        // Without attributes there is no TypedArray and every lookup below falls back to its
        // default.
        TypedArray obtainStyledAttributes = attrs != null ? getContext().obtainStyledAttributes(attrs, StyleableIds.MARQUEE_TEXT_VIEW) : null;
        if (obtainStyledAttributes != null) {
            i = obtainStyledAttributes.getResourceId(1, R.layout.kpw_util_template_marquee_text);
        } else {
            i = R.layout.kpw_util_template_marquee_text;
        }
        LayoutInflater.from(getContext()).inflate(i, this, true);
        // The template's first child is cast to TextView; a template whose child 0 is any other
        // view type fails this cast.
        View childAt = getChildAt(0);
        TextView textView = (TextView) childAt;
        textView.setOnClickListener(new CancelClickListener(this, textView));
        textView.setOnFocusChangeListener(new MarqueeFocusListener());
        // getResourceId yields 0 when the attribute is absent, so the check below leaves the
        // template's own text in place.
        int textId = obtainStyledAttributes != null ? obtainStyledAttributes.getResourceId(0, 0) : 0;
        if (textId > 0) {
            textView.setText(textId);
        }
        this.marqueeText = textView;
        // Recycled only after the last attribute read above.
        recycleAttributes(obtainStyledAttributes);
    }

    public static void applyMarquee(TextView textView, boolean marquee) {
        textView.setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        if (marquee) {
            // A repeat limit of -1 scrolls the marquee indefinitely; END ellipsis needs no limit.
            textView.setMarqueeRepeatLimit(-1);
        }
    }

    @Override // android.view.View
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Assumes the base class saved a Bundle; the text is applied before the base restore runs.
        setText(((Bundle) parcelable).getString("text"));
        super.onRestoreInstanceState(parcelable);
    }

    @Override // android.view.View
    public Parcelable onSaveInstanceState() {
        // Extends the base class's Bundle in place, so its own keys sit alongside "text".
        Bundle bundle = (Bundle) super.onSaveInstanceState();
        TextView textView = this.marqueeText;
        bundle.putString("text", textView.getText().toString());
        return bundle;
    }

    public final void setMarqueeScroll(boolean marquee) {
        TextView textView = this.marqueeText;
        applyMarquee(textView, marquee);
    }

    // Sets the text and redraws and relayouts the marquee view
    public final void setText(String str) {
        TextView textView = this.marqueeText;
        textView.setText(str);
        textView.invalidate();
        textView.requestLayout();
    }
}
