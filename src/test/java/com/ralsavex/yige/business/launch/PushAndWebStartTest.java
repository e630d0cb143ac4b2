package com.ralsavex.yige.business.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.dortefen.ralsavex.push.core.ZZPushMessage;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.common.push.XiaomiPushReceiver;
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
import org.robolectric.annotation.LooperMode;

/**
 * Push clicks and zzyige:// links reach their page whether the app is started cold or already runs.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushAndWebStartTest {
    /**
     * Used both as the push's url and as the view intent's data; its tabId query is what
     * routedFrom looks for in the routed intent's extras.
     */
    private static final String TARGET = "zzyige://jump/core/mainPage/jump?tabId=2";
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
    }

    @After
    public void closeApp() {
        ShellTestSupport.closeAll();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void noMainPageYet() {
        // Static across tests: a main page of an earlier test would make every start a warm one.
        MainActivity.isRunning = false;
    }

    private static ZZPushMessage pushMessage() {
        // Builds the push as the receiver gets it: JSON whose inner content object holds the url
        // plus a k/v pair, with biz set to order.
        ZZPushMessage message = new ZZPushMessage(1);
        message.setContent("{\"content\":{\"url\":\"" + TARGET + "\",\"k\":\"k1\",\"v\":\"v1\"}}");
        message.setBiz("order");
        return message;
    }

    /**
     * The system's way of handing a CLEAR_TOP|SINGLE_TOP intent to the running main page: it was
     * paused under the re-entry activity, gets the intent, then comes back to the front.
     */
    private static void bringToFront(ActivityController<MainActivity> controller, Intent intent) {
        controller.pause().newIntent(intent).resume();
    }

    /** The route the main page started for the push or link, or fails. */
    private static Intent routedFrom(MainActivity main) {
        // Waits up to 3000 ms for the page's next start; the route target must itself be
        // MainActivity and carry tabId in its extras.
        Intent routed = AppDriver.nextStartedActivity(main, 3000);
        assertNotNull(routed);
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        // The extras' text is both the searched string and the failure message, so a miss shows
        // what was sent; a null bundle becomes the text null and fails.
        assertTrue(String.valueOf(routed.getExtras()), String.valueOf(routed.getExtras()).contains("tabId"));
        return routed;
    }

    @Test
    public void pushClickOnAColdAppGoesThroughTheSplashToItsPage() throws Exception {
        ShellTestSupport.agreePrivacy();
        Application app = ApplicationProvider.getApplicationContext();
        // Called directly on a fresh receiver with the application context, as a notification
        // click would be; no MainActivity is running, so this is a cold start.
        new XiaomiPushReceiver().onNotificationMessageClicked(app, pushMessage());

        // The receiver starts its page from the application, so the started intent is read from
        // the application's shadow, not from an activity's.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // The push payload rides under PUSH_VO_KEY, and the check below shows it must survive the
        // splash.
        assertTrue(launch.hasExtra(XiaomiPushReceiver.PUSH_VO_KEY));

        // Privacy was agreed above, so the splash runs its countdown; the 8000 ms wait covers it.
        LaunchActivity launcher = ShellTestSupport.launch(launch);
        Intent main = AppDriver.nextStartedActivity(launcher, 8000);
        assertTrue(main.hasExtra(XiaomiPushReceiver.PUSH_VO_KEY));
        // Launching the intent the splash produced is what makes that MainActivity read the
        // payload and start the route.
        routedFrom(ShellTestSupport.launch(main));
    }

    @Test
    public void webLinkOnAColdAppGoesThroughTheSplashToItsPage() throws Exception {
        ShellTestSupport.agreePrivacy();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(TARGET));
        // setClass pins the link to DoPushAndWebStartActivity instead of relying on intent-filter
        // resolution.
        view.setClass(ApplicationProvider.getApplicationContext(), DoPushAndWebStartActivity.class);

        // setup runs create through resume, by which point the entry has already started its next
        // page and finished.
        DoPushAndWebStartActivity entry = Robolectric.buildActivity(DoPushAndWebStartActivity.class, view).setup().get();
        Intent launch = shadowOf(entry).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        Intent main = AppDriver.nextStartedActivity(ShellTestSupport.launch(launch), 8000);
        // The link travels as the intent's data, unchanged from the entry through the splash.
        assertEquals(Uri.parse(TARGET), main.getData());
        routedFrom(ShellTestSupport.launch(main));
    }

    @Test
    public void webLinkToARunningAppIsHandedToTheMainPage() throws Exception {
        // The page started here is the running app the entry should find.
        ActivityController<MainActivity> controller = ShellTestSupport.start(MainActivity.class, null);
        AppDriver.run(300);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(TARGET));
        view.setClass(ApplicationProvider.getApplicationContext(), DoPushAndWebStartActivity.class);

        DoPushAndWebStartActivity entry = Robolectric.buildActivity(DoPushAndWebStartActivity.class, view).setup().get();
        Intent forwarded = shadowOf(entry).getNextStartedActivity();
        // With a main page running, the entry skips LaunchActivity and targets MainActivity
        // directly with the same data.
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(Uri.parse(TARGET), forwarded.getData());
        assertTrue(entry.isFinishing());

        bringToFront(controller, forwarded);
        routedFrom(controller.get());
    }

    @Test
    public void pushClickOnARunningAppIsHandedToTheMainPage() throws Exception {
        ActivityController<MainActivity> controller = ShellTestSupport.start(MainActivity.class, null);
        AppDriver.run(300);
        Application app = ApplicationProvider.getApplicationContext();
        new XiaomiPushReceiver().onNotificationMessageClicked(app, pushMessage());

        Intent entry = shadowOf(app).getNextStartedActivity();
        // A warm push click goes to the re-entry activity first, not to LaunchActivity as in the
        // cold case.
        assertEquals(DoPushAndWebStartActivity.class.getName(), entry.getComponent().getClassName());
        DoPushAndWebStartActivity reentry = Robolectric.buildActivity(DoPushAndWebStartActivity.class, entry).setup().get();
        // This forward is what bringToFront hands to the running page; routedFrom then checks that
        // page's route.
        Intent forwarded = shadowOf(reentry).getNextStartedActivity();

        bringToFront(controller, forwarded);
        routedFrom(controller.get());
    }
}
