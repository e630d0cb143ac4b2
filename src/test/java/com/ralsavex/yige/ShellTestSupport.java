package com.ralsavex.yige;

import android.app.Activity;
import android.content.Intent;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.stub.StubBackend;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;

/**
 * Shared setup of the shell tests: the stand-in backend on 127.0.0.1 (the port the debug
 * environment points at) and starting activities as the system would.
 */
public final class ShellTestSupport {
    public static final File DATA = new File("src/test/resources/stub-backend");

    private ShellTestSupport() {
    }

    /** Starts the backend on the app's local port with the given data directory. */
    public static StubBackend startBackend(File dataDir) throws IOException {
        return new StubBackend(dataDir).start(StubBackend.DEFAULT_PORT);
    }

    /** Marks the privacy policy as agreed, as after a first run. */
    public static void agreePrivacy() {
        AppUtils.getTempPreferences().setBoolean("key_privacy_permission", true);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
