/*
 * Image view that plays a one-shot show animation for a new image: fade in over 500 ms, pulse its
 * scale twice over 2000 ms, fade out over 500 ms, then hide itself. An AnimatorSet field tracks
 * the current run. The view listens to that set to hide on end or cancel, and stopAnimation
 * cancels and discards it.
 */
package com.ralsavex.module.live.liveroom.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralsavex.uilib.image2.ZZSimpleDraweeView;

public class LiveZoomAnimDraweeView extends ZZSimpleDraweeView implements Animator.AnimatorListener{

    public LiveZoomAnimDraweeView(Context context) {
        super(context);
    }

    public LiveZoomAnimDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveZoomAnimDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void setImageURI(String uri) {
        super.setImageURI(uri);
    }
    private AnimatorSet animatorSet;

    public void setImageURIWithAnim(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // A request made while a run is in progress is dropped, not queued. After a run ends, the
        // field still holds the finished set, which is no longer running, so the next call starts
        // fresh.
        if(animatorSet == null || !animatorSet.isRunning()) {
            // Alpha is zeroed before the image is set and the view shown, so the fade-in starts
            // from invisible.
            setAlpha(0);
            setImageURI(uri);
            setVisibility(VISIBLE);

            ObjectAnimator alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            alphaIn.setDuration(500);

            AnimatorSet scaleAnim = new AnimatorSet();
            scaleAnim.play(ObjectAnimator.ofFloat(this, "scaleX", 1, 0.9f, 1.0f, 0.9f, 1.0f)).with(ObjectAnimator.ofFloat(this, "scaleY", 1, 0.9f, 1.0f, 0.9f, 1.0f));
            scaleAnim.setDuration(2000);

            ObjectAnimator alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            alphaOut.setDuration(500);

            animatorSet = new AnimatorSet();
            animatorSet.playSequentially(alphaIn, scaleAnim, alphaOut);
            animatorSet.addListener(this);
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        if(animatorSet != null){
            animatorSet.cancel();
            // Listeners are removed only after cancel, which has already fired onAnimationCancel;
            // the GONE below also covers the case where no set exists.
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
        setVisibility(GONE);
    }
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        setVisibility(GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        setVisibility(GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
