/*
 * Shows a view as a toast-like window by adding it through a WindowManager and removing it after a
 * delay on a Handler. Callers construct it, configure it with the chained setters, then call show.
 * cancel removes the view and nulls every field, so after the timed removal the instance can no
 * longer show anything.
 */
package com.ralsavex.uilib.crouton;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.impl.AppUtils;

public class WindowToast {
    private WindowManager windowManager;
    private LayoutParams layoutParams;
    private View mView;
    private Handler mHandler;
    /**
     * Milliseconds before the view is removed; 2000 unless setDuration changes it.
     */
    private int mDuration=2000;
    private String TAG = getClass().getSimpleName();

    public WindowToast(Context context) {

        //获取WindowManager
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Wrap-content, translucent window using the system toast animation; gravity and offsets
        // come from setGravity.
        layoutParams = new LayoutParams();

        //设置LayoutParams(全局变量）相关参数
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                | LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // Created on the constructing thread's looper, so the timed removal runs on that thread.
        mHandler = new Handler();
    }

    /**
     * Lets the view go into another window's manager, such as a dialog's, instead of the one from
     * the context.
     */
    public WindowToast setWindowManager(WindowManager windowManager){
        this.windowManager=windowManager;
        return this;
    }

    public WindowToast setDuration(int duration){
        this.mDuration=duration;
        return this;
    }

    /**
     * Offsets x and y are relative to the chosen gravity; CroutonToast passes CENTER with 0, 0.
     */
    public WindowToast setGravity(int gravity, int x, int y){
        layoutParams.gravity=gravity;
        layoutParams.x=x;
        layoutParams.y=y;
        return this;
    }

    public WindowToast setView(View view){
        this.mView=view;
        return this;
    }

    public void show(){
        // Also a no-op after cancel, since cancel nulls the view, window manager and handler.
        if (mView==null||windowManager==null||mHandler==null){
            return;
        }

        // A view that already has a parent is removed through this window manager first so it can
        // be added again.
        if (mView.getParent() != null) {
            removeView();
            ZLog.infoFormat(TAG,"toast removeView");
        }

        // An add failure is only logged; removal is still scheduled below.
        try {
            windowManager.addView(mView, layoutParams);
        } catch (Exception e) {
            AppUtils.getAppHolderProvider().logException(TAG,e);
        }

        // After mDuration milliseconds cancel removes the view and clears this instance.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                cancel();
            }
        }, mDuration);
    }

    /**
     * removeView must run before windowManager is nulled, otherwise it returns early and the view
     * stays on screen.
     */
    public void cancel(){
        removeView();
        layoutParams=null;
        windowManager=null;
        mView=null;
        mHandler=null;
    }

    /**
     * Removing a view that is not attached throws; the exception is logged as a warning and
     * ignored.
     */
    private void removeView(){
        if (windowManager==null){
            return;
        }
        try {
            windowManager.removeView(mView);
        } catch (Exception e) {
            ZLog.warnThrowable(TAG,e);
        }
    }
}
