/*
 * Shows a centered whole-number countdown that starts at 3. It creates no animator of its own and
 * only reacts as the listener of one: each repeat lowers countDown by one, shows it and reports it
 * through onTick, and the end calls listener.end. Update frames are ignored, so the pace and the
 * number of ticks come from the duration and repeat count of the animator driving it.
 */
package com.ralsavex.module.live.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ralsavex.module.live.interfaces.CountdownListener;
import com.ralsavex.uilib.common.ZZTextView;

/**
 * 倒计时视图
 */
public class OpenLiveCountDownView extends ZZTextView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private int countDown;
    private CountdownListener listener;

    public OpenLiveCountDownView(Context context) {
        this(context,null);
    }

    public OpenLiveCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenLiveCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Default start value, shown at once; call setMaxCountDown again before the animator
        // starts to change it.
        setMaxCountDown(3);
    }

    public void setMaxCountDown(int countDown) {
        this.countDown = countDown;
        setText(String.valueOf(countDown));
    }

    public void setCountDownListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (listener != null) {
            listener.end();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // With a start of 3 and an animator repeating twice, the text shows 2, then 1, and then
        // end fires.
        this.countDown--;
        setText(String.valueOf(this.countDown));
        if(listener != null) {
            listener.onTick(this.countDown);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //do nothing
    }
}
