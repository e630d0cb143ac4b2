/*
 * A RecyclerView that scrolls through channel items one at a time as a looping ticker.
 * setDataWithInterval installs a MainDynamicFlipAdapter on first use, appends a copy of the first
 * item, and calls start(), which posts AutoFlipTask after taskTime. The task smoothly scrolls one
 * position forward and reposts itself. When it wraps to 0 it jumps there without animation and
 * reposts with no delay, so the copy hides the seam. The running and started flags are shared with
 * the task to gate it, and stop() removes the pending post. Touch events are neither intercepted
 * nor consumed.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.yige.business.maintab.home.adapter.MainDynamicFlipAdapter;
import com.ralsavex.yige.business.maintab.home.vo.HomeChannelVo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 主页动态信息展示ViewFlipper
 *
 */
public class HomeDynamicFlipper extends RecyclerView {
    /**
     * 条目点击回调
     */
    public interface OnItemClickListener {
    }

    /**
     * Delay in milliseconds between flips. It is replaced by setDataWithInterval and setTaskTime
     * and applies from the next post onward.
     */
    private long taskTime = 3000;

    /**
     * There is one task per view, and its positions survive stop/start, so a restart continues
     * from where it left off.
     */
    private AutoFlipTask flipTask = new AutoFlipTask(this);
    private boolean running;
    private boolean started;

    private LinearLayoutManager mLayoutManager;

    public HomeDynamicFlipper(@NonNull Context context) {
        super(context);
    }

    public HomeDynamicFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDynamicFlipper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Each call installs a fresh ScrollSpeedLinearLayoutManger, replacing any layout manager
        // set earlier, so the task's smooth scrolls use the custom scroller below.
        mLayoutManager = new ScrollSpeedLinearLayoutManger(getContext());
        setLayoutManager(mLayoutManager);
        super.setAdapter(adapter);
    }

    public void start() {
        // Removing the pending task first keeps a second start() from queueing a second loop,
        // which would double the flip rate.
        if (running)
            stop();
        started = true;
        running = true;
        // The first flip waits a full interval after start.
        postDelayed(flipTask, taskTime);
    }

    public void stop() {
        running = false;
        removeCallbacks(flipTask);
    }

    /**
     * 滚动速度随屏幕密度调整的LinearLayoutManager
     */
    public static class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
        private Context context;
        /**
         * 智能改变 滚动速度
         */
        private float MILLISECONDS_PER_INCH = 0.03f;

        public ScrollSpeedLinearLayoutManger(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {

                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                            // When the fitted distance is negative, the code adds the view's
                            // height minus boxEnd. An item 100 px tall with boxEnd 100 leaves the
                            // result unchanged. With boxEnd 60 it adds 40, so a dt of -100 becomes
                            // -60.
                            int ret = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
                            if (ret < 0) {
                                int offsetDt = viewEnd - viewStart - boxEnd;
                                ret += offsetDt;
                            }
                            return ret;
                        }

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // The speed is recomputed on every call. Milliseconds per pixel = 4 ×
                            // density / density, so at density 3 it is 12 / 3 = 4. A 150 px item
                            // then takes about 600 ms at any density.
                            updateScrollSpeed();
                            return MILLISECONDS_PER_INCH / displayMetrics.density;
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);

        }

        /**
         * home dynamic attention 滑动速度根据设备像素密度而定
         */
        public void updateScrollSpeed() {
            float actualDensity = context.getResources().getDisplayMetrics().density;
            MILLISECONDS_PER_INCH = 4f * actualDensity;
        }

    }

    public void setTaskTime(long time) {
        this.taskTime = time;
    }

    /**
     * 重置数据
     *
     * @param data 数据
     */
    public void setNewData(List<HomeChannelVo.ChannelItem> data) {
        // Always uses a 3000 ms interval.
        setDataWithInterval(data, 3000);
    }

    public void setDataWithInterval(List<HomeChannelVo.ChannelItem> data, long interval) {
        // While the view is not VISIBLE the call does nothing: the adapter is not updated and the
        // loop is not started.
        if (getVisibility() != VISIBLE)
            return;
        taskTime = interval;
        removeAllViews();
        // The cast requires any adapter already set on this view to be a MainDynamicFlipAdapter.
        MainDynamicFlipAdapter adapter = (MainDynamicFlipAdapter) getAdapter();
        if (adapter == null) {
            adapter = new MainDynamicFlipAdapter(data);
            setNestedScrollingEnabled(false);
            setAdapter(adapter);
        }
        // The caller's list is changed in place, so [A,B,C] becomes [A,B,C,A]. Passing the same
        // list again appends another copy.
        if (data != null && data.size() > 1)
            data.add(data.size(), data.get(0));
        // 数据不一致重置view
        if (adapter.getData().equals(data)) {
            scrollToPosition(flipTask.savedPosition);
        } else {
            flipTask.savedPosition = 0;
            flipTask.mCurrentPosition = 0;
        }
        // start() clears any pending task before scheduling, so the loop restarts with the new
        // interval.
        adapter.setList(data);
        setTaskTime(interval);
        start();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private OnItemClickListener itemClickListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Together with onTouchEvent returning false, touches are neither taken from children nor
        // consumed, so the list moves only through the task.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * 轮播任务
     */
    static class AutoFlipTask implements Runnable {
        /**
         * The view is reached through a weak reference, and the task stops once the view is gone.
         */
        private final WeakReference<HomeDynamicFlipper> flipperRef;

        private int mCurrentPosition = 0;
        /**
         * Mirrors mCurrentPosition so that setDataWithInterval can return to it when the same data
         * arrives again.
         */
        private int savedPosition = 0;

        public AutoFlipTask(HomeDynamicFlipper flipper) {
            flipperRef = new WeakReference<>(flipper);
        }

        @Override
        public void run() {
            HomeDynamicFlipper flipper = flipperRef.get();
            // Returning without reposting ends the loop until start() is called again.
            if (flipper == null
                    || !flipper.running
                    || !flipper.started)
                return;
            // With no adapter or only one item there is nothing to flip, and the loop ends here.
            if (flipper.getAdapter() == null || flipper.getAdapter().getItemCount() <= 1)
                return;
            ++mCurrentPosition;

            // With 4 items the targets cycle 1, 2, 3, 0.
            mCurrentPosition %= flipper.getAdapter().getItemCount();

            long interval = flipper.taskTime;
            // Showing the copy at the last position for taskTime and then jumping silently to 0
            // with no delay means the next run immediately scrolls on to position 1.
            if (mCurrentPosition == 0) {
                flipper.scrollToPosition(0);
                interval = 0;
            } else {
                flipper.smoothScrollToPosition(mCurrentPosition);
            }
            savedPosition = mCurrentPosition;
            flipper.postDelayed(this, interval);
        }
    }
}
