/*
 * RelativeLayout base that holds an attribute set for subclasses and wraps its saved state in a
 * Bundle under baseSaveState, unwrapping it again on restore so the superclass gets back its own
 * state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class StatefulRelativeLayout extends RelativeLayout {
    public AttributeSet attrs;

    public StatefulRelativeLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public final AttributeSet getMAttrs() {
        return attrs;
    }

    public final void setMAttrs(AttributeSet attrs) {
        this.attrs = attrs;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable baseState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("baseSaveState", baseState);
        return (Parcelable)state;
    }

    @Override // android.view.View
    public void onRestoreInstanceState(Parcelable state) {
        // Restore expects the Bundle written by onSaveInstanceState; null throws here, and any
        // other Parcelable type fails the cast.
        state.getClass();
        Parcelable parcelable = BundleUtils.getParcelable((Bundle) state, "baseSaveState");
        super.onRestoreInstanceState(parcelable);
    }
}
