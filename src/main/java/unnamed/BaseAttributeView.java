package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout base of the custom widgets: keeps the inflation attributes and saves its state in a Bundle.
 */
public abstract class BaseAttributeView extends LinearLayout {
    public AttributeSet attrs;

    public BaseAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    public final AttributeSet getMAttrs() {
        return attrs;
    }

    /**
     * Styled attributes of {@code attrs} for {@code ids}; null when there are no attributes.
     */
    public final TypedArray obtainAttributes(AttributeSet attrs, int[] ids) {
        return attrs == null ? null : getContext().obtainStyledAttributes(attrs, ids);
    }

    public static void recycleAttributes(TypedArray typedArray) {
        if (typedArray != null) {
            typedArray.recycle();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The base state is wrapped in a Bundle under "baseSaveState", the key
        // onRestoreInstanceState reads back; subclasses add their own keys to it.
        Bundle state = new Bundle();
        state.putParcelable("baseSaveState", super.onSaveInstanceState());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(((Bundle) state).getParcelable("baseSaveState"));
    }
}
