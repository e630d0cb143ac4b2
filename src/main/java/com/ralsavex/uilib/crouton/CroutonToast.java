/*
 * Builds a toast view for a style code, then displays it either as a system Toast or as a
 * WindowToast on the top activity. makeToast inflates one of three layouts, sets the icon and
 * message, and stores the view and duration on a new instance. Each show variant returns at once
 * when the app is not in the foreground, cancels the last system toast held in the static weak
 * reference, and posts displayToast to the main-thread handler. displayToast takes the system path
 * when notifications are enabled and otherwise adds the view through a WindowManager, preferring a
 * visible DialogFragment's window. Because lastToastRef is static, any new show cancels the
 * previous system toast from any instance.
 */
package com.ralsavex.uilib.crouton;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ImageSizeConfig;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.util.impl.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * 封装Toast。
 */
public class CroutonToast {
    /**
     * Constructor
     *
     * @param context The context to use.  Usually your application or activity context.
     */
    public CroutonToast(Context context) {
    }

    /**
     * Style codes compared in makeToast; a value outside 1 to 6 gets the default layout and no
     * icon is set.
     */
    public static final int TOAST_STYLE_DANGER = 3;
    public static final int TOAST_STYLE_PLAIN = 4;
    public static final int TOAST_STYLE_SUCCESS = 1;
    public static final int TOAST_STYLE_ALERT = 2;
    public static final int TOAST_STYLE_NET_FAILURE = 5;
    public static final int TOAST_STYLE_HONEY_BEE = 6;
    /**
     * Bound to the main looper, so a show call from any thread runs displayToast on the main
     * thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and weak: only the most recently created system toast is tracked, and it can still be
     * collected once nothing else holds it.
     */
    private static WeakReference<Toast> lastToastRef;


    /**
     * Replaced on every displayToast on the system path; null when there is no view to show.
     */
    private ToastHolder toastHolder;

    /**
     * 显示的toast的时长
     */
    private int mDuration = DURATION_LONG;
    /**
     * Stays null when makeToast gets a null context; both display paths then return without
     * showing anything.
     */
    private View view;
    private static final int DURATION_LONG = 3000;

    /**
     * @param context      context
     * @param text         需要显示的文字。
     * @param style        type
     * @return 构建好的toast
     */
    public static CroutonToast makeToast(Context context, CharSequence text, int style) {
        return makeToast(context, text, DURATION_LONG, style);
    }

    /**
     * @param context      context
     * @param text         需要显示的文字。
     * @param duration     显示toast的时长，单位毫秒
     */
    public static CroutonToast makeToast(Context context, CharSequence text, int duration, int style) {
        // With a null context the returned instance has no view, so a later show still cancels the
        // previous toast but displays nothing.
        CroutonToast croutonToast = new CroutonToast(context);
        if (context == null){
            return croutonToast;
        }

        // Centering wrapper; the layout is inflated against it for layout params but attached only
        // at the addView below.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        View v;
        // PLAIN uses the layout without an icon, HONEY_BEE its own layout, and every other code
        // the default layout.
        if (style == TOAST_STYLE_PLAIN) {
            v = LayoutInflater.from(context).inflate(UiResources.layout.uilib_toast_layout_none, linearLayout, false);
        }else if (style == TOAST_STYLE_HONEY_BEE) {
            v = LayoutInflater.from(context).inflate(UiResources.layout.uilib_toast_honey_bee_layout, linearLayout, false);
        }else {
            v = LayoutInflater.from(context).inflate(UiResources.layout.uilib_toast_layout, linearLayout, false);
        }

        // PLAIN and unknown codes get no icon here; DANGER and ALERT set the same drawable.
        if (style == TOAST_STYLE_SUCCESS) {
            ZZImageView iv = (ZZImageView) v.findViewById(UiResources.id.iv_icon);
            iv.setImageResource(UiResources.drawable.toast_success_white);
        } else if (style == TOAST_STYLE_ALERT) {
            ZZImageView iv = (ZZImageView) v.findViewById(UiResources.id.iv_icon);
            iv.setImageResource(UiResources.drawable.toast_alert_white);
        } else if (style == TOAST_STYLE_DANGER) {
            ZZImageView iv = (ZZImageView) v.findViewById(UiResources.id.iv_icon);
            iv.setImageResource(UiResources.drawable.toast_alert_white);
        } else if (style == TOAST_STYLE_NET_FAILURE) {
            ZZImageView iv = (ZZImageView) v.findViewById(UiResources.id.iv_icon);
            iv.setImageResource(UiResources.drawable.toast_net_failture_white);
        } else if (style == TOAST_STYLE_HONEY_BEE) {
            ZZImageView iv = (ZZImageView) v.findViewById(UiResources.id.iv_icon);
            iv.setImageResource(UiResources.drawable.toast_honey_bee_badge);
        }

        // Every layout variant is looked up by the same message id.
        ZZTextView tv = (ZZTextView) v.findViewById(UiResources.id.tv_message);
        tv.setText(text);
        linearLayout.addView(v);
        croutonToast.view = linearLayout;
        // Stored as given; the three-argument makeToast passes 3000.
        croutonToast.mDuration = duration;
        return croutonToast;
    }

    private static class ToastHolder {
        private Toast toast;
    }

