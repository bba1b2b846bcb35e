package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import kpw.ebook.activity.EPubReader;

/**
 * The reader's display options: page mode (1 one column, 2 two columns, 3 scrolling) and night mode
 * (0 day, 1 night, 2 follow the system), kept in pageMode and nightMode for the dialog fragment.
 */
public final class DisplayOptionsWindow extends BaseDialog {
    public EPubReader reader;
    public int pageMode;
    public int nightMode;
    public final RadioGroup pageModes;
    public final RadioGroup nightModes;

    public DisplayOptionsWindow(Context context, int themeResId, int maxWidthDp) {
        super(context, themeResId, maxWidthDp, false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        pageModes = group(context, new String[] {"One column", "Two columns", "Scroll"});
        nightModes = group(context, new String[] {"Day", "Night", "Follow the system"});
        layout.addView(pageModes);
        layout.addView(nightModes);
        setContentView(layout);
        pageModes.setOnCheckedChangeListener((g, id) -> pageMode = id);
        nightModes.setOnCheckedChangeListener((g, id) -> nightMode = id - 1);
    }

    private static RadioGroup group(Context context, String[] labels) {
        RadioGroup group = new RadioGroup(context);
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(labels[i]);
            group.addView(button);
        }
        return group;
    }

    /** Checks the buttons that stand for pageMode and nightMode. */
    public final void updateViews(boolean init) {
        pageModes.check(Math.max(1, Math.min(3, pageMode)));
        nightModes.check(nightMode + 1);
    }
}
