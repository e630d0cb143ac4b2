/*
 * Both tests load the same page in WebviewActivity under a paused main looper, so each step that
 * posts work is followed by an explicit idle of the main looper. The shared helper
 * popupShownOnBack registers the popup through the JS bridge object named "ralsavexMApplication"
 * and presses back. The first test clicks the first button and checks the title, the button text
 * and that the page finishes. The second test clicks the close control and checks that only the
 * dialog goes away. Both read the page's answer from the last evaluated JavaScript, shaped
 * onPop('0',{...}), and check its clickType field.
 */
package com.ralsavex.yige.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ralsavex.yige.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job: the back-intercept popup. A page registers a popup for its back key through the bridge; back
 * shows it (named dialog "mPageBackPopNormalH"), a button is reported to the page's callback and a
 * button with action "1" closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowSkeletonAnims.class)
public class BackInterceptPopJobTest {

    /**
     * Only the first button carries btnClick "1"; the highlighted second button is never clicked
     * here.
     */
    private static final String POP = "{\"pop\":{\"title\":\"留步\",\"content\":\"还有优惠没领\",\"popStyle\":\"0\","
            + "\"imageStyle\":\"3\",\"callback\":\"onPop\",\"btns\":[{\"btnText\":\"离开\",\"btnClick\":\"1\"},"
            + "{\"btnText\":\"再看看\",\"btnClick\":\"0\",\"isHighLight\":\"1\"}]}}";

    @Test
    public void backShowsThePagesPopupAndItsButtonClosesThePage() throws Exception {
        // Try-with-resources closes the WebHostList even when an assertion fails.
        try (WebHostList ignored = WebHostList.serve("127.0.0.1:1")) {
            Intent page = new Intent().putExtra("url", "http://127.0.0.1:1/pop.html");
            WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
            WebHostList.awaitFetched();
            backShowsThePopupOf(activity);
        }
    }

    @Test
    public void closeOfThePopupIsReportedAndClosesIt() throws Exception {
        try (WebHostList ignored = WebHostList.serve("127.0.0.1:1")) {
            WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
                    new Intent().putExtra("url", "http://127.0.0.1:1/pop.html")).setup().get();
            WebHostList.awaitFetched();
            // The shadow of the original WebView exposes both the registered JS interface and the
            // last evaluated script.
            ShadowWebView shadowWebView = shadowOf(activity.getFragment().getWebview().getOrignalWebView());
            DialogFragment pop = popupShownOnBack(activity, shadowWebView);

            pop.getView().findViewById(R.id.back_intercept_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowWebView.getLastEvaluatedJavascript();
            // The null check comes first, so a missing answer fails the assertion instead of
            // throwing.
            assertTrue(js, js != null && js.startsWith("onPop('0',"));
            // For js = onPop('0',{"clickType":"close"}), the prefix is 10 characters and dropping
            // the last character removes the closing parenthesis, leaving the JSON object.
            assertEquals("close", new JSONObject(js.substring("onPop('0',".length(), js.length() - 1)).getString("clickType"));
            // Close removes the dialog but does not finish the page, unlike the button with action
            // "1".
            assertFalse(pop.isAdded());
            assertFalse(activity.isFinishing());
        }
    }

    /** The page registers its popup through the bridge, and back shows it. */
    private static DialogFragment popupShownOnBack(WebviewActivity activity, ShadowWebView shadowWebView) throws Exception {
        JSCall bridge = (JSCall) shadowWebView.getJavascriptInterface("ralsavexMApplication");
        bridge.invoke("setBackInterceptPop", POP);
        // Idling runs any main-thread work the bridge call posted, so the popup is set before back
        // is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // If several DialogFragments are attached, the last one in getFragments order is returned.
        DialogFragment pop = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                pop = (DialogFragment) f;
            }
        }
        assertNotNull(pop);
        return pop;
    }

    private void backShowsThePopupOf(WebviewActivity activity) throws Exception {
        ShadowWebView shadowWebView = shadowOf(activity.getFragment().getWebview().getOrignalWebView());
        DialogFragment pop = popupShownOnBack(activity, shadowWebView);
        assertEquals("留步", ((TextView) pop.getView().findViewById(R.id.back_intercept_title)).getText().toString());
        TextView leave = pop.getView().findViewById(R.id.back_intercept_first_btn);
        assertEquals("离开", leave.getText().toString());

        leave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowWebView.getLastEvaluatedJavascript();
        assertNotNull(js);
        assertTrue(js, js.startsWith("onPop('0',"));
        assertEquals("left", new JSONObject(js.substring("onPop('0',".length(), js.length() - 1)).getString("clickType"));
        // The page finishes because this button's btnClick is "1".
        assertTrue(activity.isFinishing());
    }
}
