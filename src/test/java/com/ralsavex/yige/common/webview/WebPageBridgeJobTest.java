package com.ralsavex.yige.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.webkit.WebView;

import com.ralsavex.yige.common.config.HostFilter;
import com.ralsavex.yige.common.media.selectpicture.SelectPictureActivityVersionTwo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page on a local server opened with WebActivity.openUrl: the web activity loads it, the page's
 * bridge call (registering its back handler) reaches WebviewAPI, and a back press is answered in JS.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowSkeletonAnims.class)
public class WebPageBridgeJobTest {

    /**
     * The page registers onBack as its back handler. The invoke arguments use double quotes only,
     * because the test later pulls them out with a pattern that stops at the first single quote.
     */
    private static final String PAGE = "<html><body><script>"
            + "function onBack(code, data) { document.title = data.msg; }"
            + "window.ralsavexMApplication.invoke('setBackActionCallback', '{\"callback\":\"onBack\"}');"
            + "</script></body></html>";

    /**
     * Created per test on an OS-chosen port; the page url and the host list both name that port.
     */
    private HttpServer server;
    /**
     * Holds the backend's host list and the previous transfer url until stopServer closes it.
     */
    private WebHostList hosts;

    @Before
    public void startServer() throws Exception {
        // Port 0 binds a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page.html", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The length is given up front, so the response is sent with a fixed Content-Length
            // rather than chunked.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Started before serve, so the page can be fetched as soon as a test opens it.
        server.start();
        // Lists the host the way the page url names it, with its port, so the bridge counts the
        // page as allowed.
        hosts = WebHostList.serve("127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Puts EnvConfig.transferUrl back and stops the host list backend before the page server
        // stops.
        hosts.close();
        server.stop(0);
    }

    /** What a WebView would fetch for the url. */
    private static String fetch(String url) throws Exception {
        // Both timeouts are 3 seconds, so a dead server fails the test instead of hanging it.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(3000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decodes as UTF-8, the charset the handler encoded the page with.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void pageOpenedByOpenUrlIsAnsweredThroughTheBridge() throws Exception {
        // Built from the port bound in startServer, so it matches the host list entry.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
        // A plain set-up Activity that only records which activity openUrl starts.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();

        WebActivity.openUrl(opener, url, null);
        Intent started = shadowOf(opener).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        // openUrl passes the page url in the "url" extra unchanged.
        assertEquals(url, started.getStringExtra("url"));

        // setup() creates, starts and resumes the activity, and the fragment starts loading the
        // page here.
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
        // Without this wait the bridge would not yet know the page's host is allowed.
        WebHostList.awaitFetched();
        WebView webView = activity.getFragment().getWebview().getOrignalWebView();
        ShadowWebView shadowWebView = shadowOf(webView);
        String loaded = shadowWebView.getLastLoadedUrl();
        assertNotNull(loaded);
        // ZZWebView loads through HostFilter (https outside the test env).
        assertTrue(loaded, loaded.startsWith(HostFilter.filterNewsHost(url) + "?"));

        // The page as served runs its bridge call against the object the fragment added.
        Matcher call = Pattern.compile("ralsavexMApplication\\.invoke\\('([^']*)', '([^']*)'\\)").matcher(fetch(url));
        assertTrue(call.find());
        // Looked up under the name the page script uses.
        JSCall bridge = (JSCall) shadowWebView.getJavascriptInterface("ralsavexMApplication");
        assertNotNull(bridge);
        bridge.invoke(call.group(1), call.group(2));
        // Runs the work the bridge posted to the main thread, so the back handler is registered
        // before the back press.
        shadowOf(Looper.getMainLooper()).idle();

        // With a back handler registered, the press goes to the page instead of closing the
        // activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowWebView.getLastEvaluatedJavascript();
        assertNotNull(js);
        assertTrue(js, js.startsWith("onBack('0',"));
        // For example, onBack('0',{"code":"0"}) becomes {"code":"0"} once the prefix and the
        // closing parenthesis are cut off.
        JSONObject data = new JSONObject(js.substring("onBack('0',".length(), js.length() - 1));
        assertEquals("0", data.getString("code"));
        // The page took the back press, so the activity stays open.
        assertFalse(activity.isFinishing());
    }

    /** The page opened as a zzyige:// link does from the started app, once its host list has come. */
    private WebviewActivity openByLink() throws Exception {
        // route URL-encodes the page url into the link and returns the intent the router started.
        Intent page = WebHostList.route("http://127.0.0.1:" + server.getAddress().getPort() + "/page.html");
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // Building it from the router's own intent checks that this path starts the same activity
        // as openUrl.
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        WebHostList.awaitFetched();
        return activity;
    }

    /** The callback's data of the page's last answer, checked to go to that callback. */
    private static JSONObject answer(ShadowWebView web, String callback) throws Exception {
        // Assumes the answer was the last script evaluated, so it must be read before anything
        // else is evaluated.
        String js = web.getLastEvaluatedJavascript();
        assertNotNull(js);
        assertTrue(js, js.startsWith(callback + "('0',"));
        // The substring keeps the JSON between the prefix and the trailing parenthesis. The caller
        // then reads the data's own code, which is separate from the outer '0'.
        return new JSONObject(js.substring((callback + "('0',").length(), js.length() - 1));
    }

    /**
     * A media pick asked through the bridge opens the picture picker for the fragment; leaving the
     * picker without a pick answers the page's callback with code -2 and the request id.
     */
    @Test
    public void cancelledMediaPickIsReportedToThePage() throws Exception {
        WebviewActivity activity = openByLink();
        ShadowWebView shadowWebView = shadowOf(activity.getFragment().getWebview().getOrignalWebView());
        JSCall bridge = (JSCall) shadowWebView.getJavascriptInterface("ralsavexMApplication");

        // maxCount is passed as a string, and requestId r7 is expected back both in the picker's
        // intent and in the answer.
        bridge.invoke("chooseMedia", "{\"callback\":\"onMedia\",\"requestId\":\"r7\",\"maxCount\":\"3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The pick is started for a result, so it is recorded with its intent and request code.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(SelectPictureActivityVersionTwo.class.getName(), pick.intent.getComponent().getClassName());
        // The request id travels to the picker in the "key_for_request_id" extra.
        assertEquals("r7", pick.intent.getStringExtra("key_for_request_id"));

        SelectPictureActivityVersionTwo picker = Robolectric.buildActivity(SelectPictureActivityVersionTwo.class, pick.intent).setup().get();
        // Leaving without a pick (back ends in finish() on a device; Robolectric's Activity.onBackPressed
        // only marks the page finished, past the picker's own finish()).
        picker.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the web activity as its activity result,
        // matched by the intent it was started with.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowWebView.getLastEvaluatedJavascript();
        assertNotNull(js);
        // The outer argument is '0' even for a cancelled pick; the outcome is in the data's code.
        assertTrue(js, js.startsWith("onMedia('0',"));
        JSONObject data = new JSONObject(js.substring("onMedia('0',".length(), js.length() - 1));
        assertEquals("-2", data.getString("code"));
        assertEquals("r7", data.getString("requestId"));
    }

    /**
     * saveCalendarRemind asks for the calendar permissions first: refused, the page is told of the
     * failure and nothing is written; allowed, the reminder is saved into the device's calendar.
     */
    @Test
    public void calendarReminderIsSavedOnlyWithThePermission() throws Exception {
        // Registers DeviceCalendar under the calendar authority, so the app's calendar queries and
        // inserts land in it.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        // rows is static and is cleared here, so nothing written earlier counts.
        DeviceCalendar.rows.clear();
        WebviewActivity activity = openByLink();
        ShadowWebView web = shadowOf(activity.getFragment().getWebview().getOrignalWebView());
        JSCall bridge = (JSCall) web.getJavascriptInterface("ralsavexMApplication");
        String remind = "{\"remind\":{\"title\":\"开拍提醒\",\"startTime\":1900000000000,\"remindTime\":5,\"callback\":\"onRemind\"}}";

        // Nothing is written yet, because the permissions are asked first.
        bridge.invoke("saveCalendarRemind", remind);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // Read and write are asked together, in that order.
        assertEquals("[android.permission.READ_CALENDAR, android.permission.WRITE_CALENDAR]", Arrays.toString(asked.requestedPermissions));
        answerPermissions(activity, asked, PackageManager.PERMISSION_DENIED);
        assertEquals("-1", answer(web, "onRemind").getString("code"));
        // The assertion message prints any rows that were written.
        assertTrue(DeviceCalendar.rows.toString(), DeviceCalendar.rows.isEmpty());

        // The second call asks again, because the refusal did not grant anything.
        bridge.invoke("saveCalendarRemind", remind);
        shadowOf(Looper.getMainLooper()).idle();
        asked = shadowOf(activity).getLastRequestedPermission();
        // Grants the permissions to the app as well, so permission checks after the answer see
        // them held. A granted answer alone does not change that state.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        answerPermissions(activity, asked, PackageManager.PERMISSION_GRANTED);
        assertEquals("0", answer(web, "onRemind").getString("code"));
        // Each row reads "<table> <values>", and ContentValues prints its entries as key=value,
        // which is what this text match relies on.
        assertTrue(DeviceCalendar.rows.toString(), DeviceCalendar.rows.toString().contains("title=开拍提醒"));
    }

    /** The user's answer to the permission dialog, handed to the activity as the system does. */
    private static void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        // One result per requested permission, all set to the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Carries the names and results in the framework's extra keys, which
        // dispatchRequestPermissionsResult reads back.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Calls Activity's non-public dispatchRequestPermissionsResult with the request's own
        // code, the path by which the framework delivers onRequestPermissionsResult.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        // Lets the callbacks posted by the answer run before the caller checks the page's answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's calendar provider: rows the app inserts, by table, read back by table. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Static, so the test reads what the provider instance wrote; each entry is the table
         * name, a space and the inserted values.
         */
        static final List<String> rows = new ArrayList<>();
        /**
         * Rows per table, keyed by the uri's last path segment, such as "events" or "reminders".
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only _ID is returned, whatever projection the caller asks for.
            MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID});
            // An unknown table yields an empty cursor rather than null.
            List<ContentValues> table = tables.getOrDefault(uri.getLastPathSegment(), new ArrayList<>());
            for (int i = 0; i < table.size(); i++) {
                // The selection text is ignored. With arguments, a row matches when its
                // CUSTOM_APP_URI equals the first argument; with null arguments every row is
                // returned.
                if (args == null || args[0].equals(table.get(i).getAsString(CalendarContract.Events.CUSTOM_APP_URI))) {
                    // Ids are 1-based row positions, the same as insert returns.
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> table = tables.computeIfAbsent(uri.getLastPathSegment(), k -> new ArrayList<>());
            table.add(values);
            rows.add(uri.getLastPathSegment() + " " + values);
            // The id is the table's size after the add, so the first insert into events returns
            // .../events/1. clearQuery drops any query parameters from the returned uri.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted, and zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is updated, and zero rows are reported.
            return 0;
        }
    }
}
