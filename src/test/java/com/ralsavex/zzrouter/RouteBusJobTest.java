package com.ralsavex.zzrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.vo.RouteBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A route url opens the page registered for it, and the page receives the url's params. */
@RunWith(RobolectricTestRunner.class)
public class RouteBusJobTest {

    /** The app's kind of route table: pages by trade line / page type / action, and access masks. */
    static class TestRoutes extends RouteRegistry {
        @Override
        public void initRoutes() {
            // Both detail and login lead to RouteTargetActivity under trade line core and action
            // jump; nothing is registered for page type nowhere.
            addRoute("core", "detail", "jump", RouteTargetActivity.class, 0);
            addRoute("core", "login", "jump", RouteTargetActivity.class, 0);
        }

        @Override
        public void initRouteParams() {
            // The refused-route test depends on this value: a login bus with jump source 2 fails
            // with code -1.
            addRouteParam("core", "login", 1L);
        }

        @Override
        public String getScheme() {
            // A URL that does not use the app's scheme is turned into the core/web route, with the
            // URL itself carried as the url param.
            return "zzyige://jump/core/web/jump?url=";
        }
    }

    static class Result implements RouteCallback {
        /**
         * The codes are kept in call order, so a single Result can collect failures from several
         * navigations.
         */
        final List<Integer> codes = new ArrayList<>();
        boolean success;

        @Override
        public void onSuccess(RouteBus routeBus) {
            success = true;
        }

        @Override
        public void onFailed(RouteBus routeBus, int code) {
            codes.add(code);
        }
    }

    private Activity from;

    @Before
    public void setUp() {
        // Initialising again in every test keeps route state from leaking between tests.
        RouteBusFactory.init(RuntimeEnvironment.getApplication(), new TestRoutes());
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void routeUrlOpensPageWithItsParams() {
        Result result = new Result();
        // The title is percent-encoded UTF-8, and the assert on page.title checks that it arrives
        // decoded.
        RouteBusFactory.parseString("zzyige://jump/core/detail/jump?id=42&title=%E4%BD%A0%E5%A5%BD&top=true")
                .setCallback(result)
                .navigate(from);

        assertTrue(result.success);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(RouteTargetActivity.class.getName(), started.getComponent().getClassName());

        // The page is built from the started intent and taken only through create(), which is
        // enough for injectActivity in onCreate to read the params.
        RouteTargetActivity page = Robolectric.buildActivity(RouteTargetActivity.class, started).create().get();
        // The string "42" arrives as a long in the field named by @RouteParam(name = "id"), and
        // "true" arrives as a boolean; untouched has no @RouteParam, so it keeps 5.
        assertEquals(42L, page.infoId);
        assertEquals("你好", page.title);
        assertTrue(page.onTop);
        assertEquals(5, page.untouched);
    }

    @Test
    public void refusedAndUnknownRoutesReportTheirCodes() {
        Result result = new Result();
        // login allows only jump source 1; source 2 is refused
        RouteBusFactory.createJumpBus().setModule("core").setPage("login").setAction("jump")
                .setJumpSource(2).setCallback(result).navigate(from);
        // no page under this path
        RouteBusFactory.createJumpBus().setModule("core").setPage("nowhere").setAction("jump")
                .setCallback(result).navigate(from);
        // not the jump authority
        RouteBusFactory.parseString("zzyige://other/core/detail/jump").setCallback(result).navigate(from);
        // unknown action under jump
        RouteBusFactory.parseString("zzyige://jump/core/detail/open").setCallback(result).navigate(from);

        assertFalse(result.success);
        // The codes follow the order of the four navigations: refused jump source -1, unknown page
        // -2, wrong authority -3, unknown action -7.
        assertEquals(java.util.Arrays.asList(-1, -2, -3, -7), result.codes);
        // No refused route may start anything.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void detachedFragmentOpensPageInNewTask() {
        Result result = new Result();
        // The fragment is never attached to an activity, so the start has to go through the
        // application context.
        RouteBusFactory.parseString("zzyige://jump/core/detail/jump?id=42")
                .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setCallback(result)
                .navigate(new Fragment());

        assertTrue(result.success);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RouteTargetActivity.class.getName(), started.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, and the router adds it on top of the caller's CLEAR_TOP.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void busWithoutActionReportsBadAction() {
        Result result = new Result();
        RouteBusFactory.createJumpBus().setModule("core").setPage("detail").setCallback(result).navigate(from);

        // A bus with no action is reported with the same code as an unknown action.
        assertEquals(java.util.Collections.singletonList(-7), result.codes);
    }

    @Test
    public void webUrlIsWrappedIntoTheWebRoute() {
        // This string has no app scheme, so parseString wraps it instead of splitting it into a
        // path.
        RouteBus bus = RouteBusFactory.parseString("https://m.shop.example/a?b=1");
        assertEquals("core", bus.getTradeLine());
        assertEquals("web", bus.getPageType());
        assertEquals("https://m.shop.example/a?b=1", bus.getParams().getString("url"));
    }
}
