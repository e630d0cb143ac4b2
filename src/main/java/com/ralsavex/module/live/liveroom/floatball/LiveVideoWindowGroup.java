/*
 * A rounded container for the float window that the user can drag around the screen and tap.
 * dispatchTouchEvent sees each touch before the children do. A down records the touch point, and
 * each move repositions the window through the WindowManager and layout params that
 * LiveWindowManager sets. An up is swallowed if the finger travelled past the touch slop, so a
 * drag does not trigger a child's click.
 */
package com.ralsavex.module.live.liveroom.floatball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.ralsavex.module.live.liveroom.view.RoundRelativeLayout;
import com.ralsavex.util.impl.AppUtils;

public class LiveVideoWindowGroup extends RoundRelativeLayout {

    private int statusBarHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    private int mTouchSlop;
    // 按下时的X坐标
    private static float downX;
    // 按下时的Y坐标
    private static float downY;
    //移动时的屏幕X坐标
    private static float rawTouchX;
    //移动时去掉状态栏后的屏幕Y坐标
    private static float windowTouchY;

    private static float downRawY;
    private static float downRawX;

    public LiveVideoWindowGroup(Context context) {
        this(context, null);
    }


    public LiveVideoWindowGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoWindowGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        //获取touchSlop值
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }
    //拖动悬浮窗；抬起时移动超过touchSlop则拦截点击
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handler = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取按下时的X坐标
                downX = ev.getX();
                // 获取按下时的Y坐标
                downY = ev.getY();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float nowX = ev.getRawX();
                float nowY = ev.getRawY();
                // Compares raw screen positions, because the view itself moves during the drag and
                // its local coordinates would stay near the down point.
                if(Math.abs(nowX - downRawX) > mTouchSlop || Math.abs(nowY - downRawY) > mTouchSlop){
                    handler = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                rawTouchX = ev.getRawX();
                windowTouchY = ev.getRawY() - getStatusBarHeight();
                updateWindowPosition();
                break;
            default:
                break;
        }
        return handler || super.dispatchTouchEvent(ev);
    }

    public void setWindowManagerParams(WindowManager.LayoutParams windowManagerParams) {
        this.windowManagerParams = windowManagerParams;
    }

    private void updateWindowPosition() {
        WindowManager windowManager = this.windowManager;
        // Does nothing until setWindowManager is called; windowManagerParams must also have been
        // set first.
        if (windowManager != null) {
            WindowManager.LayoutParams layoutParams = windowManagerParams;
            // Places the window so the pressed point stays under the finger: with downX 40 and a
            // raw X of 500, the left edge moves to 460; y works the same way on the touch Y after
            // the status bar height is subtracted.
            layoutParams.x = (int) (rawTouchX - downX);
            layoutParams.y = (int) (windowTouchY - downY);
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    private int getStatusBarHeight() {
        // Zero means the height has not been fetched yet, so the lookup repeats on each move until
        // the provider returns a non-zero height.
        if (statusBarHeight == 0) {
            //状态栏高度
            statusBarHeight = AppUtils.getDisplayProvider().getStatusBarHeight();
        }
        return statusBarHeight;
    }

    //隐藏视图
    public void hide() {
        this.setVisibility(GONE);
    }
}
