/*
 * Shows a horizontal carousel that draws two item views at a time, the page at currentIndex and
 * the one after it, shifted by scrollOffset pixels of the view's width. Touch drags and animation
 * frames both go through scrollBy. scrollBy keeps the offset in [0, width) by stepping
 * currentIndex forward or back, wrapping at the ends of itemViews. On release, a target page is
 * picked from fling speed or the half-width rule, and animateToIndex runs a ValueAnimator whose
 * updates feed back into scrollBy. When an animation reaches its end value, listeners hear that
 * the page settled and, while auto scroll runs, the handler queues the next advance.
 * AutoScrollListener.drawItem applies the per-child canvas transforms, so it decides where the two
 * visible items appear.
 */
package com.ralsavex.uilib.autoscroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZFrameLayout;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;

/**
 * 跑马灯
 */
public class ZZAutoScrollContainer extends ZZFrameLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 最小的fling速度
     */
    private static final float flingVelocityThreshold = AppUtils.getDisplayHelper().dp2px(400);
    /**
     * 最小的fling距离，用来区分scroll和fling
     */
    private static final float flingDistanceThreshold = AppUtils.getDisplayHelper().dp2px(25);
    /**
     * 存储多个pointer
     */
    private ArrayList<Integer> pointerIds = new ArrayList<Integer>();
    /**
     * 保存最后的触摸位置
     */
    private PointF lastTouch = new PointF();
    /**
     * 速度追踪器，用来记录滑动速度
     */
    private VelocityTracker velocityTracker = null;
    /**
     * 回调
     */
    private AutoScrollListener listener;
    /**
     * 保存所有的view
     */
    private ArrayList<View> itemViews;
    /**
     * 是否支持自动滚动
     */
    private boolean canAutoScroll = false;
    /**
     * 动画时长
     */
    private int scrollDuration = 200;
    /**
     * 首次down的时候x
     */
    private float touchDownX = 0;
    /**
     * 自动滚动的间隔
     */
    private int autoScrollInterval = 5000;
    /**
     * 当前是否在滚动动画中
     */
    private boolean isScrolling = false;
    /**
     * 当前是否设置自动滚动
     */
    private boolean isAutoScrollRunning = false;
    /**
     * 当前选中的位置
     */
    private int currentIndex;
    /**
     * 上一次的位置，用来判断绘制顺序
     */
    private int lastIndex = -1;

    /**
     * 最小的滑动距离
     */
    private int touchSlop = AppUtils.getDisplayHelper().dp2px(2);
    /**
     * 是否发生拖动
     */
    private boolean isDragging = false;
    /**
     * 记录滑动的偏移量
     */
    private float scrollOffset;
    /**
     * 当前的动画
     */
    private ValueAnimator scrollAnimator;
    /**
     * 当前动画的终点值
     */
    private float animationEndValue;
    /**
     * 是否需要反向绘制，两个item的覆盖顺序不同
     */
    private boolean drawReversed;
    /**
     * 处理自动滚动
     */
    private Handler autoScrollHandler = new Handler(Looper.myLooper()) {
        // The message is dropped while an animation or a touch is in progress, or after
        // stopAutoScroll, so a stale message never starts a second animation.
        @Override
        public void handleMessage(Message msg) {
            if (isScrolling || !isAutoScrollRunning) {
                return;
            }
            // Set before animating so that messages arriving during the animation are ignored;
            // onAnimationUpdate clears it on the final frame.
            isScrolling = true;
            long delay = listener != null ? listener.getItemDelay(getCurrentMiddleIndex()) : 0;
            // The target here differs from currentIndex whenever two or more items exist, which
            // scheduleAutoScroll requires, so animateToIndex runs the offset up to the full width,
            // and the listener's item delay becomes the animator's start delay.
            animateToIndex(delay, currentIndex + 1 % (itemViews.size()), 1f);
        }
    };

    public ZZAutoScrollContainer(Context context) {
        super(context);
    }

    /**
     * Values missing from the XML keep the field defaults of 200 ms duration and 5000 ms interval.
     */
    public ZZAutoScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, UiResources.styleable.AutoScroll);
        canAutoScroll = a.getBoolean(UiResources.styleable.AutoScroll_canAutoScroll, false);
        scrollDuration = a.getInteger(UiResources.styleable.AutoScroll_scrollAnimationDuration, scrollDuration);
        autoScrollInterval = a.getInteger(UiResources.styleable.AutoScroll_autoScrollSpace, autoScrollInterval);
        a.recycle();
    }

    /**
     * Reads only canAutoScroll; duration and interval keep their field defaults.
     */
    public ZZAutoScrollContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, UiResources.styleable.AutoScroll);
        canAutoScroll = a.getBoolean(UiResources.styleable.AutoScroll_canAutoScroll, false);
        a.recycle();
    }

    /**
     * 设置是否可以自动滚动
     *
     * @param canAutoScroll 是否可以自动滚动
     */
    public void setCanAutoScroll(boolean canAutoScroll) {
        this.canAutoScroll = canAutoScroll;
    }

    public void setOnClickItemListener(OnClickItemListener itemClickListener) {
        // A null argument is ignored, so once set, the click listener cannot be cleared this way.
        if (itemClickListener == null) {
            return;
        }
        this.onItemClickListener = itemClickListener;
    }

    private OnClickItemListener onItemClickListener;

    /**
     * 触碰事件，支持多个pointer操作
     *
     * @param event 事件
     * @return 是否已处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the listener opts out, the view falls back to default touch handling and none of
        // the drag or snap logic runs.
        if (listener != null && !listener.isTouchInterceptable()) {
            return super.onTouchEvent(event);
        }
        // Any touch marks the view as scrolling, so auto-scroll messages that fire mid-gesture
        // return early; only the end of a snap animation clears the flag.
        isScrolling = true;
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        /*
         * 非拖动时认为发生了点击
         */
        if (!isDragging && event.getAction() == MotionEvent.ACTION_UP && onItemClickListener != null) {
            onItemClickListener.onItemClick(getCurrentMiddleIndex());
        }
        boolean ret = super.onTouchEvent(event);

        if (itemViews == null || itemViews.size() < 1) {
            return ret;
        }
        // DOWN stops the pending auto advance, keeps only this pointer, and takes over from
        // wherever a running animation left scrollOffset; scrollBy(0) redraws without moving.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            autoScrollHandler.removeMessages(0);
            touchDownX = event.getX();
            clearPointers();
            addPointer(event);
            updateLastTouch(event);
            scrollBy(0);
            if (listener != null) {
                listener.getItemDelay(getCurrentMiddleIndex());
            }

            /*
             * 点击时取消之前的动画
             */
            if ((scrollAnimator != null) && scrollAnimator.isRunning()) {
                scrollAnimator.cancel();
            }
            scrollAnimator = null;
            if (this.velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            } else {
                this.velocityTracker.clear();
            }
            this.velocityTracker.addMovement(event);
            // Returning true on DOWN is what makes the view receive the rest of the gesture.
            return true;
        }
        // The action is masked because pointer-down and pointer-up events carry the pointer index
        // in the high bits; the new pointer becomes the active one as the last in the list.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            addPointer(event);
            updateLastTouch(event);
            return true;
        }
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            // After the lifted pointer is removed, lastTouch is reset to the remaining active
            // pointer, so the next MOVE delta does not jump by the distance between the two
            // fingers.
            removePointer(event);
            updateLastTouch(event);
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Deltas are taken from the previous event, then lastTouch moves on, so each MOVE
            // applies only its own step; for example, lastTouch.x 100 and x 94 give dx -6, and
            // scrollBy raises scrollOffset by 6.
            float dx = getDeltaX(event);
            float dy = getDeltaY(event);
            updateLastTouch(event);
            /*
             * x轴移动距离达到最小滑动距离，且大于y轴移动距离时，才认为开始拖动
             */
            if (!isDragging && Math.abs(dx) >= touchSlop && Math.abs(dy) < Math.abs(dx)) {
                isDragging = true;
            }
            if (!isDragging) {
                return true;
            }
            // 禁止父控件拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
            if (dx != 0) {
                scrollBy(dx);
            }
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearPointers();
            isDragging = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            /*
             * 找到目标项
             */
            if (velocityTracker != null) {
                // Units of 1000 give velocity in pixels per second, capped at the system maximum
                // fling velocity, to match flingVelocityThreshold.
                velocityTracker.computeCurrentVelocity(1000,
                        ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
            }
            // Must run before the tracker is cleared, because findTargetIndex reads its velocity.
            int targetIndex = findTargetIndex(event);

            /*
             * 动画时长系数根据控件宽度和滑动速度计算
             */
            float duration = getMeasuredWidth() * 1.0f / scrollDuration / (velocityTracker.getXVelocity() / 1000);
            if (Math.abs(duration) > 1) {
                duration = 1;
            }
            // After these clamps the ratio lies in [0.1, 1], so a fast release shortens the snap
            // to as little as a tenth of its distance-based length.
            duration = Math.abs(duration);
            if (duration < 0.1f) {
                duration = 0.1f;
            }
            if (duration > 1.1f) {
                duration = 1.1f;
            }
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
            // Dropped here; the next DOWN obtains a fresh tracker.
            velocityTracker = null;
            animateToIndex(0, targetIndex, duration);
            return true;
        }
        return ret;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removes all children, so the current and next page views are
        // re-added here; for example, with 3 items and currentIndex 2, views 2 and 0 are added.
        if (itemViews != null && itemViews.size() > currentIndex && itemViews.get(currentIndex) != null && itemViews.get(currentIndex).getParent() == null) {
            addView(itemViews.get(currentIndex));
        }
        if (itemViews != null && itemViews.size() > (currentIndex + 1) % itemViews.size() && itemViews.get((currentIndex + 1) % itemViews.size()) != null && itemViews.get((currentIndex + 1) % itemViews.size()).getParent() == null) {
            addView(itemViews.get((currentIndex + 1) % itemViews.size()));
        }
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending message so the handler does not advance a detached view.
        stopAutoScroll();
        removeAllViews();
    }

    /**
     * There are two outcomes: a target equal to currentIndex animates the offset back to 0, and
     * any other target animates it to the full width, which scrollBy wraps into the next page.
     * Duration scales with the distance left; for example, with 200 ms, width 1000 and offset 300
     * at ratio 1, going forward takes 140 ms and going back takes 60 ms.
     */
    private void animateToIndex(long delay, int targetIndex, float ratio) {
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        ValueAnimator getAnimator;
        long duration;
        if (targetIndex == currentIndex) {
            // Stored so onAnimationUpdate can recognise the final frame by its value.
            animationEndValue = 0;
            getAnimator = ValueAnimator.ofFloat(scrollOffset, 0);
            duration = (long) (ratio * scrollDuration * (scrollOffset / getMeasuredWidth()));
        } else {
            animationEndValue = getMeasuredWidth();
            getAnimator = ValueAnimator.ofFloat(scrollOffset, getMeasuredWidth());
            duration = (long) (ratio * scrollDuration * (1 - scrollOffset / getMeasuredWidth()));
        }
        // A negative computed duration is replaced by the full scrollDuration.
        if (duration < 0) {
            duration = scrollDuration;
        }
        scrollAnimator = getAnimator;
        scrollAnimator.setDuration(duration);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.addUpdateListener(this);
        // Auto scroll passes the listener's per-item delay here; a touch release passes 0.
        scrollAnimator.setStartDelay(delay);
        scrollAnimator.start();
    }

    /**
     * 找到目标项
     */
    private int findTargetIndex(MotionEvent event) {
        if (event == null || velocityTracker == null) {
            return getCurrentMiddleIndex();
        }
        // A fling needs both speed above 400 dp/s and a net move of more than 25 dp since DOWN.
        boolean isFling = Math.abs(velocityTracker.getXVelocity()) > flingVelocityThreshold
                && Math.abs(event.getX() - touchDownX) > flingDistanceThreshold;
        // If the finger's final velocity points against its net movement since DOWN, the release
        // is treated as a plain drop instead of a fling.
        if (velocityTracker.getXVelocity() > 0 && event.getX() - touchDownX < 0 ||
                velocityTracker.getXVelocity() < 0 && event.getX() - touchDownX > 0) {
            isFling = false;
        }
        if (isFling) {
            // A rightward fling settles back onto currentIndex (offset to 0) and a leftward one
            // moves forward; animateToIndex only compares against currentIndex, so currentIndex +
            // 1 means forward.
            return velocityTracker.getXVelocity() > 0 ? currentIndex : (currentIndex + 1);
        }
        // Without a fling, the page covering more than half the width wins.
        return getCurrentMiddleIndex();
    }

    /**
     * 记录最后一个触摸点的位置
     */
    private void updateLastTouch(MotionEvent event) {
        if (pointerIds.size() == 0) {
            return;
        }
        // The most recently added pointer still down is the one the gesture follows.
        int activePointerId = pointerIds.get(pointerIds.size() - 1);
        int activePointerIndex = event.findPointerIndex(activePointerId);
        // Skips when the active pointer is absent from this event, leaving lastTouch unchanged.
        if (activePointerIndex < 0 || event.getPointerCount() <= activePointerIndex) {
            return;
        }
        float x = event.getX(activePointerIndex);
        float y = event.getY(activePointerIndex);
        lastTouch.set(x, y);
    }

    /**
     * 添加触摸点
     */
    private void addPointer(MotionEvent event) {
        // For DOWN and POINTER_DOWN, the action index identifies the pointer that just went down.
        int pointerIndex = event.getActionIndex();
        pointerIds.add(event.getPointerId(pointerIndex));
    }


    /**
     * 移除触摸点
     */
    private void removePointer(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        // The position is looked up first because ArrayList.remove(int) removes by position, not
        // by the pointer id's value.
        int index = pointerIds.indexOf(pointerId);
        if (index >= 0) {
            pointerIds.remove(index);
        }
    }

    /**
     * 清除所有触摸点
     */
    private void clearPointers() {
        pointerIds.clear();
    }

    /**
     * 获取移动的X距离
     */
    private float getDeltaX(MotionEvent event) {
        // Expects at least one tracked pointer, which the DOWN branch ensures before any MOVE; a
        // missing pointer yields 0.
        int activePointerId = pointerIds.get(pointerIds.size() - 1);
        int activePointerIndex = event.findPointerIndex(activePointerId);
        if (activePointerIndex < 0 || activePointerIndex >= event.getPointerCount()) {
            return 0;
        }
        return event.getX(activePointerIndex) - lastTouch.x;
    }


    /**
     * 获取移动的Y距离
     */
    private float getDeltaY(MotionEvent event) {
        int activePointerId = pointerIds.get(pointerIds.size() - 1);
        int activePointerIndex = event.findPointerIndex(activePointerId);
        if (activePointerIndex < 0 || activePointerIndex >= event.getPointerCount()) {
            return 0;
        }
        return event.getY(activePointerIndex) - lastTouch.y;
    }

    /**
     * 移动组件
     *
     * @param dx 水平方向移动距离
     */
    public void scrollBy(float dx) {
        /*
         * 手指向左滑动时偏移量增加
         */
        dx = -dx;
        // With fewer than two items, or before layout gives a width, nothing moves.
        if (itemViews == null || itemViews.size() < 2) {
            return;
        }
        if (getMeasuredWidth() <= 0) {
            return;
        }
        scrollOffset += dx;
        // Backward wrap: with 3 items, currentIndex 0 and offset -10, the index becomes 2 and the
        // offset becomes width - 10. Each call wraps at most once, so each dx is expected to be
        // smaller than the width.
        if (scrollOffset < 0) {
            /*
             * 切换到上一张
             */
            currentIndex = (currentIndex - 1 < 0 ? itemViews.size() : currentIndex) - 1;
            scrollOffset += getMeasuredWidth();
        }
        // Forward wrap: with 3 items, index 2 and offset width + 5, the index becomes 0 and the
        // offset 5; a forward animation ending exactly at width lands here with offset 0.
        if (scrollOffset >= getMeasuredWidth()) {
            /*
             * 第一张被滑动出屏幕
             */
            currentIndex = (currentIndex + 1) % itemViews.size();
            scrollOffset -= getMeasuredWidth();
        }

        if (listener != null) {
            // Reports position as a fractional page; for example, index 1 with offset 250 of 1000
            // gives 1.25.
            listener.onScrolled(dx, currentIndex + scrollOffset / getMeasuredWidth());
        }
        // Updated only when the index changed since the last call: true if the new next page is
        // the old current one, meaning the view stepped backward; otherwise the earlier value is
        // kept.
        drawReversed = (lastIndex == currentIndex || lastIndex == -1) ?
                drawReversed :
                (currentIndex + 1) % itemViews.size() == lastIndex;
        lastIndex = currentIndex;
        // At offset 0 only the current page is visible, so normal order is restored.
        drawReversed = drawReversed && scrollOffset != 0;
        // Both visible pages must be children before they can be drawn by drawChild.
        if (itemViews.get(currentIndex).getParent() == null) {
            addView(itemViews.get(currentIndex));
        }
        if (itemViews.get((currentIndex + 1) % itemViews.size()).getParent() == null) {
            addView(itemViews.get((currentIndex + 1) % itemViews.size()));
        }
        invalidate();
    }

    /**
     * Skips the default pass so only two children are drawn, in the order set by drawReversed;
     * with fewer than two items, or an out-of-range index, every child is drawn normally.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        /*
         * 只同时绘制当前页面和下一个页面
         */
        if (itemViews == null) {
            super.dispatchDraw(canvas);
            return;
        }
        if (itemViews.size() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (itemViews.size() == 1) {
            super.dispatchDraw(canvas);
            return;
        }
        if (itemViews.size() <= currentIndex) {
            super.dispatchDraw(canvas);
            return;
        }
        if (itemViews.get(currentIndex).getParent() == null) {
            addView(itemViews.get(currentIndex));
        }
        if (itemViews.get((currentIndex + 1) % itemViews.size()).getParent() == null) {
            addView(itemViews.get((currentIndex + 1) % itemViews.size()));
        }
        if (drawReversed) {
            drawChild(canvas, itemViews.get((currentIndex + 1) % itemViews.size()), getDrawingTime());
            drawChild(canvas, itemViews.get(currentIndex), getDrawingTime());
        } else {
            drawChild(canvas, itemViews.get(currentIndex), getDrawingTime());
            drawChild(canvas, itemViews.get((currentIndex + 1) % itemViews.size()), getDrawingTime());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (itemViews == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // The save and restore keep the transforms that the listener applies in drawItem limited
        // to this one child; percent is offset over width, for example 400 of 1000 gives 0.4, and
        // indexInView is the child's position in itemViews.
        canvas.save();
        if (listener != null) {
            listener.drawItem(canvas, this, currentIndex, scrollOffset * 1.0f / (float) getMeasuredWidth(), itemViews.indexOf(child), itemViews.size(), drawReversed);
        }
        boolean ret = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return ret;
    }


    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports horizontal scrollability in both directions, so a parent checking before it
        // intercepts a horizontal drag leaves it to this view.
        return true;
    }

    /**
     * 根据偏移量计算当前在中间的项
     *
     * @return 当前在中间的项
     */
    private int getCurrentMiddleIndex() {
        // Returns 0 with no items or before measurement; otherwise, with width 1000, an offset of
        // 499 gives currentIndex and 500 gives the next page.
        if (itemViews == null || getMeasuredWidth() == 0) {
            return 0;
        }
        return scrollOffset < getMeasuredWidth() / 2f ? currentIndex : ((currentIndex + 1) % (itemViews.size()));
    }

    /**
     * 动画执行中
     *
     * @param valueAnimator 滚动动画
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Detects the final frame by value, since the animated value equals animationEndValue
        // exactly only there. The settle callback runs before this frame's offset is applied, so
        // its middle index comes from the previous frame's offset.
        if (valueAnimator.getAnimatedValue().equals(animationEndValue)) {
            notifyScrollSettled(valueAnimator);
            isScrolling = false;
            if (isAutoScrollRunning) {
                scheduleAutoScroll();
            }
            valueAnimator.cancel();
        }
        //scrollBy()会对传入值取反，这里传入当前偏移量与动画值之差
        float dx = -(float) valueAnimator.getAnimatedValue() + scrollOffset;
        scrollBy(dx);
    }

    /**
     * 通知滚动完成
     *
     * @param valueAnimator 滚动动画
     */
    private void notifyScrollSettled(ValueAnimator valueAnimator) {
        if (listener != null) {
            listener.onScrollSettled(getCurrentMiddleIndex());
        }
    }

    /**
     * 安排自动轮播
     */
    public void scheduleAutoScroll() {
        // Needs at least two items and canAutoScroll; message 0 is the only one the handler acts
        // on.
        if (itemViews == null || itemViews.size() < 2) {
            return;
        }
        if (!canAutoScroll) {
            return;
        }
        autoScrollHandler.sendEmptyMessageDelayed(0, autoScrollInterval);
    }


    /**
     * 启动自动滚动
     */
    public void startAutoScroll() {
        // The flag is set even when nothing is queued now; if a snap animation is running, its
        // final frame schedules the next advance.
        isAutoScrollRunning = true;
        if (!isScrolling && !autoScrollHandler.hasMessages(0)) {
            scheduleAutoScroll();
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        // A running animation still finishes, but it will not reschedule because the flag is now
        // false.
        isAutoScrollRunning = false;
        autoScrollHandler.removeMessages(0);
    }
}
