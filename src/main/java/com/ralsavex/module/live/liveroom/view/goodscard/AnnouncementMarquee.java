/*
 * Plays queued live-room announcements one at a time in a single layout. enqueueNotices fills a
 * shared queue and starts playback only when no animation set is running. showNextNotice takes the
 * head of the queue, sizes the text view to the measured text and chains three animators in
 * sequence: slide in from the right, hold, scroll any text wider than the threshold, hold again,
 * then slide out to the left. The hide animator's end callback resets the view and pulls the next
 * notice, so the queue drains itself. initView must run before any notice is enqueued, and
 * releaseResource detaches every listener so that ending the set does not restart the chain.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.Spannable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.vo.msg.LiveNoticeInfo;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告走马灯
 */
public class AnnouncementMarquee extends BaseRoomController {

    /**
     * 展示动画时长，也是滚动前的停留时长
     */
    private final long showDuration = 2000L;
    /**
     * 滚动结束后的停留时长
     */
    private final long hideDuration = 1000L;
    /**
     * 滚动距离的参考阈值
     */
    private int scrollThreshold;
    /**
     * 最大的移动距离
     */
    private int maxTranslation;
    /**
     * 公告的最外层布局
     */
    private LinearLayout announcementLayout;
    /**
     * 公告的内容
     */
    private TextView contentView;
    /**
     * 公告的队列
     */
    private List<Spannable> noticeQueue = new ArrayList<>();
    /**
     * 依次播放的动画组合
     */
    private AnimatorSet mAnimatorSet;
    /**
     * 展示动画，从右侧移入
     */
    private ValueAnimator showAnimator;
    /**
     * 滚动动画，区域先完全展示，之后开启滚动并结束
     */
    private ValueAnimator scrollAnimator;
    /**
     * 隐藏动画，向左移出区域并隐藏
     */
    private ValueAnimator hideAnimator;

    /**
     * 构造 AnnouncementMarquee
     * @param presenter presenter
     * @param roomCallback 房间交互回调
     */
    public AnnouncementMarquee(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallback) {
        super(presenter, roomCallback);
        int screenWidth = AppUtils.getDisplayProvider().getScreenWidth();
        // 文本无需滚动的最大宽度与最大位移
        scrollThreshold = screenWidth - AppUtils.getDisplayHelper().dp2px(72F);
        maxTranslation = screenWidth - AppUtils.getDisplayHelper().dp2px(12F);
    }

    /**
     * 绑定视图
     *
     * @param view 根布局
     */
    public void initView(View view) {
        // The layout starts hidden and only becomes visible when a show animator starts, so
        // nothing flashes before the first notice is sized.
        announcementLayout = view.findViewById(LiveResources.IdRes.announcement_layout);
        announcementLayout.setVisibility(View.INVISIBLE);
        contentView = view.findViewById(LiveResources.IdRes.announcement_content);
    }

    /**
     * 入队列
     *
     * @param noticeList 队列信息
     */
    public void enqueueNotices(List<LiveNoticeInfo> noticeList) {
        // An empty list leaves both the queue and any running playback untouched.
        if (AppUtils.getStringProvider().isEmpty(noticeList)) {
            return;
        }
        for (LiveNoticeInfo notice : noticeList) {
            // 按次数重复入队
            int times = notice.getTimes();
            // A notice whose times is zero or negative is never queued; otherwise the same
            // Spannable object is appended times times, so times 3 plays it in three consecutive
            // runs.
            for (int i = 0; i < times; i++) {
                Spannable spannable = notice.getNoticeSpannable();
                if (spannable == null) {
                    continue;
                }
                noticeQueue.add(spannable);
            }
        }
        // 没有在执行，需要执行
        if (mAnimatorSet == null || !mAnimatorSet.isStarted()) {
            // A set that has finished reports not started, so a new batch restarts playback; while
            // a set runs, new notices just wait until the hide animator's end callback reaches
            // them.
            showNextNotice();
        }
    }

    /**
     * 滚动的动画
     *
     * @param scrollDuration scrollDuration
     * @param scrollListener scrollListener
     * @return 结果
     */
    private ValueAnimator createScrollAnimator(long scrollDuration, ValueAnimator.AnimatorUpdateListener
            scrollListener) {
        // The value runs from 0 to 1 over the whole hold-scroll-hold span with the ValueAnimator
        // default interpolator, and the update listener maps that fraction back to milliseconds.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, 1F);
        valueAnimator.setDuration(scrollDuration);
        valueAnimator.addUpdateListener(scrollListener);
        return valueAnimator;
    }

    /**
     * 显示的动画
     *
     * @param showListener 动画更新监听
     * @param showAnimatorListener 动画状态监听
     * @return 显示动画
     */
    private ValueAnimator createShowAnimator(ValueAnimator.AnimatorUpdateListener showListener,
                                             AnimatorListenerAdapter showAnimatorListener) {
        // A value of 1 puts the layout maxTranslation pixels to the right and 0 at rest; with
        // tension 0.8 it first moves slightly further right, then passes rest to the left and
        // settles at 0 after showDuration.
        ValueAnimator animatorY = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(showDuration);
        // 值先回退，再超出终点后回到终点
        animatorY.setInterpolator(new AnticipateOvershootInterpolator(0.8F));
        animatorY.addUpdateListener(showListener);
        animatorY.addListener(showAnimatorListener);
        return animatorY;
    }

