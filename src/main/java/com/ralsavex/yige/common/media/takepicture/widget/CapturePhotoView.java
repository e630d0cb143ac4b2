/*
 * A shutter-style button that shows either an icon or the number of shots left, and shrinks
 * slightly while pressed. Callers set the maximum with setMaxShoot and then report the shots taken
 * with setCaptureCount.
 */
package com.ralsavex.yige.common.media.takepicture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralsavex.yige.R;

public class CapturePhotoView extends FrameLayout {


    private ImageView icon;
    private TextView countText;

    private int maxShoot;

    private OvershootInterpolator interpolator;

    public CapturePhotoView(Context context) {
        this(context, null);
    }

    public CapturePhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapturePhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // The layout must be inflated into this view before the child lookups below can find it.
        inflate(context, R.layout.ex, this);
        interpolator = new OvershootInterpolator();
        countText = findViewById(R.id.ez);
        icon = findViewById(R.id.f0);
    }

    /**
     * Scales to 0.88 on press and back to 1 on release, each over 300 ms with an overshoot.
     * super's return value is kept so normal click handling still applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animateScale(0.88f);
                break;
            case MotionEvent.ACTION_UP:
                animateScale(1);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void animateScale(float scale) {
        animate().scaleX(scale).scaleY(scale).setDuration(300).setInterpolator(interpolator).start();
    }

    public void showIcon() {
        icon.setVisibility(View.VISIBLE);
        countText.setVisibility(View.GONE);
    }

    public void setMaxShoot(int max) {
        maxShoot = max;
    }

    /**
     * Shows the remaining count, maxShoot minus count. For example, a maximum of 9 with 3 taken
     * shows 6, while 9 taken shows 0 and disables the text. Zero taken shows the icon instead.
     * setMaxShoot must come first, because maxShoot starts at 0.
     */
    public void setCaptureCount(int count) {
        if (count == 0) {
            showIcon();
        } else {
            icon.setVisibility(View.GONE);
            countText.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(maxShoot - count));
            countText.setEnabled(count != maxShoot);
        }
    }

}
