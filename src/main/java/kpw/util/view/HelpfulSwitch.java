/*
 * Switch that, while enabled and given a non-zero resource id in its layout attributes, carries a
 * long-click listener from HelpLongClickListener and a key listener wrapping HelpKeyHandler.
 * Otherwise it carries neither.
 */
package kpw.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Objects;

import unnamed.CharKeyListener;
import unnamed.HelpKeyHandler;
import unnamed.HelpLongClickListener;
import unnamed.StyleableIds;

public final class HelpfulSwitch extends SwitchCompat {
  public final int styleResId;

  public final AttributeSet getMAttrs() { return attrs; }

  @Override
  public void setEnabled(boolean z) {
    super.setEnabled(z);
    // Both listeners are set only for an enabled switch with an id, and any other case removes
    // them.
    if (z && (styleResId > 0)) {
      setOnLongClickListener(new HelpLongClickListener(this, (byte)1));
      setOnKeyListener(
        new CharKeyListener(Objects.requireNonNull(getContext()),
          new HelpKeyHandler(this, (byte)3)));
    } else {
      setOnLongClickListener(null);
      setOnKeyListener(null);
    }
  }

  public HelpfulSwitch(Context context) { this(context, null); }
  public HelpfulSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.attrs = attrs;
    TypedArray a = null;
    if (attrs != null) {
      a = getContext().obtainStyledAttributes(attrs, StyleableIds.HELPFUL_SWITCH);
    }
    // Attribute 0 is read as a resource id and falls back to 0 when absent, which setEnabled
    // treats as none.
    styleResId = (a != null) ? a.getResourceId(0, 0) : 0;
    if (a != null) {
      a.recycle();
    }
  }

  public final AttributeSet attrs;
}
