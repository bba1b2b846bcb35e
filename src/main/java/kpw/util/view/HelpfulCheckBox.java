/*
 * Check box that installs a long-click listener from HelpLongClickListener and a key listener
 * wrapping HelpKeyHandler. It does so only when enabled and given a non-zero resource id through
 * its layout attributes, and otherwise it clears both listeners.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.Objects;

import unnamed.CharKeyListener;
import androidx.appcompat.widget.AppCompatCheckBox;
import unnamed.HelpKeyHandler;
import unnamed.HelpLongClickListener;
import unnamed.StyleableIds;

public final class HelpfulCheckBox extends AppCompatCheckBox {
  public final int styleResId;
  public final AttributeSet getMAttrs() { return attrs; }

  @Override
  public void setEnabled(boolean z) {
    super.setEnabled(z);
    // Disabling the box, or having no resource id, removes both listeners.
    if (z && (styleResId > 0)) {
      setOnLongClickListener(new HelpLongClickListener(this, (byte)0));
      setOnKeyListener(
        new CharKeyListener(Objects.requireNonNull(getContext()),
          new HelpKeyHandler(this, (byte)2)));
    } else {
      setOnLongClickListener(null);
      setOnKeyListener(null);
    }
  }

  public HelpfulCheckBox(Context context) { this(context, null); }
  public HelpfulCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.attrs = attrs;
    TypedArray a = null;
    if (attrs != null)
      a = getContext().obtainStyledAttributes(attrs, StyleableIds.HELPFUL_CHECK_BOX);
    // Attribute 0 is read as a resource id and defaults to 0, which setEnabled treats as no id.
    styleResId = a != null ? a.getResourceId(0, 0) : 0;
    if (a != null)
      a.recycle();
  }

  public final AttributeSet attrs;
}
