/*
 * Runs a local HTTPS server under /zz/, points the UI library at it, and drives a CommandWindow
 * from a foreground activity. answer records every request in calls, in arrival order, and replies
 * to judgeurl with whatever JSON the test put in judgeAnswer. Any other path gets a fixed success
 * reply. The tests then check what the server received and what the window showed, using await to
 * move the main looper forward while network threads deliver results.
 */
package com.ralsavex.uilib.zzcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.uilib.R;
import com.ralsavex.uilib.UiTestActivities;
import com.ralsavex.uilib.UiTestSupport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The zz command flow as the image preview starts it: the content goes to judgeurl, the result
 * dialog shows the server's verdict, and its report button sends reportgeneral.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandWindowJobTest {

    private HttpsServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so a copy-on-write list
     * is used. Each entry is "path?decoded params", and index 0 is the first request.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Set on the test thread and read on the server thread.
     */
    private volatile String judgeAnswer;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server starts first so its bound port can go into the base URL the UI library is
        // initialised with.
        server = LocalServers.https("/zz/", this::answer);
        activity = UiTestActivities.foreground(
                UiTestSupport.init("http://127.0.0.1:" + server.getAddress().getPort() + "/zz/"));
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
        }
        // Query and body are joined with '&' so GET and form-POST parameters both land in one
        // string. With no query and a body of "a=1", this gives "&a=1".
        String params = URLDecoder.decode((query == null ? "" : query) + "&" + body.toString("UTF-8"), "UTF-8");
        String path = exchange.getRequestURI().getPath();
        calls.add(path + "?" + params);
        // Only paths ending in /judgeurl get the test's chosen answer.
        String answer = path.endsWith("/judgeurl") ? judgeAnswer
                : "{\"respCode\":0,\"errMsg\":\"\",\"respData\":\"ok\"}";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The body's byte length is sent up front, so the response has a fixed length.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Like LocalServers.await, but also moves the looper clock so delayed posts run. */
    private static boolean await(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // Each pass moves the looper clock 50 ms, then checks. The 10 ms real sleep gives the
        // server and network threads time to work. One last check after the deadline keeps a
        // result that arrived during the final pass.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /**
     * Finds the dialog by its title view rather than by class. Returns null while no such dialog
     * exists or its view is not created yet.
     */
    private DialogFragment resultDialog() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null
                    && f.getView().findViewById(R.id.dialog_judge_result_title) != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void judgedContentShowsResultAndReports() throws Exception {
        judgeAnswer = "{\"respCode\":0,\"errMsg\":\"\",\"respData\":{\"judgeType\":\"url\",\"resultTitle\":\"风险网址\","
                + "\"content\":\"该网址存在风险\",\"buttons\":[{\"operationId\":3,\"btnText\":\"举报\",\"url\":\"http://bad.example/x\"},"
                + "{\"operationId\":0,\"btnText\":\"关闭\"}]}}";
        new CommandWindow(activity, 2).recognizeContent("http://bad.example/x", 1);

        assertTrue("no result dialog", await(() -> resultDialog() != null, 20000));
        // The first recorded call must be judgeurl, carrying the content already URL-decoded.
        assertTrue(calls.get(0), calls.get(0).contains("/zz/judgeurl?") && calls.get(0).contains("judgecontent=http://bad.example/x"));
        DialogFragment dialog = resultDialog();
        assertEquals("风险网址", ((TextView) dialog.getView().findViewById(R.id.dialog_judge_result_title)).getText().toString());
        TextView report = dialog.getView().findViewById(R.id.dialog_judge_left_button);
        assertEquals("举报", report.getText().toString());

        // The click must trigger exactly one more request, so the test waits for the list to reach
        // two.
        report.performClick();
        assertTrue("no report", await(() -> calls.size() == 2, 20000));
        String reportCall = calls.get(1);
        assertTrue(reportCall, reportCall.startsWith("/zz/reportgeneral?"));
        // reporttype=3 comes from the operationId 3 of the report button in judgeAnswer, and
        // reportcontent comes from that button's url.
        assertTrue(reportCall, reportCall.contains("reportcontent=http://bad.example/x") && reportCall.contains("reporttype=3"));
    }

    @Test
    public void serverFailureToastsInsteadOfResult() throws Exception {
        judgeAnswer = "{\"respCode\":-1,\"errMsg\":\"服务繁忙\",\"respData\":null}";
        new CommandWindow(activity, 2).recognizeContent("just text", 1);

        // respCode -1 is a failed judgement, so the window shows a toast instead of a dialog.
        assertTrue(await(() -> ShadowToast.getLatestToast() != null, 20000));
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals(activity.getString(R.string.dialog_zzcommand_network_error), message.getText().toString());
        // The condition never holds, so this only runs the looper for about 300 ms, giving a late
        // dialog the chance to appear before the null check.
        await(() -> false, 300);
        assertNull(resultDialog());
    }
}
