/*
 * A left-side card that announces a gift. setGiftEffectInfo fills the avatar, nickname,
 * description, gift icon and count. startSlideIn slides the card in from the left over one second,
 * then playCounterAnimation reveals the count with an overshoot scale pulse and posts
 * hideRunnable. One second later hideRunnable calls fadeOut, which lifts and fades the card and
 * clears its data. A repeated playCounterAnimation stops a pending or running fade and restarts
 * the hide timer, so bursts of gifts keep the card up. The three animators and hideRunnable are
 * the shared state that cancelAnimations stops.
 */
package com.ralsavex.module.live.liveroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGiftEffectInfo;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

/**
 * Description:左边礼物的特效
 */
public class LiveLeftGiftEffectView extends ConstraintLayout {

    /**
     * 礼物的信息
     */
    private LiveGiftEffectInfo giftEffectInfo;

    //========= 用户信息 ============

    /**
     * 用户的头像
     */
    private ZZSimpleDraweeView userIconView;

    /**
     * 用户的昵称
     */
    private ZZTextView userNameView;

    //========= 礼物信息 ============

    /**
     * 礼物的介绍
     */
    private ZZTextView giftDescView;

    /**
     * 礼物的图标
     */
    private ZZSimpleDraweeView giftIconView;

    /**
     * 礼物数量
     */
    private ZZTextView giftCounterView;

    /**
     * 礼物滑入的动画
     */
    private ValueAnimator slideAnimator;

    /**
     * 礼物数量缩放动画
     */
    private AnimatorSet counterAnimator;

    /**
     * 礼物的渐变动画
     */
    private ValueAnimator fadeAnimator;

    /**
     * 缓存左边礼物显示的位移
     */
    private float cachedTranslationX = -1;

    /**
     * 礼物渐变退出的位移
     */
    private float cachedTranslationY = -1;

    /**
     * Extra distance added to the card's width for the slide-in start, so the card begins shifted
     * left by its own width plus 14dp.
     */
    private float slideMargin = AppUtils.getDisplayHelper().dp2px(14f);

    public LiveLeftGiftEffectView(Context context) {
        super(context);
        init();
    }

