package com.ralsavex.yige.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ralsavex.yige.App;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.R;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.main.fragment.MainContentFragment;
import com.ralsavex.yige.business.maintab.cate.MainCateFragment;
import com.ralsavex.yige.business.maintab.home.MainHomeFragment;
import com.ralsavex.yige.business.maintab.live.MainLiveFragment;
import com.ralsavex.yige.common.webview.WebviewFragment;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main page: its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = App.class)
public class MainActivityTest {
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The tab page now shown in the content area. */
    static Fragment shownTab(MainActivity activity) {
        MainContentFragment content = (MainContentFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        for (Fragment f : content.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static String loadedUrl(Fragment tab) {
        WebView webView = ((WebviewFragment) tab).getWebview().getOrignalWebView();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void tabsSwitchBetweenNativeHomeAndTheH5Pages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.run(500);
        assertTrue(shownTab(activity) instanceof MainHomeFragment);

        activity.findViewById(R.id.a5_).performClick();
        AppDriver.run(500);
        Fragment cate = shownTab(activity);
        assertTrue(cate instanceof MainCateFragment);
        assertTrue(loadedUrl(cate).contains("#/all_category"));

        activity.findViewById(R.id.a5b).performClick();
        AppDriver.run(500);
        Fragment live = shownTab(activity);
        assertTrue(live instanceof MainLiveFragment);
        assertTrue(loadedUrl(live).contains("#/live_list"));

        // The mine tab needs a login first: the login page opens and the tab waits for it.
        activity.findViewById(R.id.a5c).performClick();
        AppDriver.run(500);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(login);
        assertEquals(38183, login.requestCode & 0xffff);
        assertTrue(shownTab(activity) instanceof MainLiveFragment);
    }
}
