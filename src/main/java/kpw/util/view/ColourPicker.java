package kpw.util.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Objects;

import kpw.ebook0.R;

import unnamed.AndroidUtils;
import unnamed.BaseAttributeView;
import unnamed.PickerAdapter;
import unnamed.SeekBarListener;

/**
 * A set of controls for the user to set a colour.
 * 
 * The hue is picked from a grid of hues 10 degrees apart, while the
 * saturation and value are set with seek bars.
 */
public final class ColourPicker extends BaseAttributeView
{
	// Constants
	public static final int INITIAL_INDEX = 0x0;
	
	// Selectable colours for menu
	public final ArrayList<Bundle> hueBundles;

	// Colour picker components
	public final RecyclerView colourChoices;
	public final SeekBar saturationBar;
	public final SeekBar valueBar;
	
	// HSV Colour mix
	public float hue;
	public float saturation;
	public float value;
	
	public ColourPicker(Context context)
	{
		this(context, null);
	}

	public ColourPicker(Context context, AttributeSet attributes)
	{
		super(context, attributes);
		attrs = attributes;
		
		// Initialise bundles
		hueBundles = new ArrayList<>(360 / 10);
		// 36 hues, 0 to 350 in steps of 10; entry i holds hue i * 10.
		for(int i = 0, m = 360 / 10; i < m; ++i)
		{
			Bundle bundle = new Bundle();
			bundle.putFloat("hue", i * 10);
			hueBundles.add(bundle);
		}
		
		// Initialise colour mix
		saturation = 1.0f;
		// Hue starts at 0, so the initial colour is full-saturation, full-value red.
		value = 1.0f;
		
		// Inflate our interface
		LayoutInflater.from(getContext()).inflate(R.layout.kpw_util_internal_colour_picker, this, true);
		
		// Find important components
		colourChoices = findViewById(R.id.colourChoices);
		// The hue grid is four columns wide.
		colourChoices.setLayoutManager(new GridLayoutManager(Objects.requireNonNull(getContext()), 4));
		colourChoices.setAdapter(new PickerAdapter(this));
		
		saturationBar = findViewById(R.id.saturation);
		saturationBar.setOnSeekBarChangeListener(new SeekBarListener(this, (byte)0));
		valueBar = findViewById(R.id.value);
		valueBar.setOnSeekBarChangeListener(new SeekBarListener(this, (byte)1));
		
		// Get current colour mix
		updateViews(true);
	}
	
	/**
	 * Updates our component views to reflect the current colour.
	 * 
	 * @param animateHue Whether to scroll the grid to the current hue.
	 */
	public final void updateViews(boolean animateHue)
	{
		// Update our components to show our points
		saturationBar.setProgress((int)(saturation * 100.0f));
		// Progress is the fraction times 100, truncated; 0.555 gives 55.
		valueBar.setProgress((int)(value * 100.0f));
		colourChoices.getAdapter().observable.notifyChanged();
		// Position is hue / 10, so a hue of 120 scrolls to entry 12.
		if(animateHue)
			colourChoices.scrollToPosition((int)(hue / 10.0f));
	}
	
	/**
	 * Selects the colour given by hue, saturation and value, clamped to
	 * their valid ranges.
	 * 
	 * @param newHue The selected hue, in degrees, rounded to a multiple of 10.
	 * @param newSat The selected saturation of the colour.
	 * @param newVal The selected value, or "brightness", of the colour.
	 * @param scroll Whether to scroll to the given hue.
	 */
	public final void setHsv(float newHue, float newSat, float newVal, boolean scroll)
	{
		// Round our hue value
		newHue = AndroidUtils.roundToInt(newHue / 10.0f) * 10;
		// Example: 123 becomes 120; 356 ends as 350; negative hues become 0.
		if(newHue < 0.0f)
			newHue = 0.0f;
		else if(newHue > 350.0f)
			newHue = 350.0f;
		
		// Keep our saturation and value to within valid limits
		if(newSat < 0.0f)
			newSat = 0.0f;
		else if(newSat > 1.0f)
			newSat = 1.0f;
		if(newVal < 0.0f)
			newVal = 0.0f;
		else if(newVal > 1.0f)
			newVal = 1.0f;
		
		// Store new colour values
		if(newHue != hue || newSat != saturation || newVal != value)
		{
			hue = newHue;
			saturation = newSat;
			value = newVal;
			updateViews(scroll);
		}
	}
	
	/**
	 * Returns the user-selected hue, saturation and value of the colour.
	 * 
	 * @return The selected hue, saturation and value of the colour.
	 */
	public final float[] getHSVColour()
	{
		return new float[]{hue, saturation, value};
	}
	
	/**
	 * Returns the RGB representation of the selected colour.
	 * 
	 * @return The representation of the chosen colour.
	 */
	public final int getRGBColour()
	{
		return Color.HSVToColor(new float[] {hue, saturation, value});
	}
	
	@Override
	public final void onRestoreInstanceState(Parcelable state)
	{
		// The state must be the Bundle from onSaveInstanceState; the grid is scrolled to the
		// restored hue.
		Bundle bundle = (Bundle)state;
		hue = bundle.getFloat("hue");
		saturation = bundle.getFloat("saturation");
		value = bundle.getFloat("value");
		updateViews(true);
		super.onRestoreInstanceState(state);
	}
	
	/**
	 * Does any saving for this view.
	 * 
	 * We save: the selected hue, saturation and value.
	 */
	@Override
	public final Parcelable onSaveInstanceState()
	{
		Bundle bundle = (Bundle)super.onSaveInstanceState();
		bundle.putFloat("hue", hue);
		bundle.putFloat("saturation", saturation);
		bundle.putFloat("value", value);
		return bundle;
	}
}
