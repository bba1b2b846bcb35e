/*
 * Vertical container showing a message TextView and, only while an exception is attached, a "more
 * details" LinkableTextView; both come from template layouts that attributes may replace.
 * showMessage records the type and exception, adds or removes the details link, sets the text and
 * marks the message with TextView's error indicator, using a custom icon for info and warning.
 * Saved state stores text, exception, type and the dialog flag in the base class's Bundle, and
 * restore replays them through showMessage so link visibility and icon are rebuilt.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import kpw.ebook0.R;

import unnamed.BaseAttributeView;
import unnamed.BundleUtils2;
import unnamed.CancelClickListener;
import unnamed.ReaderUtils;
import unnamed.StyleableIds;

public final class MessageTextView extends BaseAttributeView {
    public static final int defaultValue = 0;

    public TextView messageText;
    public LinkableTextView detailsLink;
    public Throwable exception;
    public boolean dialogNested;
    public int messageType;

    public MessageTextView(Context context) {
        this(context, null);
    }

    public MessageTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        attrs = attributeSet;
        initViews(attributeSet);
    }

    public final void initViews(AttributeSet attributeSet) {
        int resourceId;
        int resourceId2;
        setOrientation(1); // vertical

        TypedArray typedArray;
        if (attributeSet != null) {
            typedArray = getContext().obtainStyledAttributes(attributeSet, StyleableIds.MESSAGE_TEXT_VIEW);
        } else {
            typedArray = null;
        }
        if (typedArray != null) {
            resourceId = typedArray.getResourceId(1, R.layout.kpw_util_template_message_text);
        } else {
            resourceId = R.layout.kpw_util_template_message_text;
        }
        // Inflated with no parent, then attached through addChildView; the link view is only
        // inflated here, and added later by showMessage.
        View message = LayoutInflater.from(getContext()).inflate(resourceId, null);

        TextView typedMessage = (TextView) message;
        ReaderUtils.addChildView(typedMessage, this);
        this.messageText = typedMessage;
        if (typedArray != null) {
            resourceId2 = typedArray.getResourceId(0, R.layout.kpw_util_template_details_link);
        } else {
            resourceId2 = R.layout.kpw_util_template_details_link;
        }
        View details = LayoutInflater.from(getContext()).inflate(resourceId2, null);

        LinkableTextView typedDetailLink = (LinkableTextView) details;
        // Goes through LinkableTextView.setText, so the label gets its clickable span.
        typedDetailLink.setText(R.string.kpw_util_view_label_moreDetails);
        typedDetailLink.setOnClickListener(new CancelClickListener(this, (byte) 25));
        this.detailsLink = typedDetailLink;
        recycleAttributes(typedArray);
    }

    // type: 0 info, 1 warning, 2 error
    public final void showMessage(String message, Throwable throwable, int type) {
        this.messageType = type;
        this.exception = throwable;
        LinkableTextView linkableTextView = this.detailsLink;
        if (throwable != null) {
            // A null throwable hides the link, as the three set*Message helpers always do.
            ReaderUtils.addChildView(linkableTextView, this);
        } else {
            ReaderUtils.removeChildView(linkableTextView, this);
        }
        TextView textView = this.messageText;
        textView.setText(message);
        Drawable drawable = null;
        // Type 0 loads the info icon, type 1 the warning icon, any other value such as 2 loads
        // none.
        if (type != 0) {
            if (type == 1) {
                Context context = getContext();
                // A failed drawable load is treated like having no icon and falls through to the
                // plain setError call.
                try {
                    drawable = context.getDrawable(R.drawable.kpw_util_warning);
                } catch (Throwable th) {
                    drawable = null;
                }
            }
        } else {
            Context context2 = getContext();
            try {
                drawable = context2.getDrawable(R.drawable.kpw_util_info);
            } catch (Throwable th) {
                drawable = null;
            }
        }
        if (drawable != null) {
            // 24 dp in pixels: at density 2.0 the icon is 48 by 48 px; setError with a drawable
            // draws it with the bounds it already has.
            int size = (int) (24.0f * getContext().getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
        }
        TextView textView2 = this.messageText;
        if (drawable != null) {
            textView2.setError("", drawable);
            return;
        }
        // Without a drawable, TextView.setError(CharSequence) shows the platform's default error
        // icon; this is the path for errors and for failed icon loads.
        textView2.setError("");
    }

    @Override // android.view.View
    public void onRestoreInstanceState(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        Throwable exception;
        // From API 33 the exception is read through BundleUtils2; earlier releases read the
        // "exception" key directly.
        if (Build.VERSION.SDK_INT >= 33) {
            exception = (Throwable) BundleUtils2.getExceptionValue(bundle);
        } else {
            exception = (Throwable) bundle.getSerializable("exception");
        }
        // Replaying through showMessage rebuilds the link and icon instead of storing views; a
        // missing exception restores with the link hidden.
        showMessage(bundle.getString("messageText"), exception, bundle.getInt("messageType"));
        this.dialogNested = bundle.getBoolean("isDialogNested");
        super.onRestoreInstanceState(parcelable);
    }

    @Override // android.view.View
    public Parcelable onSaveInstanceState() {
        Bundle bundle = (Bundle) super.onSaveInstanceState();
        TextView textView = this.messageText;
        bundle.putString("messageText", textView.getText().toString());
        // Stored as Serializable, null when no exception is attached.
        bundle.putSerializable("exception", this.exception);
        bundle.putInt("messageType", this.messageType);
        bundle.putBoolean("isDialogNested", this.dialogNested);
        return bundle;
    }

    /**
     * Each helper passes a null throwable, so it also hides the details link.
     */
    public final void setErrorMessage(String str) {
        showMessage(str, null, 2);
    }

    public final void setInfoMessage(String str) {
        showMessage(str, null, 0);
    }

    public final void setIsDialogNested(boolean dialogNested) {
        this.dialogNested = dialogNested;
    }

    public final void setWarningMessage(String str) {
        showMessage(str, null, 1);
    }

    public MessageTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet);
    }
}
