// Stand-in for Tencent LiteAV's TXCloudVideoView (the SDK is not served): an empty black
// FrameLayout that a player or pusher would render into, with pinch-zoom kept in mCurrentScale.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Video surface of the live player and pusher.
 */
public class TXCloudVideoView extends FrameLayout implements View.OnTouchListener {

    /** Zoom level of the camera preview, 1 when not zoomed. */
    private int mCurrentScale = 1;
    private boolean showLog;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void onDestroy() {
        removeAllViews();
    }

    public void showLog(boolean show) {
        showLog = show;
    }

    public void setLogMargin(float left, float right, float top, float bottom) {
    }

    public void stop(boolean clearLastFrame) {
    }

    /** Removes the tap-to-focus frame; this stand-in draws none. */
    public void removeFocusIndicatorView() {
    }
}
