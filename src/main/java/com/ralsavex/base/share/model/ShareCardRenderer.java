/*
 * Draws a share card onto a fixed 750x2000 white canvas in two phases. The constructor immediately
 * lays out text from top to bottom: title, description, name and price, a long-press hint and an
 * optional mention line. A running vertical cursor carries each block's bottom edge into the next
 * block. The main image, avatar and QR code arrive later through setters, which keep private
 * copies. saveToFile draws those images into the areas the layout reserved, crops the canvas to
 * the used height, writes a PNG and recycles every bitmap, so each instance produces one file.
 */
package com.ralsavex.base.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.lego.util.StringUtils;
import com.ralsavex.base.BaseResources;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ShareCardRenderer extends PosterRenderer {
    private final String TAG = getClass().getSimpleName();
    /**
     * Fixed canvas size; the drawing methods' x offsets and the crop in saveToFile assume this 750
     * width and 2000 height.
     */
    private final int mWidth = 750;
    private final int mHeight = 2000;
    private final Bitmap mBitmap;
    private final Canvas canvas;
    /**
     * Private ARGB_8888 copies made by the setters, drawn and recycled in saveToFile.
     */
    private Bitmap mainImageBitmap, avatarBitmap, qrCodeBitmap;
    private TextPaint textPaint;
    /**
     * cursorY is the running y of the next block; imageTop and contentBottom record where the main
     * image and the QR code must later be drawn.
     */
    private int cursorY = 0, imageTop = 0, contentBottom = 0;
    /**
     * Set when price is empty or "0"; the name line then carries the currency symbol and the price
     * row is skipped.
     */
    private boolean nameOnly = false;

    /**
     * @param name          宝贝名称
     * @param description   商品描述
     * @param price         售价
     * @param originalPrice 原价
     * @param forVideoTag   false为提到了我
     */
    public ShareCardRenderer(Context context, String title, String name, String description, String currencyStr, String price, String originalPrice, boolean forVideoTag) {
        this.context = context;
        // RGB_565 has no alpha, so the canvas is filled with opaque white before anything is
        // drawn.
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
        canvas = new Canvas(mBitmap);
        canvas.drawARGB(255, 255, 255, 255);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(24);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (TextUtils.isEmpty(name)) {
            name = " ";
        }
        // Only the literal "0" counts as zero here, so a price such as "0.00" still draws a price
        // row.
        if (TextUtils.isEmpty(price) || "0".equalsIgnoreCase(price)) {
            nameOnly = true;
        }
        // Call order matters: each method reads and advances cursorY, and drawNameAndPrice sets
        // contentBottom, which drawLongPressHint and drawQrCode both depend on.
        drawTitleBlock(title, description);
        drawNameAndPrice(name, price, originalPrice, currencyStr);
        drawLongPressHint();
        if (!forVideoTag) {
            drawMentionText();
        }
    }

    /**
     * 绘制“提到了我”
     */
    private void drawMentionText() {
        // Moves 207 px down, and the baseline is then set 10 px above the new cursor, so the 100
        // px text sits inside that gap; cursorY itself is not advanced past the text.
        cursorY += 207;
        textPaint.setTextSize(100);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.zzDarkGrayColorForText));
        canvas.save();
        int textBaseY = -10;
        canvas.translate(0, cursorY);
        canvas.drawText("提到了我", 3, textBaseY, textPaint);
        canvas.restore();
    }

    /**
     * 绘制商品主图
     */
    private void drawMainImage(Bitmap bitmap) {
        int top = imageTop;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int rectWidth = mWidth;
        int rectHeight = 692;
        int leftSpace = 0;
        int topSpace = 0;
        // Center-crops the source to the 750:692 target ratio. Example: 1000x500 has rate 2.0
        // against about 1.084, so leftSpace = (1000 - 541) / 2 = 229 and columns 229..771 are
        // drawn at full height.
        float screenRate = (float) rectWidth / (float) rectHeight;
        float bitmapRate = (float) bitmapWidth / (float) bitmapHeight;
        // 按目标区域比例居中裁剪
        if (screenRate < bitmapRate) {
            leftSpace = (bitmapWidth - (int) (screenRate * bitmapHeight)) / 2;
            bitmapWidth -= leftSpace;
        } else {
            topSpace = (bitmapHeight - (int) (bitmapWidth / screenRate)) / 2;
            bitmapHeight -= topSpace;
        }
        // Right and bottom are the original size minus one margin, so the kept region is centered.
        Rect fromRect = new Rect(leftSpace, topSpace, bitmapWidth, bitmapHeight);
        canvas.drawBitmap(bitmap, fromRect, new Rect(0, top, mWidth, top + rectHeight), null);
    }

    /**
     * 绘制头像
     */
    private void drawAvatar(Bitmap avatarBitmap) {
        int bitmapWidth = avatarBitmap.getWidth();
        int bitmapHeight = avatarBitmap.getHeight();
        // Any avatar size is scaled into a fixed 84x84 box at the top left, next to the title,
        // which starts at x = 131.
        canvas.drawBitmap(avatarBitmap, new Rect(0, 0, bitmapWidth, bitmapHeight), new Rect(28, 29, 112, 113), null);
    }

    /**
     * 绘制标题与描述
     */
    private void drawTitleBlock(String title, String description) {
        int leftSpace = 39;
        textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.zzDeepBlue));
        textPaint.setTextSize(32);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.LEFT);

        //画title
        cursorY = 25;
        if (!StringUtils.isEmpty(title)) {
            // Titles longer than 9 chars keep their first 8 and gain "...", so a 10-char title
            // becomes 8 chars plus the ellipsis.
            if (title.length() > 9) {
                title = title.substring(0, 8) + "...";
            }
            float textWidth = textPaint.measureText(title);
            canvas.save();
            leftSpace = 131;
            canvas.translate(leftSpace, cursorY);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            canvas.drawText(title, 0, -fontMetrics.top, textPaint);
            canvas.restore();
            // The badge is decoded per call, stretched to 214x33 just right of the measured title,
            // and recycled once drawn.
            Bitmap qmBitmap = BitmapFactory.decodeResource(AppUtils.getApplicationProvider().getApplicationContext().getResources(), BaseResources.Drawables.good_promise_icon);
            Rect srcRect = new Rect(0, 0, qmBitmap.getWidth(), qmBitmap.getHeight());
            int iconLeft = (int) (textWidth + leftSpace + 9.0F);
            Rect desRect = new Rect(iconLeft, 32, iconLeft + 214, 65);
            canvas.drawBitmap(qmBitmap, srcRect, desRect, null);
            recycleBitmap(qmBitmap);

            // With a title, the description starts at y = 80 and is indented to x = 131; without
            // one, it starts at y = 64 and x = 39.
            cursorY = 80;
        } else {
            cursorY = 64;
            leftSpace = 39;
        }

        textPaint.setTypeface(Typeface.DEFAULT);
        // These metrics are read before the size changes to 30, so description line spacing uses
        // the 32 px metrics.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        fm.leading = 0;

        textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.zzBlackColorForText));
        textPaint.setTextSize(30);
        if (!StringUtils.isEmpty(description)) {
            // Usable width is 750 - 131 - 39 = 580 px under a title, or 672 px without one.
            int maxContentWidth = mWidth - leftSpace - 39;
            StringBuilder displayText = new StringBuilder();
            char[] splitChars = description.toCharArray();
            int lineCount = 0;
            // Greedy wrap: chars are appended while the measured text stays narrower than the
            // limit. The first char that finds the line full ends that line, and at most two lines
            // are drawn.
            for (int i = 0; i < splitChars.length; i++) {
                if (maxContentWidth > textPaint.measureText(displayText.toString())) {
                    displayText.append(splitChars[i]);
                } else {
                    lineCount++;
                    // On the second overflow, the last two buffered chars are replaced by "..."
                    // and the loop stops, so any remaining text is dropped.
                    if (lineCount == 2) {
                        canvas.save();
                        canvas.translate(leftSpace, cursorY);
                        canvas.drawText(displayText.substring(0, displayText.length() - 2) + "...", 0, -fm.top, textPaint);
                        canvas.restore();
                        cursorY += fm.descent - fm.ascent;
                        break;
                    } else {
                        canvas.save();
                        canvas.translate(leftSpace, cursorY);
                        // Draws the line without its last buffered char, then keeps only that char
                        // as the start of the next line before appending the current one.
                        canvas.drawText(displayText.substring(0, displayText.length() - 1), 0, -fm.top, textPaint);
                        canvas.restore();
                        cursorY += fm.descent - fm.ascent;
                        displayText = displayText.delete(0, displayText.length() - 1);
                        displayText.append(splitChars[i]);
                    }
                }
                // The last char flushes whatever is buffered, which covers descriptions that never
                // overflow.
                if (i == splitChars.length - 1) {
                    canvas.save();
                    canvas.translate(leftSpace, cursorY);
                    canvas.drawText(displayText.toString(), 0, -fm.top, textPaint);
                    canvas.restore();
                    cursorY += fm.bottom - fm.top;
                }
            }
        }
        // The image top is fixed at 174 whatever the title and description consumed, and 692 px
        // below it are reserved for drawMainImage.
        cursorY = 174;
        imageTop = cursorY;
        cursorY += 692;
    }

    /**
     * 绘制宝贝名与价格，小标签
     */
    private void drawNameAndPrice(String name, String price, String originalPrice, String currencySymbol) {
        int nameFontSize = 30;
        int priceFontSize = 44;
        int labelFontSize = 20;
        cursorY += 20;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(nameFontSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Name-only mode appends the currency symbol, then trims by pixel width: the first prefix
        // reaching 650 px loses its last char and gains "...".
        if (nameOnly) {
            name = name + " " + currencySymbol;
            if (textPaint.measureText(name) > 650) {
                for (int i = 0; i < name.length(); i++) {
                    if (textPaint.measureText(name.substring(0, i)) >= 650) {
                        name = name.substring(0, i - 1) + "...";
                        break;
                    }
                }
            }
        } else if (name.length() > 16) {
            name = name.substring(0, 15) + "...";
        }
        canvas.save();
        canvas.translate(mWidth / 2, cursorY);
        canvas.drawText(name, 0, -fontMetrics.top, textPaint);
        canvas.restore();
        cursorY += fontMetrics.bottom - fontMetrics.top + 19;

        if (!nameOnly) {
            canvas.save();
            textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.zzRedColorForZZ));
            canvas.translate(mWidth / 2, cursorY);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextSize(priceFontSize);

            // Offsets come from the name's 30 px metrics, read before the size switches to 44.
            float lineWidth = -fontMetrics.top;
            float lineHeight = fontMetrics.bottom - fontMetrics.top;
            int offsetWidth = (int) textPaint.measureText(price);
            canvas.drawText(price, 0, lineWidth, textPaint);
            canvas.restore();

            canvas.save();
            // The currency label is drawn left-aligned 17 px to the left of the centered price's
            // left edge, using its own smaller size.
            canvas.translate((mWidth - offsetWidth) / 2 - 17, cursorY);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(labelFontSize);
            canvas.drawText(AppUtils.getApplicationProvider().getString(BaseResources.Strings.money_rmb), 0, lineWidth, textPaint);
            cursorY += lineHeight;
            canvas.restore();
        }
        // Empty, "0" and "0.0" skip the struck-through original price. Whole values lose their
        // fraction, so "99.0" shows as 99 while "99.5" is kept.
        if (!StringUtils.isEmpty(originalPrice) && !"0".equals(originalPrice) && !"0.0".equals(originalPrice)) {
            double originPriceDouble = parseDouble(originalPrice);
            if (originPriceDouble - (int) originPriceDouble == 0) {
                originalPrice = String.valueOf((int) originPriceDouble);
            }

            textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.zzLightGrayColorForText));
            textPaint.setTextAlign(Paint.Align.CENTER);
            // setFlags replaces every paint flag, which also turns off anti-aliasing;
            // drawLongPressHint later resets the flags to ANTI_ALIAS_FLAG, clearing the
            // strike-through.
            textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            textPaint.setTextSize(23);
            float originPriceTextWidth = -fontMetrics.top;
            float originPriceSymbolWidth = fontMetrics.bottom - fontMetrics.top;
            canvas.save();
            canvas.translate(mWidth / 2, cursorY);
            canvas.drawText("原价" + originalPrice, 0, originPriceTextWidth, textPaint);
            canvas.restore();
            cursorY += (int) originPriceSymbolWidth;
            cursorY += 10;
        }
        cursorY += 10;
        // The QR code is drawn here at x = 264, 221 px square, and drawLongPressHint skips 231 px,
        // leaving a 10 px gap below the code.
        contentBottom = cursorY;
    }

    /**
     * 转为浮点
     *
     * @param str 字符串
     * @return 解析结果，失败为0
     */
    private static double parseDouble(String str) {
        return parseDoubleOrDefault(str, 0);
    }

    /**
     * 转化为浮点，失败给出默认值
     */
    private static double parseDoubleOrDefault(String str, double defaultValue) {
        // Null or empty input returns the default without parsing; unparsable text logs its stack
        // trace and also returns the default, e.g. "abc" gives 0.
        if (str == null || str.length() == 0) {
            return defaultValue;
        }
        try {
            defaultValue = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Override
    public void setQrImage(Bitmap qrBitmap) {
        recycleBitmap(qrCodeBitmap);
        // Replacing the image recycles the previous copy; the caller's bitmap is copied rather
        // than kept.
        qrCodeBitmap = qrBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * 绘制qr code
     */
    private void drawQrCode(Bitmap qrBitmap) {
        int bitmapWidth = qrBitmap.getWidth();
        int bitmapHeight = qrBitmap.getHeight();
        Rect srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        int top = contentBottom;
        int left = 264;
        Rect desRect = new Rect(left, top, left + 221, top + 221);
        canvas.drawBitmap(qrBitmap, srcRect, desRect, null);
    }

    /**
     * 绘制长按识别
     */
    private void drawLongPressHint() {
        // Skips past the QR code area reserved below contentBottom.
        cursorY += 231;
        int hintFontSize = 26;
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // These metrics come from whatever size the previous step left on the paint, before the 26
        // px size is set.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.Colors.zzLightGrayColorForText));
        textPaint.setTextSize(hintFontSize);

        float lineHeight = fontMetrics.bottom - fontMetrics.top;
        canvas.save();
        canvas.translate(mWidth / 2, cursorY);
        canvas.drawText("长按屏幕识别小程序码查看详情", 0, -fontMetrics.top, textPaint);
        canvas.restore();
        cursorY += lineHeight + 30;

    }

    @Override
    public synchronized void setAvatarBitmap(Bitmap valueDef) {
        recycleBitmap(avatarBitmap);
        // The copy belongs to this renderer and is recycled on replace, in release or after
        // saving.
        avatarBitmap = valueDef.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public synchronized void setProductImage(Bitmap valueProduct, int currentWidth) {
        recycleBitmap(mainImageBitmap);
        mainImageBitmap = valueProduct.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public void release() {
        recycleBitmap(mainImageBitmap);
        recycleBitmap(avatarBitmap);
        recycleBitmap(qrCodeBitmap);
        recycleBitmap(mBitmap);
    }

    @Override
    public boolean saveToFile(String path) {
        // The main image and QR code are required; the avatar is optional, but a recycled one
        // fails the save.
        if (mainImageBitmap == null || mainImageBitmap.isRecycled()) {
            Log.d(TAG, "goods is null or recycled");
            return false;
        }
        drawMainImage(mainImageBitmap);
        if (avatarBitmap != null) {
            if (avatarBitmap.isRecycled()) {
                Log.d(TAG, "portrait or recycled");
                return false;
            }
            drawAvatar(avatarBitmap);
        }
        // A missing QR code is only detected after the main image and avatar are already drawn
        // onto the canvas.
        if (qrCodeBitmap == null || qrCodeBitmap.isRecycled()) {
            return false;
        }
        drawQrCode(qrCodeBitmap);
        // Source copies are recycled once drawn, so a second call returns false at the main-image
        // check.
        recycleBitmap(mainImageBitmap);
        recycleBitmap(avatarBitmap);
        recycleBitmap(qrCodeBitmap);
        canvas.save();
        canvas.restore();
        Bitmap output = mBitmap;
        // Crops the canvas to the height actually used; the full canvas is then recycled and only
        // the crop is written.
        if (cursorY < 2000) {
            output = Bitmap.createBitmap(mBitmap, 0, 0, 750, cursorY);
            recycleBitmap(mBitmap);
        }

        boolean status = false;
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on its output.
            output.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            status = true;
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
            // The output bitmap is recycled even when writing fails, so the drawn card cannot be
            // saved again.
            recycleBitmap(output);
        }
        return status;
    }
}
