/*
 * An image view that, while held, pulses its size in a loop and reports a long press and its
 * release to an OnPressListener. A long click asks the listener whether recording may start. Touch
 * down starts the pulse, and touch up or cancel stops it. Touch up or cancel also calls onRelease,
 * but only when that long press was accepted. The animator needs a measured width, so it is built
 * on the first measure pass.
 */
package com.ralsavex.yige.common.media.videorecord.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 录制动画按钮
 */
public class RecordVideoButton extends ZZImageView {
    /**
     * Drives width and height together; stays null until the first onMeasure.
     */
    private ValueAnimator animator;
    /**
     * True only after a long press the listener accepted; cleared on release so onRelease fires
     * once per accepted press.
     */
    private boolean recordStarted = false;
    private OnPressListener pressListener;

    public RecordVideoButton(Context context) {
        this(context, null);
    }

    public RecordVideoButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordVideoButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // With no listener the press is never accepted; returning true consumes the long
                // click either way.
                recordStarted = pressListener != null && pressListener.canStart();
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Built once from the first measured width. For example, if the view measures 200px and
        // 30dp is 90px, the size goes 200 → 290 → 200 over each 1500 ms cycle, forever.
        if (null == animator) {
            animator = ValueAnimator.ofInt(getMeasuredWidth(),
                    getMeasuredWidth() + AppUtils.getDisplayHelper().dp2px(30.0F), getMeasuredWidth());
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Width and height get the same value, so the view stays square. Later
                    // measures reuse the existing animator, so the base size is not recomputed.
                    getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
                    getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pulse starts on touch down, before any long press is detected, so a short tap also
        // pulses briefly.
        if (animator != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            animator.start();
        }

        if (animator != null && (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)) {
            // end() jumps to the final value, which is the original width, so the button returns
            // to its resting size.
            animator.end();
        }

        // The flag is cleared only when a listener is present to receive onRelease.
        if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) && recordStarted) {
            if (pressListener != null) {
                pressListener.onRelease();
                recordStarted = false;
            }
        }

        // Passing every event to super keeps long-click detection working; the long-click listener
        // depends on it.
        return super.onTouchEvent(event);
    }

    public void setOnPressListener(OnPressListener listener) {
        this.pressListener = listener;
    }

    public interface OnPressListener {
        boolean canStart();

        boolean onRelease();
    }
}
