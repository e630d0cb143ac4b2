package com.ralsavex.yige;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.stub.StubBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared setup of the shell tests: the stand-in backend on 127.0.0.1 (the port the debug
 * environment points at) and starting activities as the system would.
 */
public final class ShellTestSupport {
    public static final File DATA = new File("src/test/resources/stub-backend");
    /**
     * Every controller start() has built since the last closeAll(). It is static, so it spans all
     * the activities of one test and is cleared at each closeAll().
     */
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    private ShellTestSupport() {
    }

    /** Starts the backend on the app's local port with the given data directory. */
    public static StubBackend startBackend(File dataDir) throws IOException {
        return new StubBackend(dataDir).start(StubBackend.DEFAULT_PORT);
    }

    /** Marks the privacy policy as agreed, as after a first run. */
    public static void agreePrivacy() {
        // The temp preferences outlive a test, so a test that depends on the answer sets it
        // itself.
        AppUtils.getTempPreferences().setBoolean("key_privacy_permission", true);
    }

    /** Forgets the answer to the privacy policy, as before the first run (it outlives a test). */
    public static void forgetPrivacy() {
        AppUtils.getTempPreferences().setBoolean("key_privacy_permission", false);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the intent must be explicit. A null
        // component throws here.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return start(cls, intent).get();
    }

    /** Creates, starts and resumes the activity; closeAll() ends it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Recorded so that closeAll() can destroy it.
        LAUNCHED.add(controller);
        return controller;
    }

    /**
     * Destroys the activities launch() started, as when the app is closed. Their timers (the
     * splash countdown runs on a shared Rx thread) would otherwise go on into the next test.
     */
    public static void closeAll() {
        Application app = RuntimeEnvironment.getApplication();
        for (ActivityController<?> controller : LAUNCHED) {
            // Activities of an earlier test's app are gone with it.
            if (controller.get().getApplication() == app && !controller.get().isDestroyed()) {
                // Goes through pause and stop before destroy, in the order the system closes an
                // activity.
                controller.pause().stop().destroy();
            }
        }
        // Cleared even of skipped controllers, so the list never carries an earlier app's
        // activities.
        LAUNCHED.clear();
    }
}
