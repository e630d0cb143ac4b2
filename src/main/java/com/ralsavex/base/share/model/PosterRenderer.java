/*
 * Base for share poster renderers that draw onto a canvas. drawBackground fills it with a scaled
 * resource image, and drawLogo places one, two or four copies of the default avatar in a grid,
 * recording each slot in iconPositions. setProductImage later crops product images to squares and
 * draws them at those recorded slots. drawImageBlock reserves the header height and draws a
 * two-line footer below it, and setQrImage draws the QR code at offset on the canvas field. The
 * canvas field is not assigned here, so a subclass must set it, and drawLogo must run before
 * setProductImage.
 */
package com.ralsavex.base.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralsavex.base.BaseResources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享图片的渲染
 */
public abstract class PosterRenderer {

    protected Canvas canvas;
    protected Bitmap bitmap;
    protected Bitmap defaultAvatar = null;
    /**
     * Static, so shared by every instance. It is both the blank header height skipped by
     * drawImageBlock and the side length setQrImage scales the QR code to.
     */
    public static int headerHeight = 260;
    /**
     * Top-left x and y at which setQrImage draws the QR code on the canvas field; both stay 0
     * unless a subclass writes them.
     */
    protected int[] offset = new int[2];
    /**
     * Side length in pixels of each avatar slot and of each cropped product image.
     */
    protected int iconSize = 280;
    protected int textColor;
    protected Context context;
    /**
     * Filled by drawIconAt while drawLogo runs and read by setProductImage. Its length is fixed by
     * layoutType in the two-argument constructor.
     */
    protected PointF[] iconPositions;
    protected int layoutType;

    /**
     * Leaves context, defaultAvatar and iconPositions null, textColor 0 and layoutType 0. With
     * layoutType 0, drawLogo returns 0 and setProductImage returns at once for every non-negative
     * index.
     */
    public PosterRenderer() {
    }

    /**
     * Layout type 3 still gets four slots so drawFourIcons can fill the full 2x2 grid. Any other
     * value gives that many slots, and a negative value throws NegativeArraySizeException.
     */
    public PosterRenderer(Context context, int layoutType) {
        this.context = context;
        this.defaultAvatar = BitmapFactory.decodeResource(this.context.getResources(), BaseResources.DrawableRes.share_user_info_default);
        this.textColor = Color.parseColor("#333333");
        this.layoutType = layoutType;
        // 类型3也按四个位置分配
        if (layoutType == 3) {
            iconPositions = new PointF[4];
        } else {
            iconPositions = new PointF[layoutType];
        }
    }

    /**
     * Crops the centred square of the shorter side and clips it with a rounded rectangle. The
     * result keeps the source size, with the square drawn where it sat in the source; for a
     * 100x200 source the rect is (0,50)-(100,150).
     */
    public Bitmap toSquareBitmap(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        //这里是保存一份bitmap信息的
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left, top, right, bottom;
        //在下面的绘制过程中，由于bitmap必须是正方形，所以根据高度和宽度的大小，需要进行截取，不进行截取会导致图像拉伸。
        if (width <= height) {
            left = 0;
            //设置top的值
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
        } else {
            top = 0;
            //获得宽度相对于高度的偏差
            left = (width - height) / 2;
            right = left + height;
            bottom = height;
            width = height;
        }
        //设置渲染区域
        final Rect rect = new Rect(left, top, right, bottom);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        //设置背景色
        canvas.drawARGB(0, 0, 0, 0);
        //设置圆角半径
        double cornerRadius = width * width;
        //此处圆角的半径为，边长平方的两倍开二次根号的一半
        cornerRadius = Math.sqrt(2 * cornerRadius);
        width = (int) (cornerRadius / 2);

        canvas.drawRoundRect(rectF, width, width, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return result;
    }

    public abstract void setAvatarBitmap(Bitmap bitmap);

    public abstract boolean saveToFile(String path);

    /**
     * 先跳过头部占位的高度，再绘制底部文字，返回总高度
     */
    public int drawImageBlock(Canvas canvas, int width) {
        // The canvas is left translated by the whole block height, so callers that draw afterwards
        // in the original coordinates need save and restore around this call. If drawFooter
        // returns 80, the result is 260 + 80 = 340.
        int inset = this.getHeaderHeight(canvas, width);
        canvas.translate(0, inset);
        inset += this.drawFooter(canvas, width);
        return inset;
    }

    private int getHeaderHeight(Canvas canvas, int width) {
        return headerHeight;
    }

    /**
     * Each line is placed by translating the canvas down by its height (descent minus top, rounded
     * up) and drawing at baseline y 0. It is centred by subtracting half the measured text width
     * from width / 2. The return value equals the total translation: title height, the 7 pixel gap
     * and content height.
     */
    private int drawFooter(Canvas canvas, int width) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(28);
        paint.setColor(this.textColor);

        String title = "\u957f\u6309\u8bc6\u522b\u5c0f\u7a0b\u5e8f\u7801";
        float titleWidth = paint.measureText(title);
        Paint.FontMetrics titleFont = paint.getFontMetrics();
        int titleHeight = (int) Math.ceil(titleFont.descent - titleFont.top);
        canvas.translate(0, titleHeight);
        canvas.drawText(title, width / 2 - titleWidth / 2, 0, paint);

        int textCanvasOffset = 7;
        String content = "好物-更专业的二手交易平台";
        paint.setTextSize(24);
        paint.setColor(Color.parseColor("#3B3B3B"));
        float contentWidth = paint.measureText(content);
        Paint.FontMetrics contentFont = paint.getFontMetrics();
        int contentHeight = (int) Math.ceil(contentFont.descent - contentFont.top);
        canvas.translate(0, contentHeight + textCanvasOffset);
        // Side lines sit half of the absolute FontMetrics.top above the second line's baseline.
        // Each is 90 pixels long and starts 14 pixels from the text's edge.
        int halfExtraHeight = (int) Math.abs(contentFont.top) / 2;
        float startX = (width / 2 - contentWidth / 2 - 14f);
        //画左边的线条
        canvas.drawLine(startX - 90f, -halfExtraHeight, startX, -halfExtraHeight, paint);
        //画右边的线条
        startX = (width / 2 + contentWidth / 2) + 14f;
        canvas.drawLine(startX + 90f, -halfExtraHeight, startX, -halfExtraHeight, paint);
        //画文字
        canvas.drawText(content, width / 2 - contentWidth / 2, 0, paint);
        return titleHeight + textCanvasOffset + contentHeight;
    }

