package com.ralsavex.yige;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.ralsavex.yige.common.webview.ShadowSkeletonAnims;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start program (not a test): boots App and its launcher activity under Robolectric from the
 * manifest, with the stand-in backend on 127.0.0.1, and lets the app go its own way: the privacy
 * dialog (agreed, as a user would), the splash (the storage permission MainActivity needs is
 * allowed when asked), MainActivity with its home feed, then the three other tabs and the page a tab
 * opens (我的 asks for a login). Each screen is printed (activity and visible texts) and drawn to a
 * PNG. The app is TestApp (App with the Robolectric adjustments of its start, see there).
 * <p>
 * Arguments: [data dir of the stand-in backend, default src/test/resources/stub-backend]
 * [output dir for the PNGs, default target/start-app].
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "src/test/resources/stub-backend");
        File out = new File(args.length > 1 ? args[1] : "target/start-app");
        // JUnitCore creates Run itself and passes it no arguments, so the output dir reaches it
        // through this property.
        System.setProperty("yige.start.out", out.getAbsolutePath());
        // Stopped in the finally block, so the port is freed even when the run throws.
        StubBackend backend = new StubBackend(data).start(StubBackend.DEFAULT_PORT);
        Result result;
        try {
            result = new JUnitCore().run(Run.class);
        } finally {
            backend.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.out.println("START FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        List<String> requests = new ArrayList<>();
        // Read after stop(). Each request is listed as method, host and path.
        for (StubBackend.Received r : backend.received()) {
            requests.add(r.method + " " + r.host + r.path);
        }
        System.out.println("backend requests: " + requests);
        // The exit status is 1 when any failure was reported.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The run itself, inside Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LooperMode(LooperMode.Mode.PAUSED)
    // SkeletonView (web pages' loading skeleton) loads its anims by numbers aapt1 cannot pin (README).
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowSkeletonAnims.class)
    public static class Run {
        /**
         * Numbers the screens in the order they are shown. Step 3 on MainActivity, for example,
         * gives 03-MainActivity.png.
         */
        private int step;
        private File out;

        @Test
        public void start() throws Exception {
            // Uses the same default as main(), so Run also works when a plain test runner starts
            // it.
            out = new File(System.getProperty("yige.start.out", "target/start-app"));
            Context context = ApplicationProvider.getApplicationContext();
            System.out.println("application: " + context.getClass().getName());
            // This is null when no activity of the package has the launcher category.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            Activity launcher = start(launch);
            // Under the paused looper mode, queued work waits until it is run explicitly. That is
            // why an AppDriver.run follows each start and click.
            AppDriver.run(500);
            show(launcher);

            // First run: the privacy dialog asks; a user agrees.
            if (AppDriver.clickText(launcher, "同意")) {
                System.out.println("-> clicked 同意");
                AppDriver.run(500);
                show(launcher);
            }

            // The splash counts down and opens the main page with the launcher's own intent.
            Intent next = AppDriver.nextStartedActivity(launcher, 10000);
            if (next == null) {
                throw new IllegalStateException("the splash opened no activity");
            }
            // Under Robolectric, startActivity only records the intent. The next activity exists
            // only once it is built here.
            Activity main = start(next);
            AppDriver.run(4000);
            show(main);

            // Each tab is tried; one that fails is reported and the run goes on with the next.
            String[] tabs = {"分类", "直播", "我的"};
            List<String> failed = new ArrayList<>();
            // Throwable is caught so that assertion errors and runtime errors of one tab are
            // reported too.
            for (String tab : tabs) {
                try {
                    boolean clicked = AppDriver.clickText(main, tab);
                    System.out.println("-> tab " + tab + (clicked ? "" : " (not found)"));
                    AppDriver.run(2000);
                    show(main);
                    // A tab that opens a page of its own (我的 asks for a login first): that page.
                    Intent opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
                    // An implicit intent has no component, and start() could not build it.
                    if (opened != null && opened.getComponent() != null) {
                        System.out.println("-> opened " + opened.getComponent().getClassName());
                        Activity page = start(opened);
                        AppDriver.run(1000);
                        show(page);
                    }
                } catch (Throwable e) {
                    System.out.println("   tab " + tab + " FAILED: " + e);
                    e.printStackTrace(System.out);
                    failed.add(tab);
                }
            }
            // Thrown only after all tabs have run, so one failing tab does not hide the other
            // screens, but the run still fails.
            if (!failed.isEmpty()) {
                throw new AssertionError("tabs failed: " + failed);
            }
        }

        private Activity start(Intent intent) throws Exception {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            return controller.get();
        }

        private void show(Activity activity) throws Exception {
            step++;
            String name = activity.getClass().getSimpleName();
            // "(finishing)" marks an activity that has called finish().
            System.out.println("== screen " + step + ": " + name + (activity.isFinishing() ? " (finishing)" : ""));
            System.out.println("   texts: " + AppDriver.visibleTexts(activity));
            File png = AppDriver.screenshot(activity, new File(out, String.format("%02d-%s.png", step, name)));
            System.out.println("   png: " + png.getPath());
        }
    }
}
