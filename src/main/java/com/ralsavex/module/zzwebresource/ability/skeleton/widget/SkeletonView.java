/*
 * An ImageView that covers a page with a placeholder bitmap while it loads. showSkeleton clears
 * the view, waits one layout pass, asks the skeleton manager for a bitmap sized to the view
 * height, and fades the result in; hide fades it out. The showToken counter ties each asynchronous
 * load to the call that started it, so a result that arrives after a newer showSkeleton or a hide
 * is discarded. The two animation listeners make the view visible when showing starts and gone
 * when hiding ends.
 */
package com.ralsavex.module.zzwebresource.ability.skeleton.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.module.zzwebresource.Resources2;
import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.module.zzwebresource.common.callback.ResultCallback;
import com.ralsavex.module.zzwebresource.common.util.AppContext;
import com.ralsavex.module.zzwebresource.common.util.StatUtil;

public class SkeletonView extends ImageView {
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Incremented by every showSkeleton and hide call; a load callback acts only while its
     * captured value still equals this one.
     */
    private int showToken;

    public SkeletonView(Context context) {
        super(context);
        init();
    }

    public SkeletonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkeletonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // FIT_START scales the bitmap to fit while aligning it with the top-left edge rather than
        // centring it.
        setScaleType(ScaleType.FIT_START);
        showAnimation = AnimationUtils.loadAnimation(getContext(), Resources2.Anims.skeleton_anim_show);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hideAnimation = AnimationUtils.loadAnimation(getContext(), Resources2.Anims.skeleton_anim_hide);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void showSkeleton(String url, @NonNull ResultCallback<Boolean> callback) {
        // The token is taken before the empty-url check, so even a rejected call invalidates loads
        // still pending from earlier calls. Example: showSkeleton(a) takes token 1 and
        // showSkeleton(b) takes 2; when a's bitmap arrives, 1 != 2, so a reports false and leaves
        // the view alone.
        final int token = ++showToken;
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
            callback.onResult(false);
            return;
        }
        setBackgroundColor(Color.TRANSPARENT);
        setImageResource(Resources2.Ids.transparent);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // Deferred so the view has been measured; if its height is still 0, the screen height
        // minus the status bar is used instead.
        post(new Runnable() {
            @Override
            public void run() {
                int height = getMeasuredHeight();
                if (height <= 0) {
                    height = AppContext.getDisplayMetrics().heightPixels - AppContext.getStatusBarHeight(); // 默认屏幕高度
                }
                WebResource.getSkeletonManager().loadSkeleton(url, height, new ResultCallback<Bitmap>() {

                    @Override
                    public void onResult(Bitmap bitmap) {
                        if (token != showToken) {
                            callback.onResult(false);
                            return;
                        }
                        if (bitmap != null) {
                            setBackgroundColor(Color.WHITE);
                            setImageBitmap(bitmap);
                            clearAnimation();
                            startAnimation(showAnimation);
                            StatUtil.reportEventParams(
                                    "mOfflineSkeleton",
                                    "showOfflineSkeleton",
                                    "url", url
                            );
                        } else {
                            // A missing bitmap hides the view, and the callback receives true only
                            // when the latest call actually displayed a bitmap.
                            setVisibility(View.GONE);
                        }
                        callback.onResult(bitmap != null);
                    }
                });
            }
        });
    }

    public void hide() {
        showToken++;
        setImageBitmap(null);
        clearAnimation();
        // isShown is false when this view or any ancestor is not visible; then no hide animation
        // runs and its GONE listener never fires.
        if (isShown()) {
            startAnimation(hideAnimation);
        }
    }
}