    /**
     * Returns the pixel height of the icon block drawn, or 0 for layout types outside 1 to 4, in
     * which case no positions are recorded.
     */
    protected int drawLogo(Canvas canvas, int width, int height) {
        if (this.layoutType == 1) {
            return drawOneIcon(canvas, width, height);
        } else if (this.layoutType == 2) {
            return drawTwoIcons(canvas, width, height);
        } else if (this.layoutType == 3 || this.layoutType == 4) {
            return drawFourIcons(canvas, width, height);
        } else {
            return 0;
        }
    }

    /**
     * Places two slots side by side with a 3 pixel gap centred on width / 2; for width 750 and
     * iconSize 280 they start at x 93.5 and 376.5.
     */
    private int drawTwoIcons(Canvas canvas, int width, int height) {
        final Bitmap scaledAvatar = Bitmap.createScaledBitmap(defaultAvatar, iconSize, iconSize, false);
        final int halfWidth = width / 2;
        float beganX = halfWidth - iconSize - 1.5f;
        float endX = halfWidth;
        int i = 0;
        this.drawIconAt(scaledAvatar, canvas, i++, beganX, 0, height);

        endX += 1.5f;
        this.drawIconAt(scaledAvatar, canvas, i, endX, 0, height);
        if (defaultAvatar.getWidth() != iconSize && defaultAvatar.getHeight() != iconSize) {
            recycleBitmap(scaledAvatar);
        }
        return iconSize;
    }

    /**
     * For width 750 and iconSize 280 the single slot starts at x 375 - 140 = 235.
     */
    private int drawOneIcon(Canvas canvas, int width, int height) {
        final Bitmap scaledAvatar = Bitmap.createScaledBitmap(defaultAvatar, iconSize, iconSize, false);
        final int halfWidth = width / 2;
        float beganX = halfWidth - (iconSize / 2);
        int i = 0;
        this.drawIconAt(scaledAvatar, canvas, i++, beganX, 0, height);
        if (defaultAvatar.getWidth() != iconSize && defaultAvatar.getHeight() != iconSize) {
            recycleBitmap(scaledAvatar);
        }
        return iconSize;
    }

    /**
     * Records the slot shifted down by height but draws the avatar at the unshifted y on the
     * passed canvas. setProductImage later draws at the recorded spot on the canvas field.
     */
    private void drawIconAt(Bitmap scaledAvatar, Canvas canvas, int i, float x, float y, int height) {
        this.iconPositions[i] = new PointF(x, height + y);
        canvas.drawBitmap(scaledAvatar, x, y, (Paint) null);
    }

