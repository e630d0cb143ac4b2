package com.ralsavex.module.live.liveroom.helper;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Listener for both the lifecycle and the frames of a value animation; override what is needed.
 */
public abstract class AnimatorCallback extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Does nothing, like the lifecycle methods, so subclasses override only the calls they use.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
