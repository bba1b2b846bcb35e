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
import org.robolectric.shadows.ShadowDialog;

/** The drawer's App extensions: dictionaries, named entities and inline style tags. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppExtensionsTest {
    @Test
    public void appExtensionsOpensWithItsThreeTabs() throws Exception {
        ActivityController<ELibrary> lib = ExportTest.openLibrary();
        Application app = lib.get().getApplication();
        Intent intent = AppFilesTest.drawerItem(lib.get(), R.id.appExtensions);
        assertEquals(AppExtensions.class.getName(), intent.getComponent().getClassName());
        ActivityController<AppExtensions> ext = Robolectric.buildActivity(AppExtensions.class, intent).setup();
        AppHost.settle();
        List<String> texts = AppHost.record(ext.get(), "appextensions");
        assertEquals(java.util.Arrays.asList("App extensions", "Dictionaries", "Named entities", "Inline style tags",
                "Default", "Cancel", "Save"), texts);
        // Not yet: the pages (and their lists, the add dialog, saving) don't show; the pager stays 0x0.
    }
}
