/*
 * Plays one entry greeting at a time in welcomeText: it slides in from the left, holds, then fades
 * out, all driven by one ValueAnimator that runs from 0 to 8. showGreet stores the newest greeting
 * in greetInfo and starts the animator if it is idle. onAnimationStart moves greetInfo into the
 * view and clears it, and onAnimationEnd restarts the animator if another greeting arrived in the
 * meantime. greetInfo therefore works as a one-slot queue in which a newer greeting replaces one
 * still waiting. releaseResource drops the animator, and the next showGreet builds a new one.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.view.drawee.DraweeTextView;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGreetInfo;
import com.ralsavex.util.impl.AppUtils;

/**
 * Description: 直播间入场欢迎语<br>
 */
public class LiveWelcomeView extends BaseRoomController {
    private DraweeTextView welcomeText;
    private ValueAnimator welcomeAnimator;
    private int welcomeGap;
    private LiveGreetInfo greetInfo;
    /**
     * Passed to every getContent call, both for the emptiness check and for the text that is
     * shown.
     */
    private int contentMaxWidth = AppUtils.getDisplayHelper().dp2px(12f);

    public LiveWelcomeView(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate callback) {
        super(presenter, callback);
    }

    public void initView(View rootView) {
        welcomeText = rootView.findViewById(R.id.live_info_room_welcome);
        // Extra distance added to the text width so the slide starts fully past the left edge.
        welcomeGap = AppUtils.getDisplayHelper().dp2px(12f);
    }

    public void showGreet(LiveGreetInfo info) {
        // A greeting with no content is dropped and does not replace one already waiting.
        if (info == null || TextUtils.isEmpty(info.getContent(contentMaxWidth))) {
            return;
        }
        greetInfo = info;
        // The animator is built lazily, on the first greeting and again after releaseResource has
        // set it to null.
        if (welcomeAnimator == null) {
            welcomeAnimator = ValueAnimator.ofFloat(0, 8);
            welcomeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Listener callbacks can still arrive after releaseResource, so they stop once
                    // the animator or the view is gone.
                    if (welcomeAnimator == null || welcomeText == null) {
                        return;
                    }
                    // Values 0 to 1 slide the text in, values 1 to 7 hold it at translation 0, and
                    // values 7 to 8 fade it with alpha 8 - anim, so 7.5 gives alpha 0.5.
                    float anim = (float) animation.getAnimatedValue();
                    // 0 ~ 1 欢迎语从左边滑入
                    if (anim < 1) {
                        int contentWidth = welcomeText.getMeasuredWidth();
                        // The width can be measured because the text is INVISIBLE rather than
                        // GONE, and INVISIBLE views are still laid out.
                        if (contentWidth != 0 && contentWidth > welcomeText.getPaddingLeft() + welcomeText.getPaddingRight()) {
                            // 只有能算出文本长度才滑动
                            int textWidth = contentWidth + welcomeGap;
                            // With textWidth 236, anim 0 gives translation -236, anim 0.5 gives
                            // -118 and anim 1 gives 0. The view becomes visible only after an
                            // offset has been applied, so it never appears at an unmeasured
                            // position.
                            welcomeText.setTranslationX((anim - 1) * textWidth);
                            if (welcomeText.getVisibility() != View.VISIBLE) {
                                welcomeText.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if(anim < 7) {
                        // 非入场和退场阶段 停留在最终位置
                        welcomeText.setTranslationX(0);
                    } else {
                        // 退场阶段 透明度变更
                        welcomeText.setAlpha(8 - anim);
                    }
                }
            });
            welcomeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (welcomeAnimator == null || welcomeText == null) {
                        return;
                    }
                    // Hiding the view and setting alpha to 0 keeps the text out of sight between
                    // runs.
                    welcomeText.setVisibility(View.INVISIBLE);
                    welcomeText.setAlpha(0);
                    /*本轮结束 检查有没有后面的greetInfo 顺延*/
                    if (greetInfo != null) {
                        welcomeText.setText(greetInfo.getContent(contentMaxWidth));
                        // A greeting queued during this run starts at once; otherwise the view
                        // stays hidden until the next showGreet.
                        welcomeAnimator.start();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (welcomeAnimator == null || welcomeText == null) {
                        return;
                    }
                    presenter.trackEvent("roomWelcomeShow");
                    // INVISIBLE keeps the view measurable so the update listener can read its
                    // width before revealing it. Setting alpha to 1 undoes the fade from the
                    // previous run.
                    welcomeText.setVisibility(View.INVISIBLE);
                    welcomeText.setAlpha(1);
                    if (greetInfo != null) {
                        welcomeText.setText(greetInfo.getContent(contentMaxWidth));
                        applyBackground();
                    }
                    // After this point, a newly arriving greeting waits for onAnimationEnd instead
                    // of overwriting the text that is playing.
                    greetInfo = null;
                }
            });
            // Each run takes 4000 ms after a 100 ms start delay.
            welcomeAnimator.setStartDelay(100);
            welcomeAnimator.setDuration(4000);
            if (greetInfo != null) {
                welcomeAnimator.start();
            }
        }
        if (greetInfo != null) {
            // While a run is in progress, the greeting just waits in greetInfo until
            // onAnimationEnd picks it up.
            if (!welcomeAnimator.isRunning()) {
                welcomeAnimator.start();
            }
        }
    }

    /**
     * 设置欢迎语背景
     */
    private void applyBackground() {
        Drawable bgDrawableNormal = welcomeText.getBackground();
        // Only a GradientDrawable background is tinted. greetInfo is non-null here because the
        // only caller checks it first.
        if (!(bgDrawableNormal instanceof GradientDrawable)) {
            return;
        }
        GradientDrawable bgDrawable = (GradientDrawable) bgDrawableNormal;
        // A valid colour list becomes a gradient; otherwise a single colour is set.
        if (greetInfo.isBackgroundColorsValid()) {
            bgDrawable.setColors(greetInfo.getBackgroundColors());
        } else {
            bgDrawable.setColor(greetInfo.getBackgroundColor());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResource();
    }

    public void releaseResource() {
        /*释放动画资源*/
        if (welcomeAnimator != null) {
            welcomeAnimator.removeAllUpdateListeners();
            // Update listeners are removed before end(), so ending does not push the text to the
            // fade's final value.
            welcomeAnimator.end();
        }
        // Nulling the animator makes later listener callbacks return early and lets showGreet
        // build a new animator.
        welcomeAnimator = null;
    }

    public void resetContent() {
        if (welcomeText != null) {
            welcomeText.setVisibility(View.INVISIBLE);
        }
        releaseResource();
        // Clearing greetInfo drops any greeting still waiting.
        greetInfo = null;
    }
}
