package unnamed;

import android.widget.CompoundButton;

/**
 * Check listener of a dialog's toggle that reports the change under the dialog's tag.
 */
public final class TaggedCheckedChangeListener
    implements CompoundButton.OnCheckedChangeListener
{

    public final Object target;
    public final String tag;
    public final byte kind;

    public TaggedCheckedChangeListener(final Object target, final String tag, final byte kind)
    {
        this.target = target;
        this.tag = tag;
        this.kind = kind;
    }

    /**
     * Kind 3: the font dialog's include-system-fonts box; the list is rebuilt and the callback,
     * when set, is told.
     */
    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked)
    {
        if (kind == 3) {
            final FontDialog dialog = (FontDialog) target;
            dialog.includeSystemFonts = isChecked;
            dialog.refreshFontList();
            if (dialog.callback != null) {
                dialog.callback.onCheckChanged(tag, isChecked);
            }
        }
    }
}
