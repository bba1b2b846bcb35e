package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import java.text.BreakIterator;
import kpw.ebook.activity.EBookEditFragment;
import kpw.util.view.SettingsRowView;

/**
 * Styled attributes read for a view (array, recycled by the caller), the value listener of one
 * row of the multi-book metadata editor, and static key helpers: emoji-aware deletes and the
 * stored key press interval.
 */
public final class KeyUtils implements TextFieldHandler {

    /** Preferences file that keeps the key press interval. */
    public static final String KEY_PRESS_PREFERENCES = "ActivityUtils.KeyPressManager";

    /** The styled attributes, a TypedArray (attribute role). */
    public Object array;
    public Context context;

    /** The editor, row and field key this listener belongs to (value listener role). */
    public EBookEditFragment owner;
    public SettingsRowView row;
    public String key;

    /** Drawer back-callback registration: the registrar and its two navigation views. */
    public Object registrar;
    public Object navigationView;
    public Object drawerView;

    /** A value listener; kind is 0. */
    public KeyUtils(int kind) {
    }

    /** Holds the styled attributes read for a view. */
    public KeyUtils(Context context, TypedArray array) {
        this.context = context;
        this.array = array;
    }

    /** Recycles the styled attributes; they must not be read afterwards. */
    public final void recycle() {
        ((TypedArray) this.array).recycle();
    }

    /**
     * A value the user changes selects the row for the update by checking its box (whose listener
     * then notifies the editor); the form's own filling, while the dock shows progress, and the
     * redraw of a row being unticked (still selected while its box is unticked) select nothing.
     * Otherwise the change goes on to the editor's listener.
     */
    @Override
    public final void onViewClicked(View view) {
        CheckBox box = this.row.getMCheckBox();
        if (box != null && !box.isChecked() && !this.owner.mSelectedKeys.containsKey(this.key)
                && this.owner.mViewDock.getMCurrentState() == ViewState.NORMAL) {
            box.setChecked(true);
            return;
        }
        TextFieldHandler listener = this.owner.mOnValueChangedListener;
        if (listener != null) {
            listener.onViewClicked(view);
        }
    }

    /**
     * Deletes the whole character cluster (for example an emoji built from several code points)
     * before the cursor, or after it when forward is set; returns whether it deleted anything.
     * Nothing is done with a selection, modifier keys, or a plain single-char cluster.
     */
    public static boolean handleDelete(Editable editable, KeyEvent event, boolean forward) {
        if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            return false;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start < 0 || start != end) {
            return false;
        }
        BreakIterator clusters = BreakIterator.getCharacterInstance();
        clusters.setText(editable.toString());
        int from;
        int to;
        if (forward) {
            if (start >= editable.length()) {
                return false;
            }
            from = start;
            to = clusters.following(start);
        } else {
            if (start == 0) {
                return false;
            }
            to = start;
            from = clusters.preceding(start);
        }
        if (from == BreakIterator.DONE || to == BreakIterator.DONE || to - from < 2) {
            return false;
        }
        editable.delete(from, to);
        return true;
    }

    /** The stored key press interval, 0 until one is stored. */
    public static int getKeyPressInterval(Context context) {
        return context.getSharedPreferences(KEY_PRESS_PREFERENCES, Context.MODE_PRIVATE).getInt("keyPressInterval", 0);
    }

    /** Stores the key press interval. */
    public static void setKeyPressInterval(Context context, int interval) {
        context.getSharedPreferences(KEY_PRESS_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt("keyPressInterval", interval).apply();
    }
}
