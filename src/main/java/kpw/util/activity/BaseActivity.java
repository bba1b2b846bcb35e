package kpw.util.activity;

import android.os.Bundle;

import kpw.ebook0.R;

import unnamed.ToolbarActivity;

/**
 * Base of the error log screen: shows the error log with its about box, which the subclass fills
 * in populateAboutBox.
 */
public abstract class BaseActivity extends ToolbarActivity {
    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.kpw_ebook_template_error_log);
        populateAboutBox();
    }

    /**
     * Fills the about box of the layout, if it has one.
     */
    protected abstract void populateAboutBox();
}
