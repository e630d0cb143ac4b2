/*
 * Small arrow badge shown over a pull-to-refresh list. The constructor picks the top or bottom
 * slide animations, the background and the arrow rotation from the mode, and builds 150 ms rotate
 * animations. It listens to its own slide animations: it turns visible when either one starts.
 * When the slide-out ends, it hides itself and clears the arrow's animation.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsavex.uilib.UiResources;

@SuppressLint("ViewConstructor")
public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {

    private final Animation rotateUpAnimation;
    private final Animation rotateDownAnimation;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private ImageView arrowView;

    public IndicatorLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        arrowView = new ImageView(context);
        Drawable arrowD = getResources().getDrawable(UiResources.DrawableResources.ic_img_chat_loading);
        arrowView.setImageDrawable(arrowD);
        int padding = getResources().getDimensionPixelSize(UiResources.DimenResources.indicator_internal_padding);
        arrowView.setPadding(padding, padding, padding, padding);

        addView(arrowView);

        // Any mode other than PULL_FROM_END falls through to the top-edge resources.
        int inAnim, outAnim;
        switch (mode) {
            case PULL_FROM_END:
                inAnim = UiResources.AnimResources.slide_in_from_bottom;
                outAnim = UiResources.AnimResources.slide_out_to_bottom;
                setBackgroundResource(UiResources.DrawableResources.indicator_bg_bottom);
                // Rotate Arrow by 180 degrees
                arrowView.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                // Rotating about the drawable's intrinsic centre flips the arrow in place; a 48x48
                // drawable pivots at (24,24). MATRIX scale type is required for setImageMatrix to
                // take effect.
                matrix.setRotate(180, arrowD.getIntrinsicWidth() / 2f, arrowD.getIntrinsicHeight() / 2f);
                arrowView.setImageMatrix(matrix);
                break;
            case PULL_FROM_START:
            default:
                inAnim = UiResources.AnimResources.slide_in_from_top;
                outAnim = UiResources.AnimResources.slide_out_to_top;
                setBackgroundResource(UiResources.DrawableResources.indicator_bg_top);
                break;
        }

        slideInAnimation = AnimationUtils.loadAnimation(context, inAnim);
        // Registering this as the listener routes the slide start and end into the callbacks
        // below, which drive visibility.
        slideInAnimation.setAnimationListener(this);
        slideOutAnimation = AnimationUtils.loadAnimation(context, outAnim);
        slideOutAnimation.setAnimationListener(this);

        final LinearInterpolator interpolator = new LinearInterpolator();
        // The pivot sits at 0.5 of the view's own size, so the arrow spins about its centre.
        // fillAfter keeps the final angle once the 150 ms run ends.
        rotateUpAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(interpolator);
        rotateUpAnimation.setDuration(150);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(interpolator);
        rotateDownAnimation.setDuration(150);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == slideOutAnimation) {
            arrowView.clearAnimation();
            setVisibility(GONE);
        } else if (animation == slideInAnimation) {
            setVisibility(VISIBLE);
        }
        // Clears this layout's own animation after any animation ends, whichever one finished.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // NOOP
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Showing the view at start keeps the slide-out visible while it plays; GONE is set only
        // when it ends.
        setVisibility(VISIBLE);
    }

}
