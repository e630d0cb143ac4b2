/*
 * Renders a fixed 756-wide share poster into an RGB_565 bitmap. The constructor paints the white
 * background, title, wrapped description, optional price, a QR code and two slogan lines, moving
 * currentY downward from 829. The product picture and avatar arrive later through setProductImage
 * and setAvatarBitmap, which keep private copies. They are only painted in saveToFile, into the
 * area above 829 that is left empty for them. saveToFile then crops the bitmap to currentY, writes
 * a PNG and recycles the bitmaps it holds, so one instance yields one file.
 */
package com.ralsavex.base.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.ralsavex.base.BaseResources;
import com.ralsavex.base.helper.QrCodeUtils;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description: <带二维码的商品海报>
 */
public final class GoodsLinkPosterRenderer extends PosterRenderer {

    private final String TAG = getClass().getSimpleName();

    // 画布内容
    private final Canvas posterCanvas;
    // 位图内容
    private final Bitmap mBitmap;
    // 商品图片
    private Bitmap goodsBitmap;
    // 头像
    private Bitmap portrait;
    // 定义宽高
    private final int mWidth = 756, mHeight = 1484;
    // 当前的Y值
    private float currentY = 0;
    // 是否是0元购
    private boolean isFree = false;
    /**
     * 传入产品信息，配置生成海报
     *
     * @param title        标题
     * @param description  描述
     * @param price        价格
     * @param qrLinkTitle 二维码的链接文本内容，链接文本
     */
    public GoodsLinkPosterRenderer(Context context, String extra, String title, String description,
                                   String[] tag, String price, String icon, String qrLinkTitle) {
        this.context = context;
        // RGB_565 has no alpha, so the white fill is the opaque base. The draw filter adds
        // anti-aliasing and bitmap filtering to every later draw, including bitmaps drawn with a
        // null paint.
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
        posterCanvas = new Canvas(mBitmap);
        posterCanvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        posterCanvas.setDrawFilter(paintFlagsDrawFilter);

        // Empty inputs get placeholders so drawing never receives empty text. A price of exactly
        // "0" marks the item free, which hides the price row in drawTexts.
        if(TextUtils.isEmpty(title)) {
            title = "--";
        }

        if(TextUtils.isEmpty(description)) {
            description = " ";
        }
        if(TextUtils.isEmpty(price)) {
            price = "--";
        } else if("0".equalsIgnoreCase(price)) {
            isFree = true;
        }
        if(TextUtils.isEmpty(qrLinkTitle)) {
            qrLinkTitle = "https://www.market.example";
        }

        // Order matters: drawTexts sets currentY to 829, and each later step continues from where
        // the previous one ended.
        drawTexts(title,description, price);
        drawQrCode(qrLinkTitle);
        drawSlogan();
    }

    /**
     * 绘制产品图片
     *
     * @param bitmap
     */
    private void drawGoodsImage(Bitmap bitmap) {
        // 根据宽高，计算实际截取的宽高位置
        int width = bitmap.getWidth();
        // Crops the centre square of the source. For 1000x600, x becomes 200 and width becomes
        // 800, giving the rect 200..800 by 0..600, a 600-pixel square. Rect takes right and bottom
        // edges, so width and height here end up as edges, not sizes.
        int height = bitmap.getHeight();
        int x = 0;
        int y = 0;
        if (width > height) {
            x = (width - height) / 2;
            width = width - x;
        } else if (width < height) {
            y = (height - width) / 2;
            height = height - y;
        }
        Rect srcRect = new Rect(x, y, width, height);

        // 把图片衔接到640*640的图上
        Rect destRect = new Rect(58, 60, 698, 700);
        posterCanvas.drawBitmap(bitmap, srcRect, destRect, null);

        // 绘制遮罩，并且绘制到前景
        Bitmap tempBit = BitmapFactory.decodeResource(AppUtils.getApplicationProvider().getApplicationContext().getResources(),
                BaseResources.drawable.zz_share_goods_covering);
        // The overlay resource is stretched over the same 640 square (58..698, 60..700) on top of
        // the photo and recycled straight after.
        Rect tempSrc = new Rect(0, 0, tempBit.getWidth(), tempBit.getHeight());
        posterCanvas.drawBitmap(tempBit, tempSrc, destRect, null);
        recycleBitmap(tempBit);

    }

