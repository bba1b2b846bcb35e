package unnamed;

import android.view.View;

/**
 * Listener of a SettingsRowView's check box, told when it is checked or cleared.
 */
public interface CheckBoxToggleListener {
    void onCheckBoxChecked(View view, boolean isChecked);
}
