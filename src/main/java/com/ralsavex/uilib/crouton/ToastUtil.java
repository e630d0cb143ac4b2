package com.ralsavex.uilib.crouton;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.ralsavex.util.impl.AppUtils;

/**
 * Factory methods that build a {@link CroutonToast} for a given {@link ToastStyle}.
 */
public final class ToastUtil {

    /**
     * Displayed text.
     */
    private CharSequence text;

    /**
     * The style of this Crouton.
     */
    private ToastStyle style;

    /**
     * The configuration for this Crouton.
     */
    private CroutonConfiguration configuration;

    /**
     * A custom user-defined view to be displayed.
     */
    private View customView;

    /**
     * Click listener which can be defined for this Crouton.
     */
    private View.OnClickListener onClickListener;

    /**
     * The Activity this Crouton is bound to.
     */
    private Activity activity;

    /**
     * The ViewGroup this Crouton is bound to.
     */
    private ViewGroup viewGroup;

    /**
     * The actual View which will be displayed on screen.
     */
    private FrameLayout croutonView;

    /**
     * The in-animation for this Crouton.
     */
    private Animation inAnimation;

    /**
     * The out-animation for this Crouton.
     */
    private Animation outAnimation;

    /**
     * The lifecycle callback of this Crouton.
     */
    private CroutonLifecycleCallback lifecycleCallback;

    /**
     * @see CroutonConfiguration
     * @see ToastStyle
     */
    @Deprecated
    public static CroutonToast makeText(Context context, CharSequence text, ToastStyle style) {
        // Styles are compared by reference. Only SUCCESS, ALERT and PLAIN have their own branch
        // here. Every other style, including NET_FAILURE, HONEY_BEE, null and any caller-built
        // ToastStyle, falls through to DANGER. Duration is fixed at 2000 ms.
        if (style == ToastStyle.SUCCESS){
            return CroutonToast.makeToast(context, text, 2000, CroutonToast.TOAST_STYLE_SUCCESS);
        }else if (style == ToastStyle.ALERT){
            return CroutonToast.makeToast(context, text, 2000, CroutonToast.TOAST_STYLE_ALERT);
        }else if (style == ToastStyle.PLAIN){
            return CroutonToast.makeToast(context, text, 2000, CroutonToast.TOAST_STYLE_PLAIN);
        }else {
            return CroutonToast.makeToast(context, text, 2000, CroutonToast.TOAST_STYLE_DANGER);
        }
    }

    /**
     * Uses the application context from AppUtils instead of a caller's context, so this can be
     * called without an Activity. Style matching is the same reference comparison as above, with
     * NET_FAILURE and HONEY_BEE added. Anything else becomes DANGER.
     */
    public static CroutonToast makeText(final CharSequence text, final ToastStyle style) {
        if (style == ToastStyle.SUCCESS){
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, 2000, CroutonToast.TOAST_STYLE_SUCCESS);
        }else if (style == ToastStyle.ALERT){
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, 2000, CroutonToast.TOAST_STYLE_ALERT);
        }else if (style == ToastStyle.PLAIN){
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, 2000, CroutonToast.TOAST_STYLE_PLAIN);
        }else if (style == ToastStyle.NET_FAILURE) {
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, 2000, CroutonToast.TOAST_STYLE_NET_FAILURE);
        }else if (style == ToastStyle.HONEY_BEE) {
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, 2000, CroutonToast.TOAST_STYLE_HONEY_BEE);
        }
        else {
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, 2000, CroutonToast.TOAST_STYLE_DANGER);
        }
    }

    /**
     * @param duration 显示toast的时长，为0时使用2000毫秒
     */
    public static CroutonToast makeText(final CharSequence text, final ToastStyle style, final int duration) {
        // Only exactly 0 is replaced. For example, 0 becomes 2000 ms, while -500 is passed through
        // to CroutonToast unchanged.
        int durationMill = duration;
        if (durationMill == 0) {
            durationMill = 2000;
        }
        if (style == ToastStyle.SUCCESS){
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, durationMill, CroutonToast.TOAST_STYLE_SUCCESS);
        }else if (style == ToastStyle.ALERT){
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, durationMill, CroutonToast.TOAST_STYLE_ALERT);
        }else if (style == ToastStyle.PLAIN){
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, durationMill, CroutonToast.TOAST_STYLE_PLAIN);
        }else if (style == ToastStyle.NET_FAILURE){
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, durationMill, CroutonToast.TOAST_STYLE_NET_FAILURE);
        }else if (style == ToastStyle.HONEY_BEE){
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, durationMill, CroutonToast.TOAST_STYLE_HONEY_BEE);
        }
        else {
            return CroutonToast.makeToast(AppUtils.getApplicationProvider().getApplicationContext(), text, durationMill, CroutonToast.TOAST_STYLE_DANGER);
        }
    }

    /**
     * @see #makeText(Context, CharSequence, ToastStyle)
     */
    public static CroutonToast makeText(Activity activity, int textResourceId, ToastStyle style) {
        // The string is resolved on the activity before delegating. A null activity therefore
        // fails here rather than reaching makeToast's null-context check.
        return makeText(activity, activity.getString(textResourceId), style);
    }

    /**
     * Resolves the string on the given context, then as {@link #makeText(Context, CharSequence, ToastStyle)}.
     */
    public static CroutonToast makeText(Context context, int textResourceId, ToastStyle style) {
        return makeText(context, context.getString(textResourceId), style);
    }

    /**
     * Convenience method that builds a toast via {@link #makeText(Context, CharSequence, ToastStyle)}
     * and shows it directly.
     *
     * @param activity The Activity used as context.
     * @param text     The text you want to display.
     * @param style    A style object that defines the style of the toast.
     */
    public static void showText(Activity activity, CharSequence text, ToastStyle style) {
        // Nothing is displayed if the app is not in the foreground; see CroutonToast.show().
        makeText(activity, text, style).show();
    }

    /**
     * Shows the text for 5 seconds; the activity is only checked for null.
     */
    public static void show5(Activity activity, CharSequence text, ToastStyle style) {
        if (activity != null) {
            makeText(text, style, 5000).show();
        }
    }

    @Override
    public String toString() {
        return "Crouton{" + "text=" + text + ", style=" + style + ", configuration=" + configuration
                + ", customView=" + customView
                + ", onClickListener=" + onClickListener + ", activity=" + activity + ", viewGroup=" + viewGroup
                + ", croutonView=" + croutonView + ", inAnimation=" + inAnimation + ", outAnimation=" + outAnimation
                + ", lifecycleCallback=" + lifecycleCallback + '}';
    }

}
