/*
 * Supplies randomly chosen heart images for this RelativeLayout, tracks its size, and frees image
 * memory when it leaves the window. getHeartBitmap picks one of four drawables. It decodes and
 * scales the chosen drawable to a square only once, then serves it from a soft-reference cache
 * keyed by resource id. onSizeChanged stores the view's current width and height.
 * onDetachedFromWindow removes the animator's update listeners and recycles every cached bitmap
 * still held, so a later getHeartBitmap call decodes again.
 */
package com.ralsavex.yige.business.maintab.home.view.thums;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.common.ui.util.DisplayUtil;
import com.ralsavex.yige.R;

import java.lang.ref.SoftReference;
import java.util.Random;

public class ThumbsLayout extends RelativeLayout {

    private int mHeight;
    private int mWidth;
    /**
     * Set whenever a heart is decoded, and zero until the first decode. Every heart is scaled to
     * the same square, so a cache hit that leaves these untouched still leaves them correct.
     */
    private int bitmapHeight;
    private int bitmapWidth;
    private static final int[] heartResIds = {R.mipmap.thumbs_heart_1, R.mipmap.thumbs_heart_2, R.mipmap.thumbs_heart_3, R.mipmap.thumbs_heart_4};
    private Random random = new Random();

    private ValueAnimator animator;
    /**
     * Static, so all instances share it; each constructor replaces it with a new array of four
     * interpolators.
     */
    private static TimeInterpolator[] interpolators = new TimeInterpolator[4];
    /**
     * With soft references the garbage collector can drop a heart under memory pressure. get()
     * then returns null, and the next request decodes that heart again.
     */
    private SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<>();

    public ThumbsLayout(Context context) {
        this(context, null);
    }

    public ThumbsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so interpolator setup runs for every creation path.
     */
    public ThumbsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInterpolators();
    }

    private void initInterpolators() {
        interpolators = new TimeInterpolator[]{new LinearInterpolator(), new AccelerateInterpolator(),
                new DecelerateInterpolator(), new AccelerateDecelerateInterpolator()};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero until the first size change; each later change overwrites both values.
        mWidth = w;
        mHeight = h;
    }

    private Bitmap getHeartBitmap() {
        Random random = new Random();
        // nextInt(4) yields 0 to 3, so each of the four drawables is equally likely.
        int resId = heartResIds[random.nextInt(heartResIds.length)];
        Bitmap bitmap;
        SoftReference<Bitmap> reference = bitmapCache.get(resId);
        if (reference != null) {
            bitmap = reference.get();
        } else {
            bitmap = null;
        }
        // Null covers two cases: a resource never cached, and one whose soft reference was
        // cleared.
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the
            // decoded size.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId, options);
            int size = DisplayUtil.dp2px(getContext(), 40.0F);
            // Scales to a square of the dp2px size with filtering off. If that size is 120, every
            // heart becomes 120 x 120 whatever the source dimensions; only the scaled copy goes
            // into the cache.
            bitmap = Bitmap.createScaledBitmap(bmp, size, size, false);
            bitmapCache.put(resId, new SoftReference<>(bitmap));
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
        }
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animator != null) {
            animator.removeAllUpdateListeners();
        }

        if (bitmapCache != null) {
            // the cache is keyed by resource id, so walk it by index
            for (int i = 0; i < bitmapCache.size(); i++) {
                SoftReference<Bitmap> reference = bitmapCache.valueAt(i);
                if (reference != null) {
                    Bitmap bitmap = reference.get();
                    if (bitmap != null) {
                        // Recycling frees the pixel memory at once, so none of these bitmaps may
                        // be drawn after detach.
                        bitmap.recycle();
                    }
                }
            }
            // Clearing drops the references to the recycled bitmaps, so getHeartBitmap decodes
            // fresh ones instead of returning them.
            bitmapCache.clear();
        }
    }
}
