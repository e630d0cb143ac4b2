/*
 * Renders a coterie-invite poster on a white 750x1334 RGB_565 canvas in one top-to-bottom pass,
 * with cursorY as the shared vertical layout position. saveToFile draws the header (avatar, user
 * name, invite line), then the grey product section (image, title, up to three captions), then the
 * QR section and hint, each step reading cursorY and moving it down. The canvas is then cropped to
 * the used height, encoded as a PNG, and the bitmaps are handed to recycleBitmap. The setters
 * store copies of the avatar, product and QR images and must be called before saveToFile.
 */
package com.ralsavex.base.share.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.dortefen.lego.util.StringUtils;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子分享海报图
 * 邀请用户加入圈子
 */
public class InvitePosterPainter extends PosterRenderer {

    private final Canvas canvas;
    /**
     * Running y position in canvas pixels; each section draws from it and then adds its own
     * height, so the sections must run in order.
     */
    private int cursorY = 0;
    private Bitmap mBitmap;
    private TextPaint textPaint;
    private Bitmap productBitmap;
    private Bitmap qrBitmap;
    private Bitmap avatarBitmap;
    private ShareInfoProxy.CoterieShareInfo shareInfo;
    /**
     * Fixed canvas size; when the content height ends up below 1334, saveToFile crops the height
     * down to cursorY.
     */
    private int canvasWidth = 750;
    private int canvasHeight = 1334;

