/*
 * Static helpers shared by the live room. Two static strings hold room-wide context: getInitFrom
 * and getRole simply read them back, and both read as "" when unset. The other helpers are
 * stateless. They cover count formatting, a slide-in entry animation, Drawable-to-Bitmap
 * conversion, a fade-style value animator driven through a caller callback, toasts with a fallback
 * text, an activity liveness check, and opening the system overlay-permission screen with a
 * fallback.
 */
package com.ralsavex.module.live.liveroom.helper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.FragmentActivity;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;

import java.util.Locale;

public class LiveCommonHelper {

    /**
     * Process-wide and unsynchronized; set by the setters below and read back as init_from and
     * role.
     */
    private static String sharedTitle;
    private static String sharedSubtitle;

    public static void setSharedTitle(String sharedTitle) {
        LiveCommonHelper.sharedTitle = sharedTitle;
    }

    /**
     * Null is mapped to "" so callers can use the value without a null check.
     */
    public static String getSharedTitle() {
        return null == sharedTitle ? "" : sharedTitle;
    }

    public static void setSharedSubtitle(String sharedSubtitle) {
        LiveCommonHelper.sharedSubtitle = sharedSubtitle;
    }

    public static String getSharedSubtitle() {
        return null == sharedSubtitle ? "" : sharedSubtitle;
    }

    /** The page the room was entered from (init_from), kept as the shared title. */
    public static String getInitFrom() {
        return getSharedTitle();
    }

    /** The user's role in the room, kept as the shared subtitle. */
    public static String getRole() {
        return getSharedSubtitle();
    }

    /**
     * Returns null for zero or negative counts, so callers must handle null. For example, 9999
     * gives "9999" and 12345 gives 12345/10000 = 1.2345, formatted as "1.2万". Exactly 1000000
     * still takes the middle branch and gives "100.0万". Anything above that gives "100万+". The
     * decimal separator follows the default Locale.
     */
    public static String formatWanCount(int count) {
        if(count<=0) return null;

        if (count < 10000) {
            return String.valueOf(count);
        }

        if (count <= 1000000) {
            String numString = String.format(Locale.getDefault(),"%.01f", (float)count / 10000);
            return numString + "万";
        }

        return "100万+";
    }

    /**
     * Badge text for a count: 0 or less gives "", 1 to 99 gives the number itself, and 100 or more
     * gives "99+".
     */
    public static String formatBadgeCount(int count) {
        if(count<=0) return "";
        if(count < 100) return String.valueOf(count);
        return "99+";
    }

    public static void slideInView(final View view) {
        // Skips a view that is already visible and still has an animation attached, so repeated
        // calls do not restart a slide that is in progress.
        if (view == null
                || view.getVisibility() == View.VISIBLE && view.getAnimation() != null) return;
        view.setVisibility(View.VISIBLE);
        // Moves the view from one full view height below its place (Y delta 1.0 relative to
        // itself) up to its resting position over 350 ms, slowing as it lands.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(350);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        view.setAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation at the end lets the guard at the top allow a later
                // slide-in.
                view.setAnimation(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translateAnimation);
    }



    /**
     * Returns the existing bitmap of a BitmapDrawable that has one. Any other drawable is drawn
     * into a new ARGB_8888 bitmap at its intrinsic size. Drawables with no positive intrinsic
     * size, such as those reporting -1, get a 1x1 bitmap instead, because Bitmap.createBitmap
     * rejects sizes of zero or less.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds to the canvas size as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }



    /**
     * Does not change the view itself. It only animates a float from 0 to 1 (show) or from 1 to 0
     * (hide) over 360 ms and passes both lifecycle and update events to the callback, which must
     * apply the values. Only VISIBLE counts as shown, so INVISIBLE and GONE are both treated as
     * hidden. Returns null, starting nothing, when the view is null or already in the requested
     * state.
     */
    public static ValueAnimator animateViewVisibility(View view, boolean toShow,AnimatorCallback callback) {
        boolean shown = view != null && view.getVisibility() == View.VISIBLE;
        if (view != null && shown != toShow) {
            float start = toShow ? 0f : 1f;
            float end = toShow ? 1f : 0f;
            ValueAnimator animator = ObjectAnimator.ofFloat(start, end);
            animator.addListener(callback);
            animator.addUpdateListener(callback);
            animator.setDuration(360);
            animator.start();
            return animator;
        }

        return null;
    }


    /**
     * Falls back to defaultTip when hintText is empty, and shows nothing if both are empty. Always
     * uses the DANGER style.
     */
    public static void showToast(String hintText, String defaultTip) {
        if(TextUtils.isEmpty(hintText)){
            hintText = defaultTip;
        }
        if(!TextUtils.isEmpty(hintText)){
            ToastUtil.makeText(hintText, ToastStyle.DANGER).show();
        }
    }


    /**
     * Same fallback rule as the two-argument form, but with the style the caller chooses.
     */
    public static void showToast(String hintText, String defaultTip,ToastStyle toastStyle) {
        if(TextUtils.isEmpty(hintText)){
            hintText = defaultTip;
        }
        if(!TextUtils.isEmpty(hintText)){
            ToastUtil.makeText(hintText, toastStyle).show();
        }
    }

    /**
     * Checks only isFinishing, so an activity that is already destroyed but not finishing still
     * counts as alive.
     */
    public static boolean isActivityAlive(FragmentActivity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     *  打开悬浮窗权限页面
     */
    public static boolean openOverlayPermissionPage() {
        // First tries the overlay-permission screen for this package, then the app-details
        // settings screen. Returns false only if both launches throw. A null top activity makes
        // each startActivity call throw a NullPointerException, which these handlers catch, so
        // that case also ends in false.
        Activity activity = AppUtils.getApplicationProvider().getTopActivity();
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + AppUtils.getApplicationProvider().getApplicationContext().getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            ZLog.warnThrowable("openPermissionPage result1 = %s",e);
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + AppUtils.getApplicationProvider().getApplicationContext().getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (Exception exception) {
                ZLog.warnThrowable("openPermissionPage result2 = %s",exception);
                return false;
            }
        }
        return true;
    }
}