    /**
     * The second row starts at iconSize + 3, giving a 3 pixel gap both ways; for iconSize 280 the
     * returned height is 2 * 280 + 3 = 563. Slots are filled top-left, top-right, bottom-left,
     * bottom-right.
     */
    private int drawFourIcons(Canvas canvas, int width, int height) {
        final Bitmap scaledAvatar = Bitmap.createScaledBitmap(defaultAvatar, iconSize, iconSize, false);
        final int halfWidth = width / 2;
        float beganX = halfWidth - iconSize - 1.5f;
        float endX = halfWidth;
        int i = 0;
        this.drawIconAt(scaledAvatar, canvas, i++, beganX, 0, height);
        endX += 1.5f;
        this.drawIconAt(scaledAvatar, canvas, i++, endX, 0, height);
        this.drawIconAt(scaledAvatar, canvas, i++, beganX, iconSize + 3, height);
        this.drawIconAt(scaledAvatar, canvas, i, endX, iconSize + 3, height);
        if (defaultAvatar.getWidth() != iconSize && defaultAvatar.getHeight() != iconSize) {
            recycleBitmap(scaledAvatar);
        }
        return iconSize * 2 + 3;
    }

    protected void drawBackground(Canvas canvas, Context context, int width, int height) {
        final Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), BaseResources.DrawableRes.bg_wx_share_img);
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(defaultBitmap, width, height, false);
        canvas.drawBitmap(scaledBitmap, 0, 0, (Paint) null);
        // When the resource already has the requested size, createScaledBitmap may return the same
        // bitmap. recycleBitmap skips one that is already recycled, so the second call is
        // harmless.
        recycleBitmap(scaledBitmap);
        recycleBitmap(defaultBitmap);
    }

    /**
     * 多图处理：将图片居中裁剪成正方形并缩放后绘制到对应的位置
     */
    public void setProductImage(Bitmap bitmap, int index) {
        // Indices from layoutType upward and null bitmaps are ignored. iconPositions must already
        // be filled by drawLogo, or the lookup below throws NullPointerException.
        if (index >= this.layoutType) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        final int minSide = Math.min(width, height);

        //根据最小边居中截取正方形，并缩放到iconSize大小
        Matrix matrix = new Matrix();
        // The centred square of side minSide is cut out and scaled to iconSize; for example, a
        // 400x300 image gives minSide 300, a crop starting at x 50 and a scale of 280/300.
        float scale = iconSize / (float) minSide;
        matrix.setScale(scale, scale);
        final Bitmap scaleIcon = Bitmap.createBitmap(bitmap,
                width / 2 - (minSide / 2), height / 2 - (minSide / 2),
                minSide, minSide,
                matrix, false);
        // With three images, index 1 maps to slot 2 and index 2 to slot 3. The top-right slot 1
        // keeps the default avatar.
        if (this.layoutType == 3) {
            index = index > 0 ? index + 1 : index;
        }
        canvas.drawBitmap(scaleIcon, this.iconPositions[index].x, this.iconPositions[index].y, null);
        recycleBitmap(scaleIcon);
    }

    /**
     * 设置二维码，二维码是宽高一样的图片
     */
    public void setQrImage(Bitmap bitmap) {
        // The QR image is scaled to a headerHeight square. Both the scaled copy and the caller's
        // bitmap are recycled, so the caller must not use the passed bitmap afterwards.
        if (bitmap == null) {
            return;
        }
        final Bitmap scaledAvatar = Bitmap.createScaledBitmap(bitmap, headerHeight, headerHeight, false);
        this.canvas.drawBitmap(scaledAvatar, (float) this.offset[0], (float) this.offset[1], (Paint) null);
        recycleBitmap(scaledAvatar);
        recycleBitmap(bitmap);
    }

    /**
     * Null-safe and idempotent: already recycled bitmaps are skipped, and any error from recycle
     * is only printed.
     */
    protected void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * An existing file is deleted first and the bitmap is written as full-quality PNG. The passed
     * bitmap is recycled whether or not writing succeeds. A null or already recycled bitmap
     * returns false without touching the file.
     */
    public boolean saveBitmap(String path, Bitmap bitmap) {
        boolean result = true;
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        //生成文件
        final File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            recycleBitmap(bitmap);
        }

        return result;
    }

    protected void recycleDefaultAvatar() {
        this.recycleBitmap(this.defaultAvatar);
    }

    /**
     * Recycles only the bitmap field; defaultAvatar is freed separately through
     * recycleDefaultAvatar.
     */
    public void release() {
        this.recycleBitmap(bitmap);
    }
}