    public synchronized void show() {
        // The foreground check happens before anything is cancelled or posted, so a background
        // call leaves the previous toast alone.
        if (!ImageSizeConfig.isAppInForeground()){
            return;
        }

        // The old toast is cancelled now, before the new one is built on the main thread.
        if (lastToastRef != null) {
                Toast lastToast = lastToastRef.get();
                if (lastToast != null) {
                    lastToast.cancel();
                }
            }
            // hideRunnable only calls displayToast; posting it defers display to the main loop
            // even when called on the main thread.
            mHandler.post(hideRunnable);
    }

    /**
     * 在主线程显示Toast
     */
    @Deprecated
    public synchronized void showOnMainThread() {
        // Same steps as show, but posts a new anonymous Runnable each time instead of the shared
        // hideRunnable.
        if (!ImageSizeConfig.isAppInForeground()){
            return;
        }

        if (lastToastRef != null) {
            Toast lastToast = lastToastRef.get();
            if (lastToast != null) {
                lastToast.cancel();
            }
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                displayToast();
            }
        });
    }

    public synchronized void showWithDefaultDelay() {
        // Fixed 300 ms delay.
        showDelayed(300L);
    }

    public synchronized void showDelayed(long delay) {
        if (!ImageSizeConfig.isAppInForeground()){
            return;
        }

        if (lastToastRef != null) {
            Toast lastToast = lastToastRef.get();
            if (lastToast != null) {
                lastToast.cancel();
            }
        }
        // A negative delay becomes 300 ms; zero is kept and posts without delay.
        if (delay < 0) {
            delay = 300L;
        }
        // Foreground check and cancellation happen now, display later: showDelayed(500) cancels
        // the old toast immediately and the new one appears about 500 ms after.
        mHandler.postDelayed(hideRunnable, delay);
    }

    public synchronized void showImmediately() {
        // Identical to show(), so display still waits for the posted runnable.
        show();
    }

    /**
     * Shared by show and showDelayed; it calls displayToast.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            displayToast();
        }

    };

    /**
     * Builds a centered system Toast on the application context with this instance's view, and
     * records it in lastToastRef so the next show can cancel it; returns null when there is no
     * view.
     */
    private CroutonToast.ToastHolder createSystemToast() {
        Toast mToast;
        if (this.view == null) {
            return null;
        }

        mToast = ToastCompat.createToast(AppUtils.getApplicationProvider().getApplicationContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(mDuration);
        mToast.setView(this.view);
        CroutonToast.ToastHolder wrapper = new CroutonToast.ToastHolder();
        wrapper.toast = mToast;
        lastToastRef = new WeakReference<>(mToast);
        return wrapper;
    }

    /**
     * Runs on the main thread via mHandler. The path is chosen by notification permission: a
     * system Toast when enabled, otherwise a WindowToast on the top activity.
     */
    private void displayToast() {
        Toast noti = null;
        if (areNotificationsEnabled()) {
            this.toastHolder = this.createSystemToast();
            if (this.toastHolder != null) {
                noti = this.toastHolder.toast;
            }

            // The toast is shown only when a holder was created and its custom view is set.
            if (noti != null && noti.getView() != null) {
                noti.show();
            }
        } else {
            if (this.view == null) {
                return;
            }
            // The window path needs a live activity; a finishing or absent one makes this call a
            // no-op.
            Activity activity = AppUtils.getApplicationProvider().getTopActivity();
            // Activity为空或正在退出时不弹出Toast
            if (activity == null || activity.isFinishing()){
                return;
            }
            DialogFragment fragment = null;

            try {
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity)activity;
                    List<Fragment> allFragment = fragmentActivity.getSupportFragmentManager().getFragments();

                    Iterator<Fragment> fragmentIterator = allFragment.iterator();

                    // The loop keeps the last DialogFragment in the list: with fragments [A,
                    // Dialog1, B, Dialog2] it picks Dialog2.
                    while(fragmentIterator.hasNext()) {
                        Fragment existingFragment = fragmentIterator.next();
                        if (existingFragment instanceof DialogFragment) {
                            fragment = (DialogFragment)existingFragment;
                        }
                    }

                    // When a dialog fragment exists, the view is added through its dialog window's
                    // WindowManager rather than the activity's.
                    if (fragment != null) {
                        (new WindowToast(activity)).setWindowManager(fragment.getDialog().getWindow().getWindowManager())
                                .setGravity(Gravity.CENTER, 0, 0)
                                .setDuration(mDuration)
                                .setView(this.view).show();

                        // Returning here prevents a second copy from also being added to the
                        // activity window.
                        return;
                    }
                }

                (new WindowToast(activity)).setGravity(Gravity.CENTER, 0, 0)
                        .setDuration(mDuration)
                        .setView(this.view).show();
            } catch (Exception e) {
                // Any exception from the lookup or the window add is logged, and no toast is
                // shown.
                AppUtils.getAppHolderProvider().logException("showToast Exception：", e);
            }

        }
    }

    /**
     * 判断 系统 通知 是否开通
     */
    private boolean areNotificationsEnabled() {
        // Defaults to true, so if the permission check throws, the system-toast path is used.
        boolean isOpened = true;
        try {
            isOpened = NotificationManagerCompat.from(AppUtils.getApplicationProvider().getApplicationContext()).areNotificationsEnabled();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isOpened;
    }

}
