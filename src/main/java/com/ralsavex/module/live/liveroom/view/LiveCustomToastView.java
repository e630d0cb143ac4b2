/*
 * A slide-in toast for the live room. setData clears the old state, fills the text and an optional
 * action button, and starts a 2-second slide in from the right. It also schedules a Handler
 * message that calls hideToast once the stay time has passed. hideToast can be reached from that
 * message, the close button or the action button. It cancels the pending message and slides the
 * view off to the left before making it invisible.
 */
package com.ralsavex.module.live.liveroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.vo.msg.LiveCustomToastInfo;
import com.ralsavex.util.impl.AppUtils;

public class LiveCustomToastView extends ConstraintLayout implements View.OnClickListener {
    public interface ToastButtonClickListener {
        void onButtonClick(String type, LiveCustomToastInfo.ToastButton toastButton);
    }

    private TextView contentView;
    private Button actionButton;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private ToastButtonClickListener toastClickListener;
    private String type;
    /**
     * Handles the auto-hide message 0; the visibility check skips hiding when the toast is not
     * showing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getVisibility() == VISIBLE) {
                hideToast();
            }
            return true;
        }
    });

    /**
     * Read once when the view is created. Animated values from -1 to 1 are multiplied by it, so
     * one unit equals a full screen width of translation.
     */
    private final int slideDistance = AppUtils.getDisplayProvider().getScreenWidth();

    public LiveCustomToastView(Context context) {
        super(context);
        init();
    }


    public LiveCustomToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveCustomToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int dp10 = AppUtils.getDisplayHelper().dp2px(10.0F);
        int dp12 = AppUtils.getDisplayHelper().dp2px(12.0F);
        setPadding(dp12,dp10,dp12,dp10);
        inflate(getContext(), LiveResources.LayoutRes.live_custom_toast_layout, this);
        findViewById(LiveResources.IdRes.close).setOnClickListener(this);
        actionButton = findViewById(LiveResources.IdRes.button);
        actionButton.setOnClickListener(this);
        contentView = findViewById(LiveResources.IdRes.content);
    }

    public void setData(LiveCustomToastInfo data) {
        // Runs first because ending a leftover hide animator can run its end listener, which sets
        // INVISIBLE; that has to happen before the view is made visible again.
        clear();
        type = data.type;
        setVisibility(View.VISIBLE);
        contentView.setText(data.title);

        // Takes entry 0 of data.button. A null result hides the action button; otherwise the
        // button object is stored as the tag so onClick can hand it back.
        LiveCustomToastInfo.ToastButton toastButton = AppUtils.getStringProvider().getItem(data.button,0);
        if (toastButton == null) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(toastButton.content);
            actionButton.setTag(toastButton);
            actionButton.setTextColor(toastButton.getTextColor());
            actionButton.setBackground(toastButton.getBackground());
        }

        // The extra 2000 ms covers the slide-in duration; for example, a stay time of 3 hides the
        // toast after 5000 ms.
        mHandler.sendEmptyMessageDelayed(0, data.getStayTime() * 1000L + 2000L);


        // Animates from 1 to 0 on an anticipate-overshoot curve, so the toast starts one screen
        // width to the right and settles at its resting position.
        showAnimator = createSlideInAnimator(2000,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        setTranslationX(value * slideDistance);
                    }
                }, new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
        showAnimator.start();
    }

    private ValueAnimator createSlideInAnimator(long duration,
                                                ValueAnimator.AnimatorUpdateListener updateListener,
                                                AnimatorListenerAdapter adapter) {
        ValueAnimator va = ValueAnimator.ofFloat(1.f, 0.f).setDuration(duration);
        va.setInterpolator(new AnticipateOvershootInterpolator(0.8f));
        va.addUpdateListener(updateListener);
        va.addListener(adapter);
        return va;
    }

    private ValueAnimator createSlideOutAnimator(
            ValueAnimator.AnimatorUpdateListener updateListener,
            AnimatorListenerAdapter adapter) {
        // Goes from 0 to -1 over 1000 ms while accelerating, moving the toast one screen width to
        // the left.
        ValueAnimator va = ValueAnimator.ofFloat(0.f, -1.f).setDuration(1000);
        va.setInterpolator(new AccelerateInterpolator());
        va.addUpdateListener(updateListener);
        va.addListener(adapter);
        return va;
    }

    public void hideToast(){
        if (mHandler != null) {
            // Removing the timer message keeps a manual close from being followed by a second
            // hide.
            mHandler.removeMessages(0);
        }

        hideAnimator = createSlideOutAnimator(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        setTranslationX(value * slideDistance);
                    }
                }, new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Translation returns to 0 as the view goes invisible, so the next show
                        // starts from the resting position.
                        setTranslationX(0);
                        setVisibility(View.INVISIBLE);
                    }
                });
        hideAnimator.start();
    }

    public void clear() {
        // end() jumps each animator to its final value and runs its end listener before the
        // listeners are removed and the reference dropped.
        mHandler.removeMessages(0);
        if (showAnimator != null) {
            showAnimator.end();
            showAnimator.removeAllUpdateListeners();
            showAnimator.removeAllListeners();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.end();
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();
            hideAnimator = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == LiveResources.IdRes.close) {
            hideToast();
        } else if (v.getId() == LiveResources.IdRes.button) {
            // The listener is called only if setData stored a ToastButton tag; the toast hides
            // whether or not a listener is set.
            if (v.getTag() instanceof LiveCustomToastInfo.ToastButton) {
                if (toastClickListener != null) {
                    toastClickListener.onButtonClick(type,(LiveCustomToastInfo.ToastButton)v.getTag());
                }
            }
            hideToast();
        }
    }

    public void setCustomToastBtnClickListener(ToastButtonClickListener listener) {
        this.toastClickListener = listener;
    }
}
