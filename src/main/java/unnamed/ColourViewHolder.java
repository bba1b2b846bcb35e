package unnamed;

import android.os.Bundle;
import android.view.View;

import kpw.ebook0.R;
import kpw.util.view.ColourPicker;

/**
 * Hue swatch of a colour picker: a colour square inside a border that marks the selected hue; a
 * tap selects the hue.
 */
public final class ColourViewHolder extends BundleViewHolder {
    public final PickerAdapter adapter;
    public final View borderView;
    public final View colourView;

    public ColourViewHolder(PickerAdapter adapter, View itemView) {
        super(adapter, null, itemView, null);
        this.adapter = adapter;
        this.borderView = itemView.findViewById(R.id.colourBorder);
        this.colourView = itemView.findViewById(R.id.colour);
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle item = adapter.getBundle(position);
        if (item == null) {
            return;
        }
        ColourPicker picker = (ColourPicker) adapter.view;
        picker.setHsv(item.getFloat("hue"), picker.saturation, picker.value, false);
    }
}
