/*
 * An activity that shows a book's information, with the same theme, cover-loader and toolbar setup
 * as the editing screen. It keeps localeTarget across recreation: the value comes from the
 * launching intent the first time and from the saved state after that. onCreate and onStart both
 * pass it to the cover loader.
 */
package kpw.ebook.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import kpw.ebook0.R;

import unnamed.CancelClickListener;
import unnamed.CoverLoader;
import unnamed.DynamicColourLock;
import unnamed.ReaderUtils;
import unnamed.ToolbarActivity;

public final class EBookInfo extends ToolbarActivity {
    public static final int DEFAULT_MODE = 0;

    public String localeTarget;

    @Override
    public final void onCreate(Bundle state) {
        DynamicColourLock.apply(dynamicColourLock, this, R.style.kpw_util_baseTheme_overlay);
        super.onCreate(state);
        // A non-null state means recreation, so the saved value wins over the intent extra. Either
        // source may yield null.
        localeTarget = state != null ? state.getString("localeTarget") : getIntent().getStringExtra("localeTarget");
        CoverLoader.apply(coverLoader, this, false, localeTarget, false, 24);
        ReaderUtils.initActivityLayout(this, R.layout.kpw_ebook_internal_ebook_info, getString(R.string.kpw_ebook_activity_name_eBookInfo));
        Toolbar appBar = findViewById(R.id.appBar);
        appBar.setNavigationIcon(R.drawable.kpw_ebook_book_nav);
        appBar.setNavigationOnClickListener(new CancelClickListener(this, (byte) 14));
    }

    @Override
    public final void onSaveInstanceState(Bundle state) {
        if (state == null) throw new NullPointerException("state");
        super.onSaveInstanceState(state);
        // Stored under the same key that onCreate reads back.
        state.putString("localeTarget", localeTarget);
    }

    @Override
    public final void onStart() {
        darkModeLock.isLocked(this);
        dynamicColourLock.isLocked(this);
        CoverLoader.apply(coverLoader, this, true, localeTarget, false, 24);
        ReaderUtils.setActivityTitle(this, getString(R.string.kpw_ebook_activity_name_eBookInfo), true);
        super.onStart();
    }

    @Override
    public final void onToolbarsCreated() {
        // Do nothing
    }
}
