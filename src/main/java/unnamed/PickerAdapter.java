/*
 * Binds one list adapter to either a ColourPicker's hue swatches or a LicenseDialog's software
 * list, depending on the constructor used. The type byte set there selects the view holder class,
 * layout and binding in both overridden methods. Every non-zero type takes the software path.
 */
package unnamed;

import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import kpw.ebook0.R;
import kpw.util.view.ColourPicker;

public final class PickerAdapter extends BundleListAdapter {
    /**
     * 0 for a ColourPicker, 1 for a LicenseDialog. view keeps the matching object, which is cast
     * back according to type.
     */
    public final byte type;
    public final KeyEvent.Callback view;

    public PickerAdapter(LicenseDialog dialog) {
        super(dialog.softwareList);

        this.type = 1;
        this.view = dialog;
    }

    public PickerAdapter(ColourPicker picker) {
        super(picker.hueBundles);

        this.type = 0;
        this.view = picker;
    }

    @Override
    public final void bindHolder(ViewHolder holder, int pos) {
        switch (this.type) {
            case 0:
                ColourViewHolder item = (ColourViewHolder) holder;
                ColourPicker picker = (ColourPicker) view;

                Object entry = picker.hueBundles.get(pos);
                entry.getClass();
                // Each swatch takes its hue from its bundle and the picker's current saturation
                // and value, so all swatches share those two components.
                float hue = ((Bundle) entry).getFloat("hue");

                float[] hsv = new float[]{hue, picker.saturation, picker.value};
                float selectedHue = picker.hue;
                View border = item.borderView;
                // This is an exact float comparison, so selectedHue must be copied from a hueBundles
                // entry for the border to show.
                if (hue == selectedHue) {
                    // The selected swatch gets the border drawable. Others get a transparent
                    // background, since colour 0 has zero alpha.
                    border.setBackgroundResource(R.drawable.kpw_util_colour_border);
                } else {
                    border.setBackgroundColor(0);
                }

                item.colourView.setBackgroundColor(Color.HSVToColor(hsv));
                return;
            default:
                SoftwareViewHolder item1 = (SoftwareViewHolder) holder;
                // The base class binds first, then the name view is set from the softwareName
                // string in the bundle at the same position.
                super.bindHolder(item1, pos);
                BaseBundle bundle = this.getBundle(pos);
                bundle.getClass();
                String result = bundle.getString("softwareName");
                item1.nameView.setText(result);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (this.type) {
            case 0:
                // Both layouts are inflated without a parent and must not be null; each holder
                // receives this adapter.
                holder = new ColourViewHolder(this,
                        Objects.requireNonNull(LayoutInflater.from(((ColourPicker) this.view).getContext())
                                .inflate(R.layout.kpw_util_internal_colour_choice_item, null)));
                break;
            default:
                holder = new SoftwareViewHolder(this,
                        Objects.requireNonNull(LayoutInflater.from(((LicenseDialog) this.view).getContext())
                                .inflate(R.layout.kpw_util_internal_software_item, null)));
        }

        return holder;
    }
}
