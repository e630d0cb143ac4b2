/*
 * Builds a share poster as an ordinary view tree, with cover, round avatar, nickname, location,
 * title, optional viewer count and QR code, then renders it into a bitmap with createPosterBitmap.
 * Text comes from setData. The three images come through separate setters, and each keeps its own
 * bitmap derived from the input (a circle crop, a copy or a scaled copy) and recycles the one it
 * replaces. The view must be laid out with a nonzero size before capture.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.util.share.LivePosterInfo;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

/**
 * Description: 直播海报view,以View绘制的方式来生成Bitmap
 */
public class LivePosterView extends LinearLayout {
    /**
     * 直播封面View
     */
    private ZZSimpleDraweeView liveCoverView;

    /**
     * 主播头像View
     */
    private ZZSimpleDraweeView portraitView;

    /**
     * 主播昵称View
     */
    private ZZTextView nickNameView;

    /**
     * 定位View
     */
    private ZZTextView locationView;

    /**
     * 直播标题View
     */
    private ZZTextView liveTitleView;

    /**
     * 观看人数View
     */
    private ZZTextView userCountView;

    /**
     * 二维码View
     */
    private ZZSimpleDraweeView qrCodeView;

    /**
     * Bitmaps owned by this view. Each setter builds a new one from the caller's input and
     * recycles the previous one, so the caller's bitmap is never the one displayed.
     */
    private Bitmap liveCoverBitmap;
    private Bitmap portraitBitmap;
    private Bitmap qrCodeBitmap;
    /**
     * QR side length in pixels (93dp); the incoming QR image is scaled to this square.
     */
    private final int qrCodeSize = AppUtils.getDisplayHelper().dp2px(93);

    public LivePosterView(Context context) {
        this(context, null);
    }

    public LivePosterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.white));
        inflate(getContext(), LiveResources.LayoutRes.layout_live_poster_view, this);
        liveCoverView = findViewById(LiveResources.IdRes.live_cover);
        portraitView = findViewById(LiveResources.IdRes.portrait);
        nickNameView = findViewById(LiveResources.IdRes.nick_name);
        locationView = findViewById(LiveResources.IdRes.location);
        liveTitleView = findViewById(LiveResources.IdRes.live_title);
        userCountView = findViewById(LiveResources.IdRes.user_count);
        qrCodeView = findViewById(LiveResources.IdRes.qr_code);
    }

    public void setData(LivePosterInfo info) {
        if (info == null) {
            return;
        }
        nickNameView.setText(info.getNickName());
        locationView.setText(info.getLocation());
        liveTitleView.setText(info.getLiveTitle());
        String userCount = info.getUserCount();
        userCountView.setText(userCount);
        // An empty or null count removes the count view from layout.
        userCountView.setVisibility(TextUtils.isEmpty(userCount) ? GONE : VISIBLE);
    }

    /**
     * 生成View的截图
     */
    public Bitmap createPosterBitmap() {
        Bitmap posterBitmap = null;
        int width = getWidth();
        int height = getHeight();
        // Zero size before layout returns null. Otherwise the view's full draw output, background
        // included, is captured at its pixel size.
        if (width > 0 && height > 0) {
            posterBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(posterBitmap);
            draw(canvas);
        }
        return posterBitmap;
    }

    public void setPortraitBitmap(Bitmap bitmap) {
        // The previously stored bitmap is recycled after a new one replaces it.
        if (isUsable(bitmap)) {
            // The old bitmap is recycled only after the view shows the replacement, so the view
            // never draws a recycled bitmap.
            Bitmap old = portraitBitmap;
            portraitBitmap =  toCircleBitmap(bitmap);
            portraitView.setImageBitmap(portraitBitmap);
            recycleBitmap(old);
        }
    }

    public void setLiveCoverBitmap(Bitmap bitmap) {
        if (isUsable(bitmap)) {
            Bitmap old = liveCoverBitmap;
            // The copy gives this view its own immutable ARGB_8888 bitmap, so recycling it later
            // leaves the caller's input untouched.
            liveCoverBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            liveCoverView.setImageBitmap(liveCoverBitmap);
            recycleBitmap(old);
        }
    }

    public void setLiveQRCodeBitmap(Bitmap bitmap) {
        if (isUsable(bitmap)) {
            Bitmap old = qrCodeBitmap;
            qrCodeBitmap = Bitmap.createScaledBitmap(bitmap, qrCodeSize, qrCodeSize, false);
            // createScaledBitmap may return the input itself when it already has the target size.
            // Copying in that case keeps the stored bitmap separate, so recycling it later does
            // not affect the caller.
            if (qrCodeBitmap == bitmap) {
                qrCodeBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            qrCodeView.setImageBitmap(qrCodeBitmap);
            recycleBitmap(old);
        }
    }

    /**
     * 判断Bitmap是否可用
     */
    private boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 回收图片
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (isUsable(bitmap)) {
            try {
                // A failing recycle is logged instead of propagating out of the setter.
                bitmap.recycle();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据原图得到圆形图片
     */
    private Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        final int length;
        // Shorter side chosen: a 200x120 image gives 120, so the circle fills the top-left 120x120
        // square of a 200x120 output and the rest stays transparent.
        if (width > height) {
            length = height;
        } else {
            length = width;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, length, length);
        // The circle is a rounded rect with radius half the side. SRC_IN then keeps only source
        // pixels inside it, with the whole source scaled into that square.
        canvas.drawRoundRect(rectF, length / 2, length / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
