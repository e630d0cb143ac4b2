/*
 * Abstract pull-to-refresh header or footer that inflates a shared layout and configures itself
 * from PullToRefresh style attributes. By mode it sets the inner gravity and the label strings,
 * then applies the background, text appearance and colour. It picks a loading drawable, preferring
 * mode-specific over generic over default. Its public final state methods each forward to an
 * abstract hook, so subclasses supply the visuals while callers drive the transitions. The
 * constructor runs initFromAttributes, which calls subclass hooks before any subclass field
 * initializers have run.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.ralsavex.uilib.UiResources;

@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    protected PullToRefreshBase.Mode mode;
    protected PullToRefreshBase.Orientation orientation;
    protected FrameLayout innerLayout;
    /** 自定义 */
    protected RefreshLoading refreshLoadingView;
    /** 自定义 */
    protected TextView loadingText;
    protected View loadingContainer;

    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;
    /**
     * True when the loading drawable is an AnimationDrawable; onPull then stops forwarding
     * progress.
     */
    private boolean usesAnimation;
    /**
     * Stored and returned only; nothing in this class reads it to change behaviour.
     */
    private int showType = 0;

    public LoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        initFromAttributes(context, mode, scrollDirection, attrs);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        //不展示更新相关文本
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Requires layout params to be set already, because getLayoutParams returns null on a view
     * that has none.
     */
    public final void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    public final void setWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    /**
     * Measures innerLayout rather than this view, along the scroll axis: width when horizontal,
     * height otherwise. The result is 0 before layout.
     */
    public final int getContentSize() {
        switch (orientation) {
            case HORIZONTAL:
                return innerLayout.getWidth();
            case VERTICAL:
            default:
                return innerLayout.getHeight();
        }
    }

    /**
     * The scale is forwarded unchanged, and only when the drawable is not an AnimationDrawable.
     */
    public final void onPull(float scaleOfLayout) {
        if (!usesAnimation) {
            onPullProgress(scaleOfLayout);
        }
    }

    public final void pullToRefresh() {
        onPullToRefresh();
    }

    public final void refreshing() {
        onRefreshing();
    }

    public final void releaseToRefresh() {
        onReleaseToRefresh();
    }

    /**
     * Like the other state methods, this is final and only forwards to its hook, so state
     * behaviour belongs in subclasses.
     */
    public final void hideRefreshing(){
        onHideRefreshing();
    }

    public final void reset() {
        onReset();
    }

    @Override
    public final void setLoadingDrawable(Drawable imageDrawable) {
        // Set Drawable
        usesAnimation = (imageDrawable instanceof AnimationDrawable);
        applyLoadingDrawable(imageDrawable);
    }

    public void setTextTypeface(Typeface tf) {
    }

    protected void initFromAttributes(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        this.mode = mode;
        orientation = scrollDirection;

        // Inflates into this view; the ids below must exist in that layout, or the finds return
        // null and the params access below fails.
        LayoutInflater.from(context).inflate(UiResources.LayoutResources.uilib_pull_to_refresh_header, this);
        innerLayout = (FrameLayout) findViewById(UiResources.IdResources.fl_inner);
        loadingContainer = findViewById(UiResources.IdResources.ptr_loading_layout);
        loadingText = findViewById(UiResources.IdResources.ptr_loading_text);
        refreshLoadingView = findViewById(UiResources.IdResources.refresh_loading);

        // The cast requires innerLayout's parent to be a FrameLayout; gravity is changed on its
        // existing params object in place.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        switch (mode) {
            case PULL_FROM_END:
                // Content is pinned toward the list. A footer aligns its inner layout to the top
                // when scrolling vertically and to the left when horizontal; a header uses bottom
                // and right.
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;

                pullLabel = context.getString(UiResources.StringResources.pull_to_refresh_from_bottom_pull_label);
                refreshingLabel = context.getString(UiResources.StringResources.pull_to_refresh_from_bottom_refreshing_label);
                releaseLabel = context.getString(UiResources.StringResources.pull_to_refresh_from_bottom_release_label);
                break;

            case PULL_FROM_START:
            default:
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;

                pullLabel = context.getString(UiResources.StringResources.pull_to_refresh_pull_label);
                refreshingLabel = context.getString(UiResources.StringResources.pull_to_refresh_refreshing_label);
                releaseLabel = context.getString(UiResources.StringResources.pull_to_refresh_release_label);
                break;
        }

        // hasValue is checked first. Without a background from the attribute, the fixed color
        // below is used.
        if (attrs.hasValue(UiResources.StyleableResources.PullToRefresh_ptrHeaderBackground)) {
            Drawable background = attrs.getDrawable(UiResources.StyleableResources.PullToRefresh_ptrHeaderBackground);
            // An attribute that resolves to a null drawable leaves the background untouched, so
            // the colour fallback still applies.
            if (null != background) {
                ViewCompat.setBackground(this, background);
            }
        }

        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(UiResources.ColorRes2.normal_bg_color));
        }

        if (attrs.hasValue(UiResources.StyleableResources.PullToRefresh_ptrHeaderTextAppearance)) {
            TypedValue styleID = new TypedValue();
            attrs.getValue(UiResources.StyleableResources.PullToRefresh_ptrHeaderTextAppearance, styleID);
            setTextAppearance(styleID.data);
        }
        if (attrs.hasValue(UiResources.StyleableResources.PullToRefresh_ptrSubHeaderTextAppearance)) {
            TypedValue styleID = new TypedValue();
            attrs.getValue(UiResources.StyleableResources.PullToRefresh_ptrSubHeaderTextAppearance, styleID);
        }

        // Text Color attrs!
        if (attrs.hasValue(UiResources.StyleableResources.PullToRefresh_ptrHeaderTextColor)) {
            ColorStateList colors = attrs.getColorStateList(UiResources.StyleableResources.PullToRefresh_ptrHeaderTextColor);
            // getColorStateList can return null for an unusable value, so only a non-null list is
            // passed on.
            if (null != colors) {
                setTextColor(colors);
            }
        }
        attrs.hasValue(UiResources.StyleableResources.PullToRefresh_ptrHeaderSubTextColor);

        // Try and get defined drawable from Attrs
        Drawable imageDrawable = null;
        if (attrs.hasValue(UiResources.StyleableResources.PullToRefresh_ptrDrawable)) {
            imageDrawable = attrs.getDrawable(UiResources.StyleableResources.PullToRefresh_ptrDrawable);
        }

        // Check Specific Drawable from Attrs, these overrite the generic
        // drawable attr above
        switch (mode) {
            case PULL_FROM_END:
                // ptrDrawableEnd takes precedence over the deprecated ptrDrawableBottom, which
                // still works but triggers a deprecation warning.
                if (attrs.hasValue(UiResources.StyleableResources.PullToRefresh_ptrDrawableEnd)) {
                    imageDrawable = attrs.getDrawable(UiResources.StyleableResources.PullToRefresh_ptrDrawableEnd);
                } else if (attrs.hasValue(UiResources.StyleableResources.PullToRefresh_ptrDrawableBottom)) {
                    PullToRefreshUtils.warnDeprecation("ptrDrawableBottom", "ptrDrawableEnd");
                    imageDrawable = attrs.getDrawable(UiResources.StyleableResources.PullToRefresh_ptrDrawableBottom);
                }
                break;

            case PULL_FROM_START:
            default:
                // Start mode likewise prefers ptrDrawableStart over the deprecated ptrDrawableTop.
                if (attrs.hasValue(UiResources.StyleableResources.PullToRefresh_ptrDrawableStart)) {
                    imageDrawable = attrs.getDrawable(UiResources.StyleableResources.PullToRefresh_ptrDrawableStart);
                } else if (attrs.hasValue(UiResources.StyleableResources.PullToRefresh_ptrDrawableTop)) {
                    PullToRefreshUtils.warnDeprecation("ptrDrawableTop", "ptrDrawableStart");
                    imageDrawable = attrs.getDrawable(UiResources.StyleableResources.PullToRefresh_ptrDrawableTop);
                }
                break;
        }

        // If we don't have a user defined drawable, load the default
        if (null == imageDrawable) {
            // This last fallback runs inside the super constructor, so getDefaultDrawableResId
            // must not depend on subclass fields.
            imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
        }

        // Set Drawable
        setLoadingDrawable(imageDrawable);
        // Setup ends by calling onReset, so each layout starts from whatever the subclass defines
        // as its reset state.
        reset();
    }

    private void setTextAppearance(int styleAppearance) {
    }

    private void setTextColor(ColorStateList color) {

    }


    protected abstract void onPullToRefresh();

    protected abstract void onRefreshing();

    protected abstract void onReleaseToRefresh();

    protected abstract void onHideRefreshing();

    protected abstract void onReset();

    /**
     * Receives the raw pull scale from onPull, and only while the loading drawable is not
     * animated.
     */
    protected abstract void onPullProgress(float scaleOfLayout);

    protected abstract void applyLoadingDrawable(Drawable drawable);

    /**
     * Consulted only when no drawable attribute supplied one.
     */
    protected abstract int getDefaultDrawableResId();

}
