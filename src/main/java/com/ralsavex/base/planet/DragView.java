/*
 * Shows a floating back-to-app button that follows the finger and snaps back after a drag.
 * applyConfig picks an image-only look when backpic is set, a text-and-icon pill when only appName
 * is set, and hides the view when neither is set. Touch handling tells taps from drags and calls
 * the stored click listener only for taps. Releasing a drag runs animators that move the view to
 * the root view's left edge, so setRootView must have been called before the first drag ends.
 */
package com.ralsavex.base.planet;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralsavex.base.BaseResources;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 可以拖动的view，返回app用
 */
public class DragView extends LinearLayout {
    private float downX;
    private float downY;
    /**
     * Set once the finger passes the drag threshold and kept until ACTION_UP, so later moves
     * translate the view.
     */
    private boolean dragging = false;
    /**
     * Supplies the bounds that snapToEdge uses; set only through setRootView.
     */
    private ViewGroup rootView;
    /**
     * Created on the first snap and reused afterwards, so each later drag cancels and retargets
     * the same animators.
     */
    private ValueAnimator xAnimator;
    private ValueAnimator yAnimator;
    private AnimatorSet mAnimatorSet;
    /**
     * Kept here instead of being passed to View, so the framework's own click handling never
     * fires; onTouchEvent calls it for taps only.
     */
    private OnClickListener clickListener;

    private RelativeLayout contentLayout;
    private TextView appNameView;
    private ImageView iconView;
    private ZZSimpleDraweeView bgView;

    public DragView(Context context) {
        super(context);

        init(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }


    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // With this view as root, the inflated layout is attached to it and the lookups below
        // search its own children.
        View view = View.inflate(context, BaseResources.LayoutRes.planet_flow_back_layout, this);

        // Gives the button a 6dp shadow.
        ViewCompat.setElevation(this, AppUtils.getDisplayHelper().dp2px(6));

        if (view != null) {
            contentLayout = view.findViewById(BaseResources.IdRes.parentLayout);
            appNameView = view.findViewById(BaseResources.IdRes.planet_back_app_name);
            bgView = view.findViewById(BaseResources.IdRes.planet_bg);
            iconView=view.findViewById(BaseResources.IdRes.planet_back_icon);
        }
    }

    public void applyConfig(Context context, PlanetConfig config) {
        if (!TextUtils.isEmpty(config.backpic)) {
            setVisibility(VISIBLE);
            appNameView.setVisibility(GONE);
            iconView.setVisibility(GONE);
            contentLayout.setBackground(null);
            // Image mode: a wrap-width row 40dp high with no pill background, and the text and
            // icon hidden.
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.getDisplayHelper().dp2px(40)));
            bgView.setVisibility(VISIBLE);
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String s, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    // Resizes only once real dimensions are known, since a zero height would make
                    // the division below meaningless.
                    if (imageInfo != null && imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                        ViewGroup.LayoutParams params = bgView.getLayoutParams();
                        params.height = AppUtils.getDisplayHelper().dp2px(40);
                        // Keeps the image's aspect ratio at 40dp height; for example, a 300x100
                        // image with 40dp = 120px gives a width of 120 * 300 / 100 = 360px.
                        params.width = (int) (params.height * imageInfo.getWidth() * 1.0f / imageInfo.getHeight());
                        bgView.requestLayout();
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                }
            };

            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setOldController(bgView.getController())
                    .setUri(config.backpic)
                    .build();
            bgView.setController(controller);

        } else if (!TextUtils.isEmpty(config.appName)) {
            setVisibility(VISIBLE);
            // Text mode: a 26dp pill with the app name and icon, used only when backpic is empty.
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.getDisplayHelper().dp2px(26)));
            contentLayout.setBackgroundResource(BaseResources.DrawableRes.bg_planet);
            appNameView.setVisibility(VISIBLE);
            iconView.setVisibility(VISIBLE);
            bgView.setVisibility(GONE);
            appNameView.setText(config.appName);
        } else {
            // With neither backpic nor appName the button is hidden; piclogo alone does not show
            // it here.
            setVisibility(GONE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates are relative to this view, which moves with the finger, so downX and
        // downY stay the grab point inside the view during a drag.
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                // A release without a drag is a tap; if no listener is set, the release falls
                // through to a snap instead.
                if (!dragging && clickListener != null) {
                    clickListener.onClick(this);
                } else {
                    snapToEdge();
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Shifts the view by the finger's offset from the grab point; for example,
                    // getX() 100, x 130 and downX 20 give 210.
                    float translateX = getX() + (x - downX);
                    float translateY = getY() + (y - downY);
                    setX(translateX);
                    setY(translateY);
                } else {
                    float moveX = x - downX;
                    float moveY = y - downY;
                    // start dragging once the finger moved at least 8px
                    if (moveX * moveX + moveY * moveY >= 64) {
                        dragging = true;
                        // Resets the grab point to where dragging starts, so the view doesn't jump
                        // by the threshold distance.
                        downX = x;
                        downY = y;
                    }
                }
                break;
            default:
                break;
        }

        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    /**
     * Animates the view back to the root view's left edge, keeping it vertically inside the root view.
     */
    private void snapToEdge() {
        int left = rootView.getLeft();
        int top = rootView.getTop();
        int bottom = rootView.getBottom();
        int endX = left;
        float endY;
        // Clamps Y: a view at 950 with height 80 inside a root whose bottom is 1000 ends at 920,
        // one above the top ends at the top, and otherwise Y is kept.
        if (getY() + getHeight() > bottom) {
            endY = bottom - getHeight();
        } else if (getY() < top) {
            endY = top;
        } else {
            endY = getY();
        }

        if (xAnimator != null) {
            // Cancelling before setFloatValues restarts from the current position when a new drag
            // ends in the middle of an animation.
            xAnimator.cancel();
            xAnimator.setFloatValues(getX(), endX);
        } else {
            xAnimator = createAnimator(getX(), endX, new XUpdateListener(this));
        }

        if (yAnimator != null) {
            yAnimator.cancel();
            yAnimator.setFloatValues(getY(), endY);
        } else {
            yAnimator = createAnimator(getY(), endY, new YUpdateListener(this));
        }

        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        } else {
            // Built once to play both animators together, so later calls only cancel it and
            // restart it with the retargeted values.
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(xAnimator).with(yAnimator);
            mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        mAnimatorSet.start();

    }

    /**
     * Returns a float animator from start to end that reports each frame to the listener; the
     * interpolator comes from the set that plays it.
     */
    public ValueAnimator createAnimator(float start, float end, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(listener);
        return animator;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    /**
     * Moves the view horizontally to each animated value; YUpdateListener does the same for Y.
     */
    class XUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final DragView dragView;

        XUpdateListener(DragView dragView) {
            this.dragView = dragView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            dragView.setX(value);
        }
    }

    class YUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final DragView dragView;

        YUpdateListener(DragView dragView) {
            this.dragView = dragView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            dragView.setY(value);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running snap so it no longer moves a view that has left the window.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }
}
