/*
 * Spinner popup adapter that highlights every row whose text equals the popup's current text.
 * updateTintLists derives a ripple tint from the popup tint's pressed colour, and a background
 * tint for the selected, hovered and default states over the popup colour. getView gives a
 * matching row a colour background, wrapped in a ripple when a ripple tint exists, and clears the
 * background of every other row.
 */
package unnamed;

import androidx.core.graphics.ColorUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.focus.FocusRingDrawable;

public final class TintedArrayAdapter extends ArrayAdapter
{
    public ColorStateList backgroundTint;
    public ColorStateList rippleTint;
    public final SpinnerPopup popup;

    public TintedArrayAdapter(final SpinnerPopup popup, final Context context, final int resource, final String[] items) {
        super(context, resource, items);
        this.popup = popup;
        // Tints are computed only here; updateTintLists must be called again after the popup's
        // tint or colour changes.
        this.updateTintLists();
    }

    public final void updateTintLists() {
        final SpinnerPopup popup = this.popup;
        final ColorStateList tint = popup.tint;
        ColorStateList backgroundTint = null;
        ColorStateList rippleTint;
        if (tint != null) {
            final int[] pressedState = { android.R.attr.state_pressed };
            // Pressed rows ripple in the tint's pressed colour; every other state maps to 0, which
            // is transparent.
            final int[] colors = { tint.getColorForState(pressedState, 0), 0 };
            rippleTint = new ColorStateList(new int[][] { pressedState, new int[0] }, colors);
        }
        else {
            rippleTint = null;
        }
        this.rippleTint = rippleTint;
        // A background tint is built only when the popup has both a non-zero colour and a tint.
        if (popup.color != 0 && popup.tint != null) {
            // A negative attribute id means "not in this state", so hovered and selected both
            // exclude pressed.
            final int[] hoveredState = { android.R.attr.state_hovered, -android.R.attr.state_pressed };
            final int[] selectedState = { android.R.attr.state_selected, -android.R.attr.state_pressed };
            final int selectedColor = popup.tint.getColorForState(selectedState, 0);
            final int hoveredColor = popup.tint.getColorForState(hoveredState, 0);
            // Each state colour is the tint colour composited over popup.color, e.g. 50%-alpha
            // white over opaque black gives mid grey, and the default state uses popup.color
            // itself.
            final int[] colors = {
                    ColorUtils.compositeColors(selectedColor, popup.color),
                    ColorUtils.compositeColors(hoveredColor, popup.color),
                    popup.color
            };
            // ColorStateList takes the first spec that matches, so selected wins over hovered, and
            // the empty spec is the fallback.
            backgroundTint = new ColorStateList(new int[][] { selectedState, hoveredState, new int[0] }, colors);
        }
        this.backgroundTint = backgroundTint;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        final View view2 = super.getView(position, view, viewGroup);
        if (view2 instanceof TextView) {
            final TextView textView = (TextView)view2;
            final SpinnerPopup popup = this.popup;
            // Matching is by text, so every row carrying the popup's label is highlighted.
            final boolean selected = popup.getText().toString().contentEquals(textView.getText());
            Drawable background = null;
            if (selected && popup.color != 0) {
                background = new ColorDrawable(popup.color);
                // Without a ripple tint, the plain colour drawable is used and left untinted.
                if (this.rippleTint != null) {
                    background.setTintList(this.backgroundTint);
                    final RippleDrawable ripple = new RippleDrawable(this.rippleTint, background, null);
                    final FocusRingDrawable focusRing = FocusRingDrawable.e(this.getContext(), ripple, null);
                    if (focusRing != null) {
                        focusRing.p.x = popup.focusRingState;
                    }
                    background = ripple;
                }
            }
            // Non-matching rows get a null background, which clears any drawable left on a reused
            // view.
            textView.setBackground(background);
        }
        return view2;
    }
}
