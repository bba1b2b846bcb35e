/*
 * Drives the first start. The library starts the EULA activity for a result, and the test runs
 * that activity on its own, then hands its result code and intent back through receiveResult,
 * playing the system's part. Accepting leaves the library on its empty state, with a dialog
 * leading to the settings. Cancelling closes the library with a toast. A second launch in the same
 * app checks that acceptance is remembered.
 */
package kpw.ebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import kpw.AppHost;
import kpw.eula.activity.AcceptEula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The first start: the EULA screen, then the library. Writes target/screens/eula.* and library.*. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ELibraryStartTest {
    @Test
    public void firstStartShowsEulaThenLibrary() throws Exception {
        AppHost.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("kpw.ebook0", ELibrary.class.getName());
        ActivityController<ELibrary> lib = AppHost.launch(ELibrary.class, launch);
        Intent eulaIntent = shadowOf(lib.get()).getNextStartedActivityForResult().intent;
        assertEquals(AcceptEula.class.getName(), eulaIntent.getComponent().getClassName());
        // The library is paused and stopped while the EULA is in front. It is restarted, receives
        // the result and is only then resumed, the point at which Android delivers activity
        // results.
        lib.pause().stop();
        ActivityController<AcceptEula> eula = Robolectric.buildActivity(AcceptEula.class, eulaIntent).setup();
        AppHost.settle();
        List<String> texts = AppHost.record(eula.get(), "eula");
        // The first recorded text is the agreement's heading.
        assertTrue(texts.get(0), texts.get(0).contains("licence agreement"));
        AppHost.tap(eula.get().findViewById(kpw.ebook0.R.id.okButton));
        assertTrue(eula.get().isFinishing());
        lib.restart();
        // Tapping OK only sets the EULA's result and finishes it. The library learns of the
        // acceptance solely from this result.
        shadowOf(lib.get()).receiveResult(eulaIntent, shadowOf(eula.get()).getResultCode(), shadowOf(eula.get()).getResultIntent());
        lib.resume();
        AppHost.settle();
        texts = AppHost.record(lib.get(), "library");
        assertTrue(texts.toString(), texts.contains("The library is empty. Scan a folder to add books."));
        // On this SDK the library keeps its books in folders granted through the system's document
        // picker: with none granted yet it asks for one, and its button leads to the settings.
        List<String> dialog = AppHost.recordDialog("library-dialog");
        assertTrue(dialog.toString(), dialog.contains("Settings"));
        AppHost.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(kpw.ebook0.R.id.okButton));
        Intent settings = shadowOf(lib.get()).getNextStartedActivity();
        assertEquals(ELibrarySettings.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("showPermissions", false));

        // A second start opens the library directly.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<ELibrary> again = AppHost.launch(ELibrary.class, launch);
        // No activity started for a result means the EULA is not shown again.
        assertNull(shadowOf(again.get()).getNextStartedActivityForResult());
        assertTrue(AppHost.texts(again.get().getWindow().getDecorView()).contains("The library is empty. Scan a folder to add books."));
    }

    @Test
    public void cancellingTheEulaClosesTheLibrary() {
        AppHost.start();
        // A bare ACTION_MAIN, with no launcher category or class name, still leads to the EULA.
        ActivityController<ELibrary> lib = AppHost.launch(ELibrary.class, new Intent(Intent.ACTION_MAIN));
        Intent eulaIntent = shadowOf(lib.get()).getNextStartedActivityForResult().intent;
        ActivityController<AcceptEula> eula = Robolectric.buildActivity(AcceptEula.class, eulaIntent).setup();
        AppHost.tap(eula.get().findViewById(kpw.ebook0.R.id.cancelButton));
        // The result is delivered without restarting the library; the refusal alone makes it
        // finish.
        shadowOf(lib.get()).receiveResult(eulaIntent, shadowOf(eula.get()).getResultCode(), shadowOf(eula.get()).getResultIntent());
        AppHost.settle();
        assertEquals("The licence agreement was not accepted.", ShadowToast.getTextOfLatestToast());
        assertTrue(lib.get().isFinishing());
    }
}
