/*
 * Tencent video view that reports the player's current zoom scale to a listener when a finger goes
 * down and when it lifts. The scale is read by reflection from the parent's private mCurrentScale
 * field, and every touch is still passed on to the parent.
 */
package com.ralsavex.module.live.liveroom.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Field;

/**
 * 直播视频视图，触摸时回调当前缩放比例
 */
public class ZZLiveVideoView extends TXCloudVideoView {

    private ZoomCallback zoomCallback;

    public ZZLiveVideoView(Context context) {
        super(context);
    }

    public ZZLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Callbacks fire before super handles the event, so each reports the scale as it stood
        // before the parent processed this touch. MOVE and other actions report nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (zoomCallback != null) {
                int scale = getCurrentScale();
                zoomCallback.onZoomIn(scale);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (zoomCallback != null) {
                int scale = getCurrentScale();
                zoomCallback.onZoomOut(scale);
            }
        }
        return super.onTouch(v, event);
    }

    //父类私有字段，用反射取出来
    private Field scaleField;

    //获取当前缩放比例
    private int getCurrentScale() {
        try {
            //父类的私有字段，反射取用
            if (scaleField == null) {
                // getSuperclass starts from the runtime class, so the field is found on
                // TXCloudVideoView only when this object is exactly a ZZLiveVideoView. The Field
                // is cached after the first successful lookup.
                scaleField = getClass().getSuperclass().getDeclaredField("mCurrentScale");
                scaleField.setAccessible(true);
            }
            Object value = scaleField.get(this);
            if (value instanceof Integer) {
                return (int) value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 means the scale could not be read because the field was missing, access was refused,
        // or the value was not an Integer.
        return -1;
    }

    /**
     * 直播间缩放的回调
     */
    public void setLiveZoomCallback(ZoomCallback callback) {
        zoomCallback = callback;
    }

    public interface ZoomCallback {
        /**
         * 手指按下，开始缩放
         */
        void onZoomIn(int scale);

        /**
         * 手指抬起，缩放结束
         */
        void onZoomOut(int scale);
    }
}
