/*
 * Exercises MainActivity's tab switching under a paused looper, with a stub backend for the class
 * and ShadowSkeletonAnims installed as a shadow. One test clicks each tab view in turn and checks
 * which child of MainContentFragment is visible and, for the H5 tabs, the URL their WebView last
 * loaded. The mine tab is first held back by a login request whose result the test then feeds
 * back. The other test sends new intents through the controller and checks the tab each one
 * selects.
 */
package com.ralsavex.yige.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.R;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.main.fragment.MainContentFragment;
import com.ralsavex.yige.business.maintab.cate.MainCateFragment;
import com.ralsavex.yige.business.maintab.home.MainHomeFragment;
import com.ralsavex.yige.business.maintab.live.MainLiveFragment;
import com.ralsavex.yige.business.maintab.mine.MainMineFragment;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.webview.ShadowSkeletonAnims;
import com.ralsavex.yige.common.webview.WebviewFragment;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main page: its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowSkeletonAnims.class)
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

    /** Logged out before (the mine tab waits for a login) and after (other tests) the test. */
    @Before
    @After
    public void logOut() {
        LoginInfoManager.getInstance().removeUserInfo(false);
    }

    /** The tab page now shown in the content area. */
    static Fragment shownTab(MainActivity activity) {
        // Looks through the top-level fragments for MainContentFragment and returns its first
        // child that is not hidden, so it relies on inactive tabs being hidden rather than
        // removed.
        for (Fragment content : activity.getSupportFragmentManager().getFragments()) {
            if (content instanceof MainContentFragment) {
                for (Fragment f : content.getChildFragmentManager().getFragments()) {
                    if (!f.isHidden()) {
                        return f;
                    }
                }
            }
        }
        // Null when no content fragment or no visible child exists, which makes the callers'
        // instanceof checks fail instead of throwing.
        return null;
    }

    private static String loadedUrl(Fragment tab) {
        // Only valid for WebviewFragment tabs; on the native home tab the cast throws
        // ClassCastException. getLastLoadedUrl is the shadow's record of the WebView's last load.
        WebView webView = ((WebviewFragment) tab).getWebview().getOrignalWebView();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void tabsSwitchBetweenNativeHomeAndTheH5Pages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click is followed by a run, so the posted tab change is applied before shownTab
        // looks.
        AppDriver.run(500);
        assertTrue(shownTab(activity) instanceof MainHomeFragment);

        activity.findViewById(R.id.a5_).performClick();
        AppDriver.run(500);
        Fragment cate = shownTab(activity);
        assertTrue(cate instanceof MainCateFragment);
        // Only the route part after # is checked, so the base address of the page may differ.
        assertTrue(loadedUrl(cate).contains("#/all_category"));

        activity.findViewById(R.id.a5b).performClick();
        AppDriver.run(500);
        Fragment live = shownTab(activity);
        assertTrue(live instanceof MainLiveFragment);
        assertTrue(loadedUrl(live).contains("#/live_list"));

        // The mine tab needs a login first: the login page opens and the tab waits for it.
        activity.findViewById(R.id.a5c).performClick();
        AppDriver.run(500);
        // Null if nothing was started for a result, which assertNotNull reports as a clear
        // failure.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(login);
        // Only the low 16 bits are compared, because a request started from a fragment can carry
        // extra bits above them.
        assertEquals(38183, login.requestCode & 0xffff);
        // The live tab stays shown while the login is pending.
        assertTrue(shownTab(activity) instanceof MainLiveFragment);

        // The login page logs in and returns: the mine page opens.
        LoginInfoManager.getInstance().setUID("10086");
        LoginInfoManager.getInstance().setPPU("ppu-1");
        LoginInfoManager.getInstance().setIsAuthorized(true);
        // The result is delivered against the same intent so the pending request code matches; the
        // login fields are set first, so they are in place when the activity reacts.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        AppDriver.run(500);
        Fragment mine = shownTab(activity);
        assertTrue(mine instanceof MainMineFragment);
        // The mine tab's page loads the #/mine route once the login has come back.
        assertTrue(loadedUrl(mine).contains("#/mine"));
    }

    @Test
    public void aNewIntentSelectsTheTabItNames() {
        // Kept as a controller so newIntent can deliver each intent to this same running activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AppDriver.run(300);

        // Each intent carries only one of tabName or tabId, so each step tests one lookup on its
        // own.
        controller.newIntent(new Intent().putExtra("tabName", "TAB_CATE"));
        AppDriver.run(300);
        assertTrue(shownTab(activity) instanceof MainCateFragment);

        // A tab id may come as text (links) or as a number.
        controller.newIntent(new Intent().putExtra("tabId", "2"));
        AppDriver.run(300);
        assertTrue(shownTab(activity) instanceof MainLiveFragment);

        // An unknown name falls back to the home tab.
        controller.newIntent(new Intent().putExtra("tabName", "TAB_SHOP"));
        AppDriver.run(300);
        // The live tab was shown before this intent, so seeing home proves the fallback ran rather
        // than nothing changing.
        assertTrue(shownTab(activity) instanceof MainHomeFragment);
    }
}