    /**
     * 绘制头像,
     *
     * @param bitmap
     */
    private void drawPortraitImage(Bitmap bitmap) {

        // 按较短边缩放到直径98
        int width = bitmap.getWidth();
        // Scale maps the shorter side to 98, the avatar diameter. For 200x100 it is 0.98, so the
        // shader image is 196 wide and is shifted to x (756 - 196) / 2 = 280 and y 651. That lines
        // it up with the circle at centre (378, 700), radius 49; the longer side spills past the
        // circle and is clipped.
        int height = bitmap.getHeight();
        float scale;
        if (width > height) {
            scale = 2 * 49f / height;
        } else {
            scale = 2 * 49f / width;
        }

        Paint paint = new Paint();
        Shader mBatmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        paint.setAntiAlias(true);
        paint.setShader(mBatmapShader);
        float r2 = (mWidth - scale * bitmap.getWidth()) / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(r2, 651);
        mBatmapShader.setLocalMatrix(matrix);
        posterCanvas.drawCircle(mWidth / 2, 651 + 49, 49, paint);

        // Two 4-pixel black dots below the circle, at y 764 and 779.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4);
        posterCanvas.drawPoints(new float[]{mWidth / 2, 651 + 98 + 15, mWidth / 2,
                651 + 98 + 30}, paint); // 绘制两个点
    }

