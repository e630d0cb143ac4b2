/*
 * Drives MainActivity under Robolectric against a local stub backend and checks the native home
 * tab end to end: the feed fills from two backend endpoints, a product card starts an activity
 * carrying the product id, a failed start shows an error page whose retry loads the feed, paging
 * reaches an end, and a live group can hide its sold count. One backend is started for the class
 * and shared by every test, and each test that stops it starts a fresh one before it returns. With
 * the looper paused, main-thread work does not run on its own, so checks poll through
 * AppDriver.runUntil instead of asserting at once.
 */
package com.ralsavex.yige.business.maintab.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.ralsavex.module.live.LiveTestSupport;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.R;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.business.maintab.home.adapter.MainRecommendAdapter;
import com.ralsavex.yige.stub.StubBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/**
 * The native home tab: its feed comes from the backend and a product card opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp")
public class MainHomeFragmentTest {
    /**
     * Shared by all tests and reassigned whenever a test restarts it, so stopBackend always stops
     * the current instance.
     */
    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void feedIsFilledFromTheBackendAndACardClickIsRouted() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result is kept rather than asserted here so that the failure message can show both
        // the requests the backend received and what was on screen.
        boolean filled = AppDriver.runUntil(8000, () -> AppDriver.visibleTexts(activity).contains("热门直播"));

        assertTrue(backend.requests() + " " + AppDriver.visibleTexts(activity), filled);
        List<String> texts = AppDriver.visibleTexts(activity);
        assertTrue(texts.contains("搜索 和田玉 手串"));
        assertTrue(firstCardShown(activity));
        List<String> requests = backend.requests();
        // Both the channel page and its live-studio list must have been requested; the match runs
        // on the joined request list, so the path may appear anywhere in any request's text.
        assertTrue(requests.toString(), requests.toString().contains("/zzopen/tobtoollogic/wenWanChannelPage"));
        assertTrue(requests.toString(), requests.toString().contains("/zzopen/tobvideo/listWenWanChannelPageLiveStudio"));

        // The first product card (after the header) opens the product's H5 page.
        RecyclerView feed = activity.findViewById(R.id.a0r);
        // Position 0 is the header, so position 1 is the first product; firstCardShown already
        // scrolled to it, and findViewByPosition returns null for a row that is not laid out.
        View card = feed.getLayoutManager().findViewByPosition(1);
        assertNotNull(card);
        card.performClick();
        // Gives the click's work time to run on the paused looper before the started intent is
        // read.
        AppDriver.run(300);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        // The id is searched for in the string form of the extras, so the test passes whatever key
        // carries it.
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("1001"));
    }

    @Test
    public void withoutTheBackendTheErrorPageShowsAndItsRetryLoadsTheFeed() throws Exception {
        // Stopped before the activity is built, so the first feed request fails.
        backend.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The error text the app sets at start (AppInitializer).
        assertTrue(AppDriver.runUntil(8000, () -> AppDriver.visibleTexts(activity).contains("加载失败")));

        // Restarted before the retry and assigned to the field, so later tests and stopBackend use
        // the running instance.
        backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
        // The error text itself is the retry target, and the call must report true for the test to
        // go on.
        assertTrue(AppDriver.clickText(activity, "加载失败"));
        assertTrue(firstCardShown(activity));
    }

    @Test
    public void theFeedEndsAfterItsLastPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(firstCardShown(activity));
        RecyclerView feed = activity.findViewById(R.id.a0r);
        BaseLoadMoreModule loadMore = ((MainRecommendAdapter) feed.getAdapter()).getLoadMoreModule();

        // The stand-in has one page of products; the next page has no data, so the footer shows the end.
        boolean ended = AppDriver.runUntil(8000, () -> {
            // Each poll scrolls to the last item so the adapter's load-more can ask for the next
            // page; the status is then read again on the following poll.
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            return loadMore.getLoadMoreStatus() == LoadMoreStatus.End;
        });
        // On failure this prints the requests and the last status, which shows whether the next
        // page was ever asked for.
        assertTrue(backend.requests() + " " + loadMore.getLoadMoreStatus(), ended);
    }

    @Test
    public void aLiveGroupThatHidesTheSoldCountShowsNone() throws Exception {
        // The shared backend is stopped here and restarted in finally whatever the outcome, so
        // later tests find it running.
        backend.stop();
        // The one live group has isShowSoldProductNum "0" and a room with soldProductCount "86",
        // which is where the label checked below would come from.
        LiveTestSupport hidden = new LiveTestSupport().answer("listWenWanChannelPageLiveStudio", "{\"liveConfigVOList\":[{"
                + "\"title\":\"热门直播\",\"isShowSoldProductNum\":\"0\",\"liveList\":[{\"roomId\":\"9001\","
                + "\"name\":\"翡翠源头直播\",\"userCount\":\"1234\",\"soldProductCount\":\"86\"}]}]}");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waiting for the room name first proves the group was rendered, so the absence check
            // does not pass on an empty screen.
            assertTrue(AppDriver.runUntil(8000, () -> AppDriver.visibleTexts(activity).contains("翡翠源头直播")));
            assertFalse(AppDriver.visibleTexts(activity).toString(), AppDriver.visibleTexts(activity).contains("已售86件"));
        } finally {
            hidden.stop();
            backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
        }
    }

    /** Waits for the feed's products and scrolls to the first card (under the header), as a user would. */
    private static boolean firstCardShown(MainActivity activity) {
        // Scrolls only once the adapter holds more than the header row, then returns true as soon
        // as the first product's name is visible.
        return AppDriver.runUntil(8000, () -> {
            RecyclerView feed = activity.findViewById(R.id.a0r);
            if (feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1) {
                feed.scrollToPosition(1);
            }
            return AppDriver.visibleTexts(activity).contains("和田玉籽料手串");
        });
    }
}