    public LiveLeftGiftEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveLeftGiftEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        inflate(getContext(), LiveResources.LayoutRes.live_left_gift_effect_layout, this);
        userIconView = findViewById(LiveResources.IdRes.user_icon);
        userNameView = findViewById(LiveResources.IdRes.user_name);
        giftDescView = findViewById(LiveResources.IdRes.gift_desc);
        giftIconView = findViewById(LiveResources.IdRes.gift_icon);
        giftCounterView = findViewById(LiveResources.IdRes.gift_counter);
    }

    /**
     * 获取缓存数据
     *
     * @return 礼物的信息
     */
    public LiveGiftEffectInfo getGiftEffectInfo() {
        return giftEffectInfo;
    }

    /**
     * 设置礼物信息
     *
     * @param giftEffectInfo 礼物信息
     */
    public void setGiftEffectInfo(LiveGiftEffectInfo giftEffectInfo) {
        this.giftEffectInfo = giftEffectInfo;
        if (giftEffectInfo != null) {
            userIconView.setImageURI(giftEffectInfo.getUserIcon());
            userNameView.setText(giftEffectInfo.nickName);
            giftDescView.setText(giftEffectInfo.content);
            giftIconView.setImageURI(giftEffectInfo.getLeftPic());
            giftCounterView.setText(giftEffectInfo.getNum());
        }
    }

    /**
     * 获取左边礼物滑入的位移
     *
     * @return 显示的位移数值
     */
    private float getLeftGiftTranslationX() {
        // Recomputed until the cache exceeds slideMargin, which means until a positive measured
        // width is seen. With a width of 300px and a margin of 42px it caches 342.
        if (cachedTranslationX <= slideMargin) {
            int width = getMeasuredWidth();
            cachedTranslationX = slideMargin + width;
        }
        return cachedTranslationX;
    }

    /**
     * 获取左边礼物渐变消失的位移数据
     *
     * @return 礼物的渐变消失的位移数据
     */
    private float getLeftGifTranslationY() {
        // Same lazy caching, where zero or below means not yet measured; a 100px tall card rises
        // 80px while fading.
        if (cachedTranslationY <= 0) {
            cachedTranslationY = getMeasuredHeight() * 0.8f;
        }
        return cachedTranslationY;
    }

    /**
     * 开始左边礼物进入的动画
     */
    public void startSlideIn() {
        // A new gift can reuse the card mid-exit. Fade listeners are removed before cancelling so
        // the fade's end hook does not clear the data or hide the card.
        removeCallbacks(hideRunnable);
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        // A slide already in progress is left to finish; its end listener will run the counter
        // step.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }
        // Resets transforms left by a previous fade; the count stays hidden until the slide ends.
        setAlpha(1);
        setTranslationX(0);
        setTranslationY(0);
        setVisibility(VISIBLE);
        giftCounterView.setVisibility(View.GONE);
        slideAnimator = ValueAnimator.ofFloat(0, 1);
        slideAnimator.setDuration(1000L);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // Fraction 0 puts the card at minus the full offset and 1 at its resting place; at
                // 0.5 with a 342px offset it sits at -171px.
                setTranslationX((value - 1) * getLeftGiftTranslationX());
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hands over to playCounterAnimation, which reveals the count and starts the hide
                // timer.
                playCounterAnimation();
            }
        });
        slideAnimator.start();
    }

    /**
     * Posted by playCounterAnimation with a one-second delay, and removed by startSlideIn,
     * playCounterAnimation and cancelAnimations.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOut();
        }
    };

    /**
     * 播放左边礼物数量动画
     */
    public void playCounterAnimation() {
        removeCallbacks(hideRunnable);
        // A running fade is stopped and alpha and vertical offset are reset, so a repeated gift
        // pops the card back in place.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            setAlpha(1);
            setTranslationY(0);
        }
        giftCounterView.setVisibility(View.VISIBLE);
        // The timer restarts on each call, so the card stays until one second after the last
        // count.
        postDelayed(hideRunnable, 1000L);
        // 礼物滑动未完成，则不需要结算动画，展示即可，等待滑动完后才需要动画
        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }
        if (counterAnimator != null) {
            // Ending the previous pulse jumps the count to its final scale before a new set is
            // built.
            counterAnimator.end();
        }
        counterAnimator = new AnimatorSet();
        counterAnimator.setDuration(300L);
        counterAnimator.setStartDelay(100L);
        counterAnimator.setInterpolator(new OvershootInterpolator());
        // The count shrinks from full size to 65% with overshoot after a 100ms delay over 300ms,
        // and is left at 0.65 scale.
        counterAnimator.playTogether(
                ObjectAnimator.ofFloat(giftCounterView, "scaleX", 1.0f, 0.65f),
                ObjectAnimator.ofFloat(giftCounterView, "scaleY", 1.0f, 0.65f));
        counterAnimator.start();
    }

    /**
     * 左边礼物渐变退出
     */
    public void fadeOut() {
        // Ignored while a fade runs, so repeated hide calls do not restart it.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            return;
        }
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.setDuration(1000L);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                setAlpha(value);
                // Alpha and upward shift share the fraction: at 0.5 with an 80px rise the card is
                // half transparent and 40px up.
                setTranslationY(-(1 - value) * getLeftGifTranslationY());
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached only by a fade that was not cut short by startSlideIn or
                // playCounterAnimation, since both remove these listeners before cancelling.
                setSelected(false);
                setGiftEffectInfo(null);
                setVisibility(INVISIBLE);// INVISIBLE保证布局位置
            }
        });
        fadeAnimator.start();
    }

    /**
     * 取消动画
     */
    public void cancelAnimations() {
        // The pending hide is removed first. Each animator is then ended, which moves it to its
        // final value, and its listeners are detached.
        removeCallbacks(hideRunnable);
        if (slideAnimator != null) {
            slideAnimator.end();
            slideAnimator.removeAllListeners();
            slideAnimator.removeAllUpdateListeners();
            slideAnimator = null;
        }

        if (fadeAnimator != null) {
            fadeAnimator.end();
            fadeAnimator.removeAllListeners();
            fadeAnimator.removeAllUpdateListeners();
            slideAnimator = null;
        }

        if (counterAnimator != null) {
            counterAnimator.end();
            counterAnimator.removeAllListeners();
            counterAnimator = null;
        }
    }
}
