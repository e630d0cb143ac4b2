/*
 * Drives PullToRefreshRecyclerView with a paused main looper. setUp wraps a 30-item list in the
 * view, places it in a 1080x1920 frame and counts refresh-listener calls, and drags are
 * synthesized MotionEvents dispatched straight to the view. A 16 ms choreographer frame delay
 * makes frames advance the clock as the looper runs. Further tests cover replacing or clearing the
 * adapter, footers, and a header background taken from XML attributes.
 */
package com.ralsavex.uilib.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.R;
import com.ralsavex.uilib.UiTestActivities;
import com.ralsavex.uilib.UiTestSupport;
import com.ralsavex.uilib.swipemenu.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * A finger pulling the list down, as on the pull-to-refresh pages: a pull past the header calls
 * the refresh listener, a short pull springs back without one.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PullToRefreshJobTest {

    private PullToRefreshRecyclerView refreshView;
    /**
     * Refresh-listener calls; the pull tests expect 1 after a long pull and 0 after a short one.
     */
    private int refreshes;

    @Before
    public void setUp() {
        // Each choreographer frame moves the clock by 16 ms, so running looper tasks also advances
        // animations.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        FragmentActivity activity = UiTestActivities.foreground(UiTestSupport.init("https://127.0.0.1:1/zz/"));
        refreshView = new PullToRefreshRecyclerView(activity);
        // The refreshable view is the inner SwipeMenuRecyclerView that holds the adapter, footers
        // and layout manager.
        SwipeMenuRecyclerView list = refreshView.getRefreshableView();
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuRecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuRecyclerView> view) {
                refreshes++;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        // A fixed 1080x1920 size gives the drag distances below a known scale.
        root.addView(refreshView, new FrameLayout.LayoutParams(1080, 1920));
        activity.setContentView(root);
        idle();
    }

    private static void idle() {
        // Advances the paused main looper by 400 ms, running every task and frame due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Moves the finger down by distance and lifts it. */
    private void drag(float distance) {
        // Event times start now so they line up with the looper clock.
        long t = SystemClock.uptimeMillis();
        float x = 500;
        float y = 300;
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart, each a tenth further: drag(900) goes through y = 390, 480, ...
        // 1200 from a start at 300.
        for (int i = 1; i <= 10; i++) {
            refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + distance * i / 10, 0));
        }
        // The finger lifts 400 ms after touching down, at the final point.
        refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + distance, 0));
    }

    @Test
    public void pullPastTheHeaderCallsTheRefreshListener() {
        drag(900);
        // Refreshing starts RefreshLoading's endless animation, so the looper never idles: its
        // tasks (frames move the clock) run one by one until the header has scrolled into place.
        for (int i = 0; i < 2000 && refreshes == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, refreshes);
        assertTrue(refreshView.isRefreshing());
    }

    @Test
    public void shortPullSpringsBackWithoutRefresh() {
        // A 60 px pull moves only from y = 306 to 360.
        drag(60);
        idle();
        assertEquals(0, refreshes);
        assertFalse(refreshView.isRefreshing());
        // A scroll of 0 means the header has sprung fully back out of view.
        assertEquals(0, refreshView.getScrollY());
    }

    @Test
    public void secondAdapterReplacesTheListItems() {
        SwipeMenuRecyclerView list = refreshView.getRefreshableView();
        // The adapter set in setUp, as the list reports it.
        RecyclerView.Adapter<RecyclerView.ViewHolder> first = list.getWrappedAdapter();
        // The replacement reuses the first adapter's views and binding but reports only 5 items.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return first.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                first.onBindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        idle();
        assertEquals(5, list.getChildCount());
        // The list must have stopped observing the first adapter once it was replaced.
        assertFalse(first.hasObservers());
    }

    /**
     * A holder subclass, so the adapter below is typed on its own holder rather than the plain
     * ViewHolder.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(TextView view) {
            super(view);
        }
    }

    @Test
    public void footerShowsBesideAnAdapterWithItsOwnHolders() {
        SwipeMenuRecyclerView list = refreshView.getRefreshableView();
        TextView footer = new TextView(list.getContext());
        list.addFooterView(footer);
        // The footer is added before an adapter typed on ItemHolder is set, which also overrides
        // an ItemHolder callback.
        list.setAdapter(new RecyclerView.Adapter<ItemHolder>() {
            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ItemHolder(new TextView(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(ItemHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }

            @Override
            public void onViewAttachedToWindow(ItemHolder holder) {
            }
        });
        idle();
        // The footer must be attached under the list itself.
        assertEquals(list, footer.getParent());
    }

    @Test
    public void footerAddedToAShownListAppears() {
        SwipeMenuRecyclerView list = refreshView.getRefreshableView();
        TextView footer = new TextView(list.getContext());
        list.addFooterView(footer);
        // Here the footer is added after setUp has already shown the list with its adapter.
        idle();
        assertEquals(list, footer.getParent());
    }

    @Test
    public void headerBackgroundFromTheLayoutIsShown() {
        PullToRefreshRecyclerView view = new PullToRefreshRecyclerView(refreshView.getContext(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.ptrHeaderBackground, "#FF0000").build());
        // The header layout is read directly to check that its background came from the attribute.
        assertEquals(Color.RED, ((ColorDrawable) view.mHeaderLayout.getBackground()).getColor());
    }

    @Test
    public void nullAdapterClearsTheList() {
        SwipeMenuRecyclerView list = refreshView.getRefreshableView();
        // A null adapter must leave the list with no children after layout.
        list.setAdapter(null);
        idle();
        assertEquals(0, list.getChildCount());
    }
}
