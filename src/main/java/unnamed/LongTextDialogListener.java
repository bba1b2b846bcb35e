package unnamed;

/**
 * Marker of the host activity of TextEditDialogFragment.
 */
public interface LongTextDialogListener {
}
