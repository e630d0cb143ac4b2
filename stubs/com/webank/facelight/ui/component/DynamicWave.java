// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
package com.webank.facelight.ui.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The rising wave shown while a video uploads: it starts at an initial height, rises towards the
 * end height while waving, and fills the view when finished.
 */
public class DynamicWave extends View {

    /** Told when the finishing animation is over. */
    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float initHeight;
    private float endHeight;
    private float level;
    private float amplitude;
    private float phase;
    private ValueAnimator rise;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x80409EFF);
    }

    public void setInitHeight(float initHeight) {
        this.initHeight = initHeight;
        level = initHeight;
    }

    public void setEndHeight(float endHeight) {
        this.endHeight = endHeight;
    }

    /**
     * @param durationMs time to rise from the initial to the end height
     * @param amplitude  wave height as a share of 20 px
     */
    public void startWave(int durationMs, float amplitude) {
        this.amplitude = amplitude * 20f;
        animateLevel(initHeight, initHeight + endHeight, durationMs, null);
    }

    public void finishWave(int durationMs, final OnAnimEndListener listener) {
        animateLevel(level, getHeight(), durationMs, listener);
    }

    private void animateLevel(float from, float to, int durationMs, final OnAnimEndListener listener) {
        if (rise != null) {
            rise.cancel();
        }
        rise = ValueAnimator.ofFloat(from, to);
        rise.setDuration(durationMs);
        rise.addUpdateListener(a -> {
            level = (float) a.getAnimatedValue();
            phase += 0.2f;
            invalidate();
        });
        if (listener != null) {
            rise.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimEnd();
                }
            });
        }
        rise.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() - level;
        Path path = new Path();
        path.moveTo(0, getHeight());
        for (int x = 0; x <= getWidth(); x += 8) {
            path.lineTo(x, top + (float) Math.sin(x / 40f + phase) * amplitude);
        }
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
