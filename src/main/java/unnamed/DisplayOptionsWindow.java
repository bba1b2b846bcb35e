package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import kpw.ebook.activity.EPubReader;
import kpw.ebook0.R;

/**
 * The reader's display options: page mode (1 one column, 2 two columns, 3 scrolling) and night mode
 * (0 day, 1 night, 2 follow the system), kept in pageMode and nightMode for the dialog fragment
 * and applied to the open book when chosen.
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
        pageModes = group(context, context.getResources().getStringArray(R.array.kpw_ebook_dialog_label_pageModes));
        // the settings screen's night modes list night first
        String[] night = context.getResources().getStringArray(R.array.kpw_ebook_activity_label_nightModes);
        nightModes = group(context, new String[] {night[1], night[0], night[2]});
        layout.addView(pageModes);
        layout.addView(nightModes);
        setContentView(layout);
        pageModes.setOnCheckedChangeListener((g, id) -> { pageMode = id; apply(true); });
        nightModes.setOnCheckedChangeListener((g, id) -> { nightMode = id - 1; apply(false); });
    }

    /**
     * Writes a choice made in the shown window to the reader settings (flags 512 scroll, 8 night,
     * 128 follow the system, and with page the columns), which lay the open book out again, as a
     * text size step does.
     */
    private void apply(boolean page) {
        if (!isShowing() || reader == null)
            return;
        int columns = reader.displayPrefs.getInt("columns");
        int flags = reader.displayPrefs.getInt("flags") & ~(512 | 128 | (nightMode == 2 ? 0 : 8));
        flags |= (pageMode == 3 ? 512 : 0) | (nightMode == 1 ? 8 : nightMode == 2 ? 128 : 0);
        reader.applyPermissionResults(page ? new String[] {"flags", "columns"} : new String[] {"flags"},
                new int[] {flags, pageMode == 3 ? columns : pageMode});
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
