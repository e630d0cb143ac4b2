package com.ralsavex.module.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.launch.DoPushAndWebStartActivity;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.stub.StubBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The live rooms' backend in the tests: the run's stand-in (StubBackend on the debug env's port; the
 * app's live hosts reach it through the run's proxy setting) over a copy of the shared stand-in data.
 * answer() writes an api name's respData there; calls() reads the requests the stand-in received.
 */
public final class LiveTestSupport {

    /**
     * Static, so closeOpenedPage can reach the pages of the last openLink; only one opened link is
     * tracked at a time.
     */
    private static ActivityController<MainActivity> mainPage;
    private static ActivityController<? extends Activity> openedPage;

    private final File data;
    private final StubBackend backend;

    public LiveTestSupport() throws IOException {
        // Each instance gets its own copy, so answer() never changes the shared data or another
        // test's answers.
        data = Files.createTempDirectory("live-backend").toFile();
        Path from = ShellTestSupport.DATA.toPath();
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                // The relative path keeps the layout; the root itself maps onto data.
                Path to = data.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // The backend serves the copy, so files written by answer() are seen by later requests.
        backend = ShellTestSupport.startBackend(data);
    }

    /**
     * Opens a zzyige:// link as the system hands it to the running app: the main page runs, the
     * link goes through DoPushAndWebStartActivity to it, and it routes the link; the page it starts
     * comes to the front over the main page. ShellTestSupport.closeAll() ends them.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openLink(String url) throws Exception {
        mainPage = ShellTestSupport.start(MainActivity.class, null);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        view.setClass(RuntimeEnvironment.getApplication(), DoPushAndWebStartActivity.class);
        DoPushAndWebStartActivity entry = Robolectric.buildActivity(DoPushAndWebStartActivity.class, view).setup().get();
        // The main page is already running, so the intent started by DoPushAndWebStartActivity
        // reaches it as a new intent between pause and resume. The main page routes the link on
        // that resume.
        mainPage.pause().newIntent(shadowOf(entry).getNextStartedActivity()).resume();
        // Waits up to 5 s for the page the main page starts for the link.
        Intent page = AppDriver.nextStartedActivity(mainPage.get(), 5000);
        org.junit.Assert.assertNotNull("the link opened a page: " + url, page);
        // The order the system uses: the old page pauses, the new one starts, then the old one
        // stops.
        mainPage.pause();
        openedPage = ShellTestSupport.start((Class<T>) Class.forName(page.getComponent().getClassName()), page);
        mainPage.stop();
        return (T) openedPage.get();
    }

    /**
     * The page openLink opened has finished: as the system does, it is paused, the main page comes
     * back to the front, and it is stopped and destroyed.
     */
    public static void closeOpenedPage() {
        // Precondition: the opened page must already have called finish().
        org.junit.Assert.assertTrue("the page finishes", openedPage.get().isFinishing());
        openedPage.pause();
        // The main page is back in front before the opened page is stopped and destroyed, as the
        // system orders it.
        mainPage.restart().resume();
        openedPage.stop().destroy();
    }

    /** Finds the view in the activity's dialogs, its fragments' views or its window, or null. */
    public static View find(FragmentActivity activity, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A dialog has its own window, outside the activity's decor view, so it is searched
            // separately.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View v = ((DialogFragment) fragment).getDialog().getWindow().getDecorView().findViewById(id);
                if (v != null) {
                    return v;
                }
            }
            if (fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
        }
        // Returns null when the id is in none of them.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** The stand-in answers api with respData (JSON), from a data file of that name. */
    public LiveTestSupport answer(String api, String respDataJson) throws IOException {
        // The backend looks up an api as "<api>.json". Calling again for the same api replaces the
        // earlier answer.
        Files.write(new File(data, api + ".json").toPath(), respDataJson.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** The parameters (form body) of each request to api (the path's last segment) so far. */
    public List<Map<String, String>> calls(String api) {
        List<Map<String, String>> found = new ArrayList<>();
        for (StubBackend.Received r : backend.received()) {
            // A path with no '/' is compared as a whole.
            if (r.path.substring(r.path.lastIndexOf('/') + 1).equals(api)) {
                Map<String, String> params = new HashMap<>();
                parse(new String(r.body, StandardCharsets.UTF_8), params);
                found.add(params);
            }
        }
        return found;
    }

    public void stop() {
        backend.stop();
        // The backend is stopped first, so nothing reads the data while it is deleted.
        delete(data);
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file, so the recursion ends there.
        File[] inside = file.listFiles();
        if (inside != null) {
            for (File f : inside) {
                delete(f);
            }
        }
        file.delete();
    }

    private static void parse(String form, Map<String, String> into) {
        // Empty or JSON bodies give no parameters, but calls() still lists the request with an
        // empty map.
        if (form == null || form.isEmpty() || form.startsWith("{")) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or with an empty name are skipped. A repeated name keeps its last
            // value.
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
