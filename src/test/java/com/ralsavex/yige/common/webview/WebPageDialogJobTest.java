package com.ralsavex.yige.common.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralsavex.zzrouter.core.RouteBusFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * Job: the web dialog. Route core/web/jump with a url asking webShowType=1 opens the page in the
 * half-screen "webViewDialog" over the current page instead of a new one; the page's closePage call
 * closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowSkeletonAnims.class)
public class WebPageDialogJobTest {

    /**
     * Returns the first added DialogFragment, or null once none is left.
     */
    private static DialogFragment dialogOf(FragmentActivity host) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void routedUrlOpensInTheWebDialogAndThePageClosesIt() throws Exception {
        // try-with-resources closes the host list, which restores EnvConfig.transferUrl even if an
        // assertion fails.
        try (WebHostList ignored = WebHostList.serve("127.0.0.1:1")) {
            routedUrlOpensInTheWebDialog();
        }
    }

    private void routedUrlOpensInTheWebDialog() throws Exception {
        // The host and port match the served host list, and webShowType=1 selects the dialog.
        String url = "http://127.0.0.1:1/half.html?webShowType=1&height=0.6";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        RouteBusFactory.createJumpBus().setTradeLine("core").setPageType("web").setAction("jump")
                .putString("url", url).jump(host);
        shadowOf(Looper.getMainLooper()).idle();

        // No activity is started, so the page did not open as a new screen.
        assertNull(shadowOf(host).getNextStartedActivity());
        DialogFragment dialog = dialogOf(host);
        assertNotNull(dialog);
        WebviewFragment page = null;
        // Keeps the last WebviewFragment among the dialog's children.
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof WebviewFragment) {
                page = (WebviewFragment) f;
            }
        }
        assertNotNull(page);
        assertTrue(page.isWebDialog());
        ShadowWebView web = shadowOf(page.getWebview().getOrignalWebView());
        // The loaded url keeps the webShowType query.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("/half.html?webShowType=1"));
        WebHostList.awaitFetched();

        ((JSCall) web.getJavascriptInterface("ralsavexMApplication")).invoke("closePage", "{}");
        // Allows up to 100 steps of 100 ms of looper time, 10 seconds in all, for the dismissal to
        // finish.
        for (int i = 0; i < 100 && dialogOf(host) != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(dialogOf(host));
        // Only the dialog closed, and the page under it stays.
        assertFalse(host.isFinishing());
    }
}
