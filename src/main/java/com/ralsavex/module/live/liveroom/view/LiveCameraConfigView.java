/*
 * A vertical column of three camera controls (flash, camera switch and quality). Taps on any of
 * them go to one CameraConfigClickListener together with the tapped image view.
 * updateConfigVisibility decides whether the column and the quality button show, then always
 * resets the flash to off and enabled. setFlashState and performFlashClickIfSelected manage the
 * flash button's selected and enabled look.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.util.impl.AppUtils;

public class LiveCameraConfigView extends ZZLinearLayout implements View.OnClickListener {
    private ZZImageView flashView;

    private ZZImageView switchCameraView;

    private ZZImageView qualityView;

    /**
     * Public and may be null; with no listener, taps on the three buttons are dropped.
     */
    public CameraConfigClickListener clickItemListener;

    public LiveCameraConfigView(Context context) {
        this( context, null );
    }

    public LiveCameraConfigView(Context context, AttributeSet attrs) {
        super( context, attrs );
        setGravity( Gravity.CENTER );
        setOrientation( VERTICAL );
        inflate( getContext(), LiveResources.LayoutRes.live_layout_camera_config, this );
        flashView = findViewById( LiveResources.IdRes.live_room_open_flash );
        flashView.setOnClickListener( this );
        switchCameraView = findViewById( LiveResources.IdRes.live_room_switch_camera );
        switchCameraView.setOnClickListener( this );
        qualityView = findViewById( LiveResources.IdRes.live_room_switch_quality );
        qualityView.setOnClickListener( this );
    }


    @Override
    public void onClick(View v) {
        if (clickItemListener != null) {
            // The cast holds because only the three ZZImageView children register this listener.
            clickItemListener.onClickItem( (ZZImageView) v );
        }
    }

    public void setCameraConfigClickItemListener(CameraConfigClickListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    public void setSwitchQuality(Drawable drawable) {
        if (qualityView != null) {
            qualityView.setImageDrawable( drawable );
        }
    }

    /**
     * 更新配置按钮及清晰度按钮的可见性，并重置闪光灯状态
     */
    public void updateConfigVisibility(boolean open, boolean horizontal, boolean tryMaxQuality) {
        // When open is true, the column and the quality button always show. Otherwise the column
        // shows only when horizontal is true. With tryMaxQuality the quality button stays hidden;
        // without it, the quality button follows horizontal.
        if (open) {
            setVisibility( VISIBLE );
            if (qualityView != null) {
                qualityView.setVisibility( VISIBLE );
                if (qualityView.getLayoutParams() instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) qualityView.getLayoutParams()).topMargin = AppUtils.getDisplayHelper().dp2px( 16.0F );
                    qualityView.requestLayout();
                }
            }
        } else {
            if (tryMaxQuality) {
                setVisibility( horizontal ? VISIBLE : GONE );
                if (qualityView != null) {
                    qualityView.setVisibility( GONE );
                }
            } else {
                setVisibility( horizontal ? VISIBLE : GONE );
                if (qualityView != null) {
                    if (horizontal) {
                        qualityView.setVisibility( VISIBLE );
                        if (qualityView.getLayoutParams() instanceof MarginLayoutParams) {
                            ((MarginLayoutParams) qualityView.getLayoutParams()).topMargin = AppUtils.getDisplayHelper().dp2px( 16.0F );
                            qualityView.requestLayout();
                        }
                    } else {
                        qualityView.setVisibility( GONE );
                    }
                }
            }
        }
        setFlashState( false, true );
    }

    public void setFlashState(boolean open, boolean enable) {
        if (flashView == null) {
            return;
        }
        // A disabled flash is drawn at half opacity and ignores taps; selected marks it as on.
        flashView.setAlpha( enable ? 1.0F : 0.5F );
        flashView.setEnabled( enable );
        flashView.setSelected( open );
    }

    /**
     * Uses performClick, so onClick reports the flash view to the listener the same way a user tap
     * would.
     */
    public void performFlashClickIfSelected() {
        if (flashView != null && flashView.isSelected()) {
            flashView.performClick();
        }
    }

    public interface CameraConfigClickListener {
        void onClickItem(ZZImageView view);
    }
}