    /**
     * The canvas is filled with opaque white first because RGB_565 has no alpha channel and the
     * poster background must be white.
     */
    public InvitePosterPainter(ShareInfoProxy.CoterieShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        mBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);
        canvas = new Canvas(mBitmap);
        canvas.drawARGB(255, 255, 255, 255);
        // The draw filter adds anti-aliasing and bitmap filtering to every paint used on this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,  Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
    }

    /**
     * 绘制圈子详情头部
     */
    private boolean drawHeader() {
        // When no avatar was set, a default resource image is decoded and drawn as a square
        // instead of a circle; the method always returns true.
        boolean isCreate = true;
        if(avatarBitmap == null || avatarBitmap.isRecycled()) {
            avatarBitmap = BitmapFactory.decodeResource(AppUtils.getApplicationProvider().getApplicationContext().getResources(),
                    BaseResources.Drawables.icon_my_self_portrait);
            isCreate = false;
        }
        int bitmapWidth = avatarBitmap.getWidth();
        int bitmapHeight = avatarBitmap.getHeight();
        canvas.save();
        canvas.translate(canvasWidth/2-50, 50);

        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, bitmapWidth, bitmapHeight);
        RectF dst = new RectF(0, 0, 100, 100);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER); //添加缩放

        Paint bitmapPaint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(avatarBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapShader.setLocalMatrix(matrix);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);
        // 传入的头像画成圆形，默认头像画成方形
        if(isCreate) {
            canvas.drawCircle(50, 50, 50, bitmapPaint);
        } else {
            canvas.drawRect(dst, bitmapPaint);
        }

        canvas.restore();
        // The header layout, with a user name, adds 150 + 70 + 96 + 50, so cursorY reaches 366, or
        // 296 without a name.
        cursorY += 150.0;

        // 用户昵称
        if(!StringUtils.isEmpty(shareInfo.username)) {
            String name = shareInfo.username;
            // Names longer than 9 characters keep the first 8 characters plus "..."; a name of
            // exactly 9 stays whole.
            if (name.length() > 9) {
                name = name.substring(0, 8) + "...";
            }
            cursorY+=70;
            drawText(BaseResources.Colors.zzDeepBlue, 36, Paint.Align.CENTER, Typeface.DEFAULT_BOLD, canvasWidth/2, cursorY, name, 0);
        }

        // 邀请文案
        cursorY+=96;
        // Drawn whether or not a user name exists.
        drawText(BaseResources.Colors.zzBlackColorForText, 56, Paint.Align.CENTER, Typeface.DEFAULT_BOLD, canvasWidth/2, cursorY, "邀请你加入", 0);
        cursorY+=50;
        return true;
    }

    /**
     * Draws one line of text with the given style; y is the baseline because the text is drawn at
     * (0, 0) after the translate, and offsetY is then added to cursorY.
     */
    private void drawText(int color, int size, Paint.Align textAlign, Typeface typeface, int x, int y,
                          String text, int offsetY) {
        textPaint.setColor(AppUtils.getApplicationProvider().getColor(color));
        textPaint.setTextAlign(textAlign);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(size);

        canvas.save();
        canvas.translate(x, y);
        canvas.drawText(text, 0, 0, textPaint);
        canvas.restore();
        cursorY+=offsetY;
    }

    /**
     * 绘制商品区域
     */
    private boolean drawProductSection() {
        // Returns true only when a product image was drawn, and saveToFile stops with false when
        // it returns false. The grey 420 pixel tall band is painted first so the image and text go
        // on top of it.
        boolean hasProduct = false;
        drawGrayBackground();
        cursorY+=48;
        // The image takes 202 pixels of layout; from cursorY 366 the image starts at 414, and the
        // title, captions and padding bring it to 810.
        if (!(productBitmap == null || productBitmap.isRecycled())) {
            drawProductImage();
            hasProduct = true;
            cursorY += 202;
        }

        if(!StringUtils.isEmpty(shareInfo.coterieTitle)) {
            cursorY+=60;
            drawText(BaseResources.Colors.zzBlackColorForText, 38, Paint.Align.CENTER, Typeface.DEFAULT_BOLD,
                    canvasWidth/2, cursorY, shareInfo.coterieTitle, 0);
        }

        List<String> paddings = collectTitles();
        cursorY += 56;
        // A 2x20 divider; drawn at cursorY - 22, it spans from 22 to 2 pixels above the caption
        // baseline.
        Rect rect = new Rect(0, 0, 2, 20);
        // One caption is centred; two are centred at 1/4 and 3/4 width with a divider at 1/2;
        // three at 1/6, 1/2 and 5/6 with dividers at 1/3 and 2/3; with no caption nothing is
        // drawn, but the spacing is still added.
        switch (paddings.size()) {
            case 1:
                drawText(BaseResources.Colors.zzBlackColorForText, 28, Paint.Align.CENTER, Typeface.DEFAULT,
                        canvasWidth/2, cursorY, paddings.get(0), 0);
                break;
            case 2:
                drawText(BaseResources.Colors.zzBlackColorForText, 28, Paint.Align.CENTER, Typeface.DEFAULT,
                        canvasWidth/4, cursorY, paddings.get(0), 0);
               drawDivider(canvasWidth/2, cursorY-22, rect, BaseResources.Colors.coterie_poster_division_line);

                drawText(BaseResources.Colors.zzBlackColorForText, 28, Paint.Align.CENTER, Typeface.DEFAULT,
                        canvasWidth*3/4, cursorY, paddings.get(1), 0);

                break;
            case 3:
                drawText(BaseResources.Colors.zzBlackColorForText, 28, Paint.Align.CENTER, Typeface.DEFAULT,
                        canvasWidth/6, cursorY, paddings.get(0), 0);
                drawDivider(canvasWidth/3, cursorY-22, rect, BaseResources.Colors.coterie_poster_division_line);

                drawText(BaseResources.Colors.zzBlackColorForText, 28, Paint.Align.CENTER, Typeface.DEFAULT,
                        canvasWidth/2, cursorY, paddings.get(1), 0);
                drawDivider(canvasWidth*2/3, cursorY-22, rect, BaseResources.Colors.coterie_poster_division_line);

                drawText(BaseResources.Colors.zzBlackColorForText, 28, Paint.Align.CENTER, Typeface.DEFAULT,
                        canvasWidth*5/6, cursorY, paddings.get(2), 0);
                break;
        }
        cursorY += 78;
        return hasProduct;
    }

    /**
     * Fills rect at (x, y) in the given colour, reusing the shared textPaint, so the next text
     * step must set its own colour again.
     */
    private void drawDivider(int x, int y, Rect rect, int bgColor) {
        canvas.save();
        textPaint.setColor(AppUtils.getApplicationProvider().getColor(bgColor));
        canvas.translate(x, y);
        canvas.drawRect(rect, textPaint);
        canvas.restore();
    }

    /**
     * 绘制商品图
     */
    private void drawProductImage() {
        // 白底
        canvas.save();
        // A 204 pixel white rounded square placed 2 pixels up and left of the 200 pixel image
        // leaves a 2 pixel white border around it.
        canvas.translate(canvasWidth/2-102, this.cursorY-2);
        textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.zzWhiteColorForBackground));
        RectF rectFl = new RectF();
        rectFl.set(0, 0, 204, 204);
        canvas.drawRoundRect(rectFl, 15, 15, textPaint);
        canvas.restore();

        //商品
        canvas.save();
        canvas.translate(canvasWidth/2-100, this.cursorY);

        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, productBitmap.getWidth(), productBitmap.getHeight());
        RectF dst = new RectF(0, 0, 200, 200);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER); //添加缩放

        Paint bitmapPaint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(productBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapShader.setLocalMatrix(matrix);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);
        canvas.drawRoundRect(dst, 15, 15, bitmapPaint);
        canvas.restore();
    }

    /**
     * Caption order is coterieText, coterieImage, coterieTag, each included only when non-empty,
     * so the list holds between 0 and 3 entries.
     */
    private List<String> collectTitles() {
        List<String> result = new ArrayList<>();
        if (shareInfo != null) {
            if(!StringUtils.isEmpty(shareInfo.coterieText)) {
                result.add(shareInfo.coterieText);
            }
            if(!StringUtils.isEmpty(shareInfo.coterieImage)) {
                result.add(shareInfo.coterieImage);
            }
            if(!StringUtils.isEmpty(shareInfo.coterieTag)) {
                result.add(shareInfo.coterieTag);
            }
        }
        return result;
    }

    /**
     * 增加分割的灰色底
     */
    private void drawGrayBackground() {
        // Spans the full 750 width from the current cursorY, 420 pixels tall.
        textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.coterie_poster_gray_bg));
        canvas.save();
        canvas.translate(0, cursorY);
        canvas.drawRect(0, 0, 750, 420, textPaint);
        canvas.restore();
    }

    /**
     * Returns true only when a QR image was drawn, in a 240x240 box centred horizontally at
     * cursorY; the space and the hint text are added either way.
     */
    private boolean drawQrSection () {
        boolean hasQr = false;
        if(!(qrBitmap == null || qrBitmap.isRecycled())) {
            int sw = qrBitmap.getWidth();
            int sh = qrBitmap.getHeight();
            Rect rectF = new Rect(0, 0, sw, sh);
            int left = (canvasWidth - 240)/2;
            int top = this.cursorY;
            Rect screenF = new Rect(left, top, left + 240, top + 240);
            canvas.drawBitmap(qrBitmap, rectF, screenF, null);
            hasQr = true;
        }
        this.cursorY+=240;
        cursorY+=38;
        // The hint is drawn 38 pixels below the QR box, and its offset of 40 moves cursorY past
        // it; from 810 the layout ends at 1128.
        drawText(BaseResources.Colors.zzLightGrayColorForText, 26, Paint.Align.CENTER, Typeface.DEFAULT, canvasWidth/2, cursorY, "长按或扫一扫识别", 40);
        return hasQr;
    }

    @Override
    public void setAvatarBitmap(Bitmap bitmap) {
        recycleBitmap(avatarBitmap);
        avatarBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public void setProductImage(Bitmap bitmap, int index) {
        recycleBitmap(productBitmap);
        productBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public void setQrImage(Bitmap bitmap) {
        recycleBitmap(qrBitmap);
        qrBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Returns false and writes nothing unless the product image and the QR image are both present;
     * otherwise returns true after writing a PNG at quality 100, or at once when the file already
     * exists.
     */
    @Override
    public boolean saveToFile(String fileName) {
        // The checks short-circuit, so when the product section reports no image, the QR section
        // is never drawn.
        if (!drawHeader() || !drawProductSection() || !drawQrSection()) {
            return false;
        }
        recycleBitmap(avatarBitmap);
        recycleBitmap(productBitmap);
        recycleBitmap(qrBitmap);
        canvas.save();
        canvas.restore();
        FileOutputStream fos = null;
        boolean ret = false;
        Bitmap resultBitmap = mBitmap;
        // 内容高度小于画布高度时裁剪bitmap
        if (cursorY < canvasHeight) {
            // Keeps rows 0 to cursorY, e.g. 1128 of the 1334 rows; when cursorY is 1334 or more
            // the full canvas is used as it is.
            resultBitmap = Bitmap.createBitmap(mBitmap, 0, 0, canvasWidth, cursorY);
            recycleBitmap(mBitmap);
        }
        try {
            File file = new File(fileName);
            // An existing file is left untouched and still counts as success.
            if (!file.exists()) {
                if (file.createNewFile()) {
                    fos = new FileOutputStream(file);
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    ret = true;
                }
            } else {
                ret = true;
            }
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
            // Runs whether or not writing succeeded.
            recycleBitmap(resultBitmap);
        }
        return ret;
    }
}
