package kpw;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What Android does around the app in these tests: grants the permissions the app asks for, binds
 * its own services, runs the main looper while the service threads work, and records what a screen
 * shows (its visible texts and a PNG).
 */
public final class AppHost {
    public static final String[] SERVICES = {"kpw.ebook.service.EBookService", "kpw.eula.service.EulaService",
            "kpw.util.service.ErrorLogService", "kpw.util.service.StorageService"};

    /** The services bound by start(), whose task queues settle() waits for. */
    private static final List<Service> services = new ArrayList<>();

    private AppHost() {}

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        services.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
        for (String name : SERVICES) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                Intent intent = new Intent(app, cls);
                Service service = Robolectric.buildService(cls, intent).create().get();
                services.add(service);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                        new ComponentName(app, cls), service.onBind(intent));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return app;
    }

    private static boolean servicesBusy() {
        for (Service s : services) {
            unnamed.FileLocks queue = (unnamed.FileLocks) s;
            synchronized (queue.host) {
                if (queue.pendingCount > 0) return true;
            }
        }
        return false;
    }

    /** Launches the launcher activity as Android does: the MAIN/LAUNCHER intent. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c;
    }

    /**
     * Launches ELibrary with the MAIN/LAUNCHER intent and accepts the EULA on AcceptEula as a new
     * user does; returns the library, resumed with the result.
     */
    public static ActivityController<kpw.ebook.activity.ELibrary> openLibraryAcceptingEula() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("kpw.ebook0", kpw.ebook.activity.ELibrary.class.getName());
        ActivityController<kpw.ebook.activity.ELibrary> lib = launch(kpw.ebook.activity.ELibrary.class, launch);
        Intent eulaIntent = shadowOf(lib.get()).getNextStartedActivityForResult().intent;
        lib.pause().stop();
        ActivityController<kpw.eula.activity.AcceptEula> eula =
                Robolectric.buildActivity(kpw.eula.activity.AcceptEula.class, eulaIntent).setup();
        settle();
        tap(eula.get().findViewById(kpw.ebook0.R.id.okButton));
        for (int i = 0; i < 50 && !eula.get().isFinishing(); i++) settle();
        lib.restart();
        shadowOf(lib.get()).receiveResult(eulaIntent, shadowOf(eula.get()).getResultCode(), shadowOf(eula.get()).getResultIntent());
        lib.resume();
        return lib;
    }

    /** Runs the main looper until the service threads have no more work for it, or 10 s. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || servicesBusy();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = busy ? 0 : quiet + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a menu item as the user does: the item of that id in the toolbars' menus (shown and
     * enabled), or in the activity's options menu. False when no such item can be tapped.
     */
    public static boolean clickMenuItem(Activity a, int id) {
        List<View> toolbars = new ArrayList<>();
        findToolbars(a.getWindow().getDecorView(), toolbars);
        for (View v : toolbars) {
            android.view.Menu menu = v instanceof androidx.appcompat.widget.Toolbar
                    ? ((androidx.appcompat.widget.Toolbar) v).getMenu() : ((android.widget.Toolbar) v).getMenu();
            android.view.MenuItem item = menu.findItem(id);
            if (item != null && item.isVisible() && item.isEnabled()) {
                boolean done = menu.performIdentifierAction(id, 0);
                settle();
                return done;
            }
        }
        boolean done = shadowOf(a).clickMenuItem(id);
        settle();
        return done;
    }

    /** Taps a view as a finger does: it must be shown and enabled (a tap does nothing on a disabled view). */
    public static void tap(View v) {
        org.junit.Assert.assertTrue("not shown: " + v, v.isShown());
        org.junit.Assert.assertTrue("disabled: " + v, v.isEnabled());
        v.performClick();
        settle();
    }

    /** Settles until the condition holds (service threads may work longer than one settle), or seconds pass. */
    public static void settleUntil(java.util.function.BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        do settle(); while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Long-presses row and picks the item id of the context menu that opens. */
    public static void pickContextItem(View row, int id) {
        org.robolectric.shadows.ShadowDialog.reset();
        org.junit.Assert.assertTrue(row.performLongClick());
        settle();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertNotNull(menu);
        android.widget.ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == id) {
                shadowOf(menu).clickOnItem(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no context item " + row.getResources().getResourceEntryName(id)
                + " in " + texts(menu.getWindow().getDecorView()));
    }

    private static void findToolbars(View v, List<View> out) {
        if (v instanceof androidx.appcompat.widget.Toolbar || v instanceof android.widget.Toolbar) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findToolbars(g.getChildAt(i), out);
        }
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Writes target/<name>.txt (visible texts) and target/<name>.png (the decor view drawn). */
    public static List<String> record(Activity a, String name) throws IOException {
        return record(a.getWindow().getDecorView(), name);
    }

    /** The same for the dialog on top, if one shows: target/screens/<name>.txt and .png. */
    public static List<String> recordDialog(String name) throws IOException {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<String>() : record(d.getWindow().getDecorView(), name);
    }

    public static List<String> record(View v, String name) throws IOException {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        List<String> texts = texts(v);
        File dir = new File("target/screens");
        dir.mkdirs();
        Files.write(new File(dir, name + ".txt").toPath(), String.join("\n", texts).getBytes(StandardCharsets.UTF_8));
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return texts;
    }
}