    /**
     * 绘制文本
     */
    private void drawTexts(String title,String description, String price) {
        // Title baseline, placed below the avatar, which ends at 749, and its dots.
        currentY = 829;

        // 绘制文本
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(34);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;

        // 绘制标题
        posterCanvas.save();
        posterCanvas.translate(378, currentY);
        posterCanvas.drawText(title, 0, 0, paint);
        posterCanvas.restore();

        // 绘制产品信息
        posterCanvas.save();
        // The description starts a third of the title line height under the title baseline and
        // wraps at 600 pixels. currentY then moves past its height plus another 4/3 of the title
        // line height.
        currentY += fontHeight / 3;
        posterCanvas.translate(378, currentY);
        paint.setTextSize(28);
        paint.setTypeface(Typeface.DEFAULT);
        StaticLayout tl = new StaticLayout(description, paint, 600,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        tl.draw(posterCanvas);
        int h = tl.getHeight();
        posterCanvas.restore();
        currentY = currentY + fontHeight *4/3 + h;

        // 绘制价格文本
        if (!isFree) {
            // The 24-pixel "¥" and 48-pixel price are measured together and centred as a pair: x =
            // (756 - s - p) / 2. The price is drawn at x + s and the sign at x, both on the old
            // currentY baseline, which then grows by the 48-pixel line height.
            posterCanvas.save();
            paint.setTextAlign(Paint.Align.LEFT);
            posterCanvas.translate(0, currentY);
            paint.setTextSize(24);
            float s = paint.measureText("¥");
            paint.setTextSize(48);
            float p = paint.measureText(price);
            fm = paint.getFontMetrics();
            currentY = currentY + fm.bottom - fm.top;
            float x = (mWidth - s - p) / 2;
            posterCanvas.drawText(price, x + s, 0, paint);
            paint.setTextSize(24);
            posterCanvas.drawText("¥", x, 0, paint);
            posterCanvas.restore();
        }
    }

    /**
     * 绘制二维码
     *
     *
     * @param url 需要转换成为二维码的内容
     */
    private void drawQrCode(String url) {
        // After a 48-pixel gap, a 200-pixel code with a 36x36 logo area is scaled into a 190
        // square at x 283. This centres it, since (756 - 190) / 2 = 283.
        currentY += 48;
        int size = 190;
        int qrSize = 200;
        Bitmap qrBitmap = QrCodeUtils.createQrBitmapWithLogo(qrSize, qrSize, 36, 36, url);
        int qrWidth = qrSize;
        int qrHeight = qrSize;
        // If generation yields nothing usable, a bundled QR image is drawn in its place. Either
        // bitmap is recycled after drawing.
        if (qrBitmap == null || qrBitmap.isRecycled()) {
            // 生成失败时使用默认二维码图片
            qrBitmap = BitmapFactory.decodeResource(context.getResources(),
                    BaseResources.drawable.ic_create_qr_with_app_icon);
        } else {
            qrWidth = qrBitmap.getWidth();
            qrHeight = qrBitmap.getHeight();
        }

        Rect temSrc = new Rect(0, 0, qrWidth, qrHeight);
        Rect tempDst = new Rect(283, (int) currentY, 283 + size, (int) (currentY + size));
        posterCanvas.drawBitmap(qrBitmap, temSrc, tempDst, null);
        currentY += size;
        recycleBitmap(qrBitmap);
    }

    /**
     * 绘制slogan
     */
    private void drawSlogan() {
        // Two centred 24-pixel lines sit 40 below the QR code, the second one line height plus 8
        // lower. currentY ends 28 pixels under the second line, which sets the cropped poster
        // height.
        currentY += 40;
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;

        // 绘制提示文字
        posterCanvas.save();
        posterCanvas.translate(378, currentY);
        posterCanvas.drawText("长按查看详情", 0, 0, paint);
        posterCanvas.drawText("好物-更专业的二手交易平台", 0, fontHeight + 8, paint);
        posterCanvas.restore();
        currentY = currentY + fontHeight + fontHeight + 8 + 28;
    }

    @Override
    public synchronized void setAvatarBitmap(Bitmap bitmap) {
        // Keeps an immutable ARGB_8888 copy and recycles the previous copy, so the caller's bitmap
        // is left alone. The method is synchronized around this swap.
        recycleBitmap(portrait);
        portrait = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public synchronized void setProductImage(Bitmap bitmap, int orientation) {
        // orientation is not read; the image is copied and stored the same way as the avatar.
        recycleBitmap(goodsBitmap);
        goodsBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public void release() {
        // Recycles both stored copies and the poster bitmap, after which nothing can be drawn or
        // saved.
        recycleBitmap(goodsBitmap);
        recycleBitmap(portrait);
        recycleBitmap(mBitmap);
    }

    @Override
    public boolean saveToFile(String fileName) {

        // The product image is painted before the avatar is checked, so a missing avatar returns
        // false with the photo already on the canvas. Both inputs are recycled after drawing, so a
        // repeat call returns false at the first check.
        if (goodsBitmap == null || goodsBitmap.isRecycled()) {
            Log.d(TAG, "goods is null or recycled");
            return false;
        }
        drawGoodsImage(goodsBitmap);

        if (portrait == null || portrait.isRecycled()) {
            Log.d(TAG, "portrait is null or recycled");
            return false;
        }
        drawPortraitImage(portrait);

        recycleBitmap(goodsBitmap);
        recycleBitmap(portrait);

        // 准备工作结束，开始画画
        posterCanvas.save();
        posterCanvas.restore();

        Bitmap bitmapToSave = null;
        // If the content ends more than 4 pixels above 1484, only rows 0..currentY are kept and
        // the full bitmap is recycled. Otherwise the full bitmap itself is written.
        if (currentY < mHeight - 4) {
            bitmapToSave = Bitmap.createBitmap(mBitmap, 0, 0, mWidth,
                    (int) currentY);
            recycleBitmap(mBitmap);
        } else {
            bitmapToSave = mBitmap;
        }
        boolean result = false;
        FileOutputStream fos = null;
        try {
            // PNG is lossless, so the quality of 100 has no effect. result becomes true only if
            // compress, flush and close all finish without an exception.
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bitmapToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The written bitmap, whether the crop or mBitmap itself, is recycled on every path,
            // so this instance cannot save again.
            recycleBitmap(bitmapToSave);
        }
        return result;
    }


}