    /**
     * 隐藏的动画
     *
     * @param hideListener 动画更新监听
     * @param hideAnimatorListener 动画状态监听
     * @return 隐藏的动画
     */
    private ValueAnimator createHideAnimator(ValueAnimator.AnimatorUpdateListener hideListener,
                                             AnimatorListenerAdapter hideAnimatorListener) {
        // 0到-1，向左移出
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, -1F).setDuration(showDuration);
        // 缓入，慢到快，正常左移的感觉
        animatorY.setInterpolator(new AccelerateInterpolator());
        // Its length is showDuration; hideDuration is used only as the trailing hold inside the
        // scroll animator.
        animatorY.addUpdateListener(hideListener);
        animatorY.addListener(hideAnimatorListener);
        return animatorY;
    }

    /**
     * 展示队列中的下一条公告，过长的文本先展示开头，再滚动到末尾，之后移出
     */
    private void showNextNotice() {
        // 当没有消息内容时，隐藏公告
        if (AppUtils.getStringProvider().isEmpty(noticeQueue)) {
            // With the queue empty, the old set is left in place and reports not started, so the
            // next enqueue begins a new run.
            if (announcementLayout != null) {
                announcementLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // The head is removed before measuring, so a notice that cannot be measured is dropped
        // rather than retried.
        Spannable content = noticeQueue.remove(0);
        // 测量到文本宽度
        int textWidth = 0;
        if (contentView.getPaint() != null && content != null) {
            textWidth = (int) (contentView.getPaint().measureText(content.toString()));
        }
        // 文本宽度异常时，播放下一个展示
        if (textWidth == 0) {
            // Recursion skips unmeasurable notices one after another until one has a width or the
            // queue empties and the layout is hidden.
            showNextNotice();
            return;
        }
        // The scroll offset left by the previous notice is cleared before the new text is shown.
        contentView.scrollTo(0, 0);
        contentView.setText(content);
        // The cast requires the text view's parent to use FrameLayout params; the view is made
        // exactly as wide as the text so that scrollTo can bring the text's end into sight.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.width = textWidth;
        contentView.setLayoutParams(layoutParams);
        showAnimator = createShowAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (announcementLayout == null) {
                    return;
                }
                // 动画取值从1到0
                Float currentX = (Float) animation.getAnimatedValue();
                // Example: with maxTranslation 1044, a value of 0.5 places the layout 522 px right
                // of rest, and overshoot values below 0 push it briefly to the left.
                int currentTranslationX = (int) (maxTranslation * currentX);
                announcementLayout.setTranslationX(currentTranslationX);
            }
        }, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (announcementLayout != null) {
                    // 起始动画开始后再可见
                    announcementLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // overflow 为正数时，才有滚动
        final int overflow = textWidth - scrollThreshold;
        // Example: threshold 864 and a 1000 px text give overflow 136, scrollDelay 2720 ms and a
        // total of 2000 + 2720 + 1000 = 5720 ms; an 800 px text gives a negative overflow, no
        // scrolling and a 3000 ms hold.
        final boolean scrolling = overflow > 0;
        // 每滚动1像素耗时20ms
        final long scrollDelay = scrolling ? overflow * 20L : 0L;
        final long duration = showDuration + scrollDelay + hideDuration;
        scrollAnimator = createScrollAnimator(duration, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float currentX = (Float) animator.getAnimatedValue();
                // The first showDuration of this animator is a hold. In the 5720 ms example,
                // fraction 0.5 gives currentMillis 860, progress 860 / 2720 ≈ 0.32 and a scroll of
                // about 43 px, reaching the full 136 px at currentMillis 2720. Requiring
                // currentMillis above 0 and at most scrollDelay keeps progress within 0 to 1 and
                // leaves the trailing hold still.
                long currentMillis = (long) (currentX * duration) - showDuration;
                // 判断scrollDelay 后再设置
                if (scrolling && currentMillis > 0 && currentMillis <= scrollDelay) {
                    float progress = currentMillis * 1.0f / scrollDelay;
                    int targetX = (int) (overflow * progress);
                    contentView.scrollTo(targetX, 0);
                }
            }
        });
        hideAnimator = createHideAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (announcementLayout == null) {
                    return;
                }
                Float currentX = (Float) animation.getAnimatedValue();
                // 位移从0到负的最大距离
                int currentTranslationX = (int) (maxTranslation * currentX);
                announcementLayout.setTranslationX(currentTranslationX);
            }
        }, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (announcementLayout != null) {
                    // 复位并隐藏
                    announcementLayout.setTranslationX(0F);
                    announcementLayout.setVisibility(View.INVISIBLE);
                    // 清除控件状态
                    contentView.setText(null);
                    contentView.scrollTo(0, 0);
                    // 继续播放一个
                    if (!AppUtils.getStringProvider().isEmpty(noticeQueue)) {
                        // The chain continues only while notices remain; otherwise the finished
                        // set stays and the next enqueue restarts playback.
                        showNextNotice();
                    }
                }
            }
        });
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playSequentially(showAnimator, scrollAnimator, hideAnimator);
        mAnimatorSet.setStartDelay(100L);
        mAnimatorSet.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResource();
    }

    /**
     * 释放资源
     */
    private void releaseResource() {
        // Listeners are removed from each child and from the set before end(), because end() jumps
        // animators to their final values and would otherwise fire the hide end callback, which
        // shows the next notice and creates a new set.
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.removeAllUpdateListeners();
        }
        if (scrollAnimator != null) {
            scrollAnimator.removeAllListeners();
            scrollAnimator.removeAllUpdateListeners();
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.removeAllUpdateListeners();
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.end();
            // Nulling the field lets enqueueNotices start a fresh set afterwards.
            mAnimatorSet = null;
        }
    }

    /**
     * 重置
     */
    public void resetContent() {
        if (announcementLayout != null) {
            announcementLayout.setVisibility(View.INVISIBLE);
        }
        // The queue is emptied before release so nothing is left to play if playback is restarted.
        noticeQueue.clear();
        // 资源释放
        releaseResource();
    }
}
