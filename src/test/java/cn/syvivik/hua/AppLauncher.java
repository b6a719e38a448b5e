/*
 * Robolectric run that starts the stub server on a free port and writes its URL into the host
 * setting. It then launches the launcher activity, or a named one, and follows each screen that
 * activity starts. Settings come from system properties read in launch. The methods follow, start
 * and settle share the idleMs and waitMs timing, and show numbers its screenshots from the shared
 * screen counter. Clicks named in launch.click are applied in order to the screen reached last;
 * each click is followed by a settle and another follow.
 */
package cn.syvivik.hua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syvivik.hua.data.preference.center.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Starts the app from one command (run-app.sh): the replacement server on a free loopback port, the app's
 * {@code hostUrl} setting pointed at it (SplashActivity applies it), then the manifest's LAUNCHER activity under
 * Robolectric, following every screen it opens. Each screen's visible texts are printed and a PNG is saved.
 *
 * <pre>
 *   -Dlaunch.click=welcome_enter,free_login_btn   click views by id name, in order, following what they open
 *   -Dlaunch.activity=FQCN   -Dlaunch.idleMs=15000 (clock advanced per screen)   -Dlaunch.waitMs=1500 (real time
 *   for the server's answers)   -Dlaunch.qualifiers=w360dp-h640dp-xhdpi   -Dlaunch.out=target/screens
 * </pre>
 * The class name does not end in "Test", so a plain "mvn test" skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Running screen number starting at 1. show uses it in the heading and as the two-digit PNG
     * prefix, then increments it, so the first file is 01-Name.png.
     */
    private int screen = 1;
    private long idleMs;
    /**
     * Real time per settle, polled in 50 ms steps. The default of 1500 gives 30 polls.
     */
    private long waitMs;
    private File outDir;

    @Test
    public void launch() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("launch.qualifiers", "w360dp-h640dp-xhdpi"));
        outDir = new File(System.getProperty("launch.out", "target/screens"));
        // A property that is not a number makes parseLong throw, which ends the run before the
        // server starts.
        idleMs = Long.parseLong(System.getProperty("launch.idleMs", "15000"));
        waitMs = Long.parseLong(System.getProperty("launch.waitMs", "1500"));
        String clicks = System.getProperty("launch.click", "").trim();
        // Only PNGs from an earlier run are deleted, so stale screenshots do not mix with the new
        // numbering. listFiles returns null when the folder does not exist yet.
        File[] old = outDir.listFiles();
        if (old != null) {
            for (File f : old) {
                if (f.getName().endsWith(".png")) f.delete();
            }
        }

        // Port 0 lets the server pick a free port; url() then carries the real one.
        StubServer server = StubServer.start(0);
        try {
            // Only the stored setting is written here. AppTestBase.pointAppAt also sets
            // ServerConstants.HOST and calls Services.initServer, which this launcher does not do.
            DataCenter.getInstance().setHostUrl(server.url());
            System.out.println("== replacement server at " + server.url() + " (hostUrl setting written)");

            Application app = RuntimeEnvironment.getApplication();
            String activityName = System.getProperty("launch.activity", "").trim();
            // An empty launch.activity uses the package's launch intent, which is null without a
            // MAIN/LAUNCHER entry. A named class is not checked here, so a wrong name fails later
            // in start with ClassNotFoundException.
            Intent intent = activityName.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, activityName);
            if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
            System.out.println("== app " + app.getPackageName() + " (" + app.getClass().getName() + ")");

            // The first screen is always shot, even if it has already started another.
            Activity current = follow(start(intent), true);
            // An empty property yields no clicks, because splitting an empty string would give one
            // empty name.
            for (String click : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
                String name = click.trim();
                // getIdentifier returns 0 for an unknown name; that case is treated like a view
                // missing from the current screen.
                int id = current.getResources().getIdentifier(name, "id", app.getPackageName());
                View v = id == 0 ? null : current.findViewById(id);
                if (v == null) throw new AssertionError("no view with id '" + name + "' on " + current.getClass().getName());
                System.out.println("== click " + name + " on " + current.getClass().getSimpleName());
                v.performClick();
                settle();
                // With showFirst false, the current screen is shot again only when the click
                // started nothing, so a click that opens a screen does not repeat the old one.
                current = follow(current, false);
            }
        } finally {
            server.stop();
        }
    }

    /** Shows each activity the given one starts in turn (e.g. the splash screen's next screen). */
    private Activity follow(Activity current, boolean showFirst) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the loop below can still take it.
        if (showFirst || shadowOf(current).peekNextStartedActivity() == null) show(current);
        // At most 8 hops, so screens that keep starting each other cannot loop forever. A splash
        // screen opening a main screen takes 1 hop.
        for (int hop = 0; hop < 8; hop++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            // Intents without a component are implicit and cannot be built by class name, so
            // following stops at them.
            if (next == null || next.getComponent() == null) break;
            System.out.println("== " + current.getClass().getSimpleName() + " started " + next.getComponent().getClassName()
                    + (current.isFinishing() ? " and finished" : ""));
            current = start(next);
            show(current);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        // The class is loaded from the intent's explicit component; the unchecked cast assumes it
        // is an Activity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() carries the activity through create, start, resume and visible, so show has a
        // window to draw.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the server's answers arrive (real time) and the screen's timers run (the looper's clock). */
    private void settle() throws InterruptedException {
        // Polls the main looper every 50 ms of wall time so callbacks from the server's answers
        // can run. With waitMs 1500 this is 30 rounds.
        for (long waited = 0; waited < waitMs; waited += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Then advances the looper clock by idleMs in one step, firing delayed posts at once.
        ShadowLooper.idleMainLooper(idleMs, TimeUnit.MILLISECONDS);
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A window that was never laid out has zero size, and createBitmap rejects a zero width or
        // height, so the window is laid out at the display size first.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        System.out.println("== screen " + screen + ": " + activity.getClass().getName() + "  title=\"" + activity.getTitle() + "\"");
        dump(activity.getResources(), decor, "  ");
        // The bitmap matches the decor size, for example 720x1280 for w360dp-h640dp-xhdpi at
        // density 2.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is painted white first, so transparent areas are not saved as transparent
        // pixels.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        outDir.mkdirs();
        // %02d pads the number, so screens 01 to 99 sort in order. screen++ advances the counter
        // after the name is built.
        File png = new File(outDir, String.format("%02d-%s.png", screen++, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getAbsolutePath());
    }

    /** Texts of the views that are shown and at least partly on screen, with the view's id name. */
    private static void dump(Resources res, View v, String indent) {
        // Hidden views, and views with no visible area, are skipped along with their children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "#" + res.getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                // An id with no resource entry prints in hex, for example #0x3e8 for 1000.
                id = "#0x" + Integer.toHexString(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines become spaces so each view prints on one line. Texts longer than 80
            // characters are cut to 80 and followed by an ellipsis.
            String text = ((TextView) v).getText().toString().replace('\n', ' ');
            System.out.println(indent + v.getClass().getSimpleName() + id + ": \"" + (text.length() > 80 ? text.substring(0, 80) + "…" : text) + "\"");
        } else if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + id + " [" + v.getContentDescription() + "]");
        }
        if (v instanceof ViewGroup) {
            // Children keep the parent's indent, so the output is a flat, depth-first list.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(res, ((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
