/*
 * Keeps the text always stored as a Spannable so one shared clickable span can cover all of it
 * while the view is linkable, together with a LinkMovementMethod that routes touches to that span.
 * setText forces SPANNABLE storage and then reapplies the current linkable flag, so new text never
 * loses or strands the span. The saved state is a Bundle holding the base view state, the plain
 * text and the flag; restoring sets the text first and the flag last.
 */
package kpw.util.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import unnamed.BundleUtils;
import unnamed.NoOpClickableSpan;

// Text view whose text can be switched between linkable and plain
public final class LinkableTextView extends AppCompatTextView {
    // Span set over the whole text while the text is linkable
    public final NoOpClickableSpan linkSpan = new NoOpClickableSpan();
    /**
     * Read by setText so replaced text keeps whatever mode was last chosen.
     */
    public boolean linkable = true;

    public LinkableTextView(Context context) {
        this(context, null);
    }

    public LinkableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Re-runs the span setup on the text present after base construction, so the initial text
        // starts linkable.
        setLinkable(true);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        Bundle nonNullParcelable = (Bundle) parcelable;
        // The base state is nested under "stateBase" and passed to super first; the text and then
        // the flag are reapplied so the span covers the restored text.
        super.onRestoreInstanceState(BundleUtils.getParcelableCompat(nonNullParcelable, "stateBase"));
        setText(nonNullParcelable.getString("stateText"));
        setLinkable(nonNullParcelable.getBoolean("stateIsLinkable"));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stateBase", super.onSaveInstanceState());
        bundle.putBoolean("stateIsLinkable", this.linkable);
        // toString drops the span; restore rebuilds it through setText and setLinkable rather than
        // saving it.
        bundle.putString("stateText", getText().toString());
        return bundle;
    }

    @Override // android.widget.TextView
    public void setText(CharSequence charSequence, BufferType bufferType) {
        // Forcing SPANNABLE is what lets setLinkable cast getText() to Spannable whatever buffer
        // type the caller asked for.
        super.setText(charSequence, BufferType.SPANNABLE);
        setLinkable(this.linkable);
    }

    // Toggle linkable status of this LinkableTextView
    public void setLinkable(boolean linkable) {
        this.linkable = linkable;
        CharSequence charSequence = getText();
        Spannable spannable = (Spannable) charSequence;
        // Removing first means turning linkable off leaves no span behind, and turning it on never
        // stacks a second copy.
        spannable.removeSpan(this.linkSpan);
        if (linkable) {
            // The span range is recomputed from the current length, so it spans exactly 0 to
            // length of the new text.
            spannable.setSpan(this.linkSpan, 0, spannable.length(), 0);
        }
        setMovementMethod(linkable ? new LinkMovementMethod() : null);
    }
}
