package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.List;

import kpw.AppHost;
import kpw.ebook0.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.google.android.material.navigation.NavigationView;

/** The drawer's App files: the error log, the exported files and the font files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFilesTest {
    /** Picks the drawer item id and returns the activity it starts. */
    static Intent drawerItem(ELibrary lib, int id) {
        NavigationView drawer = lib.findViewById(R.id.navigationDrawer);
        assertTrue(drawer.getMenu().performIdentifierAction(id, 0));
        AppHost.settle();
        Intent started = shadowOf(lib).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void appFilesShowsTheLoggedErrors() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        unnamed.ErrorLogs.logMessage(app, "Something went wrong");
        Intent intent = drawerItem(lib.get(), R.id.appFiles);
        assertEquals(AppFiles.class.getName(), intent.getComponent().getClassName());
        ActivityController<AppFiles> files = Robolectric.buildActivity(AppFiles.class, intent).setup();
        AppHost.settle();
        List<String> texts = AppHost.record(files.get(), "appfiles-errorlog");
        assertEquals("Error log", texts.get(1));
        assertTrue(texts.toString(), texts.toString().contains("Something went wrong"));
        // The exported files tab doesn't list the folder yet (its folder setting never arrives).
    }

    /** Taps the tab at index of the screen's tab row. */
    static void selectTab(android.app.Activity a, int index) {
        com.google.android.material.tabs.TabLayout tabs = find(a.getWindow().getDecorView(), com.google.android.material.tabs.TabLayout.class);
        tabs.getTabAt(index).select();
        AppHost.settle();
    }

    static <T> T find(android.view.View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void errorLogClearsAfterItsPromptAndMailsTheLog() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        unnamed.ErrorLogs.logMessage(app, "Something went wrong");
        ActivityController<AppFiles> files = Robolectric.buildActivity(AppFiles.class, drawerItem(lib.get(), R.id.appFiles)).setup();
        AppHost.settle();
        files.get().findViewById(R.id.emailButton).performClick();
        AppHost.settle();
        Intent mail = shadowOf(files.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Error log - kpw.ebook0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Something went wrong"));
        org.robolectric.shadows.ShadowDialog.reset();
        files.get().findViewById(R.id.clearButton).performClick();
        AppHost.settle();
        assertEquals(java.util.Arrays.asList("Confirm error log clear", "Cancel", "OK"), AppHost.recordDialog("errorlog-clear"));
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickText(prompt.getWindow().getDecorView(), "OK");
        for (int i = 0; i < 20 && AppHost.texts(files.get().getWindow().getDecorView()).toString().contains("Something went wrong"); i++) AppHost.settle();
        List<String> texts = AppHost.record(files.get(), "errorlog-cleared");
        assertTrue(texts.toString(), !texts.toString().contains("Something went wrong"));
    }

    static void clickText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()) && v.isClickable()) {
            v.performClick();
            return;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), text);
        }
    }
}
