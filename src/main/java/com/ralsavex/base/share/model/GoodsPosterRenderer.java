/*
 * Draws a goods share poster in one pass at construction. initSize chooses canvas width and image
 * size from goodsType and allocates a 1380-high RGB_565 bitmap. drawContent then stacks
 * background, logo, price, default avatar with description and a footer block, moving currentY
 * down, and frames the result with a border. setAvatarBitmap later paints a real avatar over the
 * default one at the recorded spot; getBitmap crops the canvas to shareWidth by currentY, and
 * saveToFile writes that crop through the inherited saveBitmap.
 */
package com.ralsavex.base.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ralsavex.base.BaseResources;

/**
 * 提供一系列的商品海报的绘制方法
 *
 */
public class GoodsPosterRenderer extends PosterRenderer {

    /**
     * Side of the QR code, the headerHeight this poster sets.
     */
    public static final int QR_CODE_SIZE = 240;

    // 画布的宽度
    private int shareWidth = 757;
    // 背景的宽高
    private int backgroundWidth, backgroundHeight;
    // 当前处理的Y值
    private int currentY = 0;
    // 商品类型，决定图片的尺寸
    private int goodsType = 4;
    // 留白
    private int padding = 30;
    // 头像的大小
    private int avatarSize = 80;
    // 头像位置
    private int[] avatarPosition = new int[2];
    // 用户名称
    private String userName;
    // 宝贝名称
    private String goodsDesc;
    // 当前的价格
    private String price;
    // 原始的价格
    private String originalPrice;
    // 是否是0元购
    private boolean isFree = false;

    /**
     * Added to the width of two-column types, to the background's left inset and to the first top
     * offset.
     */
    private int margin = 3;

    /**
     * 初始化一个默认的海报生成方法，所有的默认参数都可以在这里配置；
     *
     * @param context      上下文
     * @param goodsType    商品类型
     * @param userName     用户名称
     * @param goodsDesc    商品描述
     * @param price        价格
     * @param originalPrice 原始价格
     */
    public GoodsPosterRenderer(Context context, int goodsType, String userName, String goodsDesc, String price, String originalPrice) {
        super(context, goodsType);
        this.context = context;
        this.goodsType = goodsType;
        this.userName = userName;
        this.goodsDesc = goodsDesc;
        this.price = price;
        this.originalPrice = originalPrice;
        // isFree must be set before initSize, which shortens the background by 70 pixels for a
        // free item; drawContent then skips the price row.
        if ("0".equalsIgnoreCase(price)) {
            isFree = true;
        }
        initSize();
        drawContent();
    }

    /**
     * 初始化画布大小
     */
    private void initSize() {
        // Widths by type: 1 gives 60 + 640 + 50 = 750, 2 gives 60 + 3 + 356 * 2 = 775, and 3 or 4
        // give 60 + 3 + 344 * 2 = 751. Any other type keeps 757 and the inherited iconSize.
        if (goodsType == 1) {
            iconSize = 640;
            shareWidth = padding * 2 + iconSize + 50;
        } else if (goodsType == 2) {
            iconSize = 356;
            shareWidth = padding * 2 + margin + iconSize * 2;
        } else if (goodsType == 3 || goodsType == 4) {
            iconSize = 344;
            shareWidth = padding * 2 + margin + iconSize * 2;
        }
        // headerHeight takes the QR side, which drawFooter uses to centre the footer horizontally.
        headerHeight = QR_CODE_SIZE;
        backgroundHeight = 915;
        if (isFree) {
            backgroundHeight -= 70;
        }
        backgroundWidth = shareWidth - padding * 2;
        // The height is fixed at 1380 because the real poster height is only known after
        // drawContent; getBitmap applies it by cropping.
        bitmap = Bitmap.createBitmap(shareWidth, 1380, Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmap);
        drawBackground(canvas, context, shareWidth, 1380);
    }

    /**
     * 绘制整个画布的具体流程
     */
    private void drawContent() {
        // Each step draws at currentY and the gaps are added here, so currentY ends as the full
        // poster height used by drawBorder and getBitmap. drawAvatar must run before
        // drawDescription, which reads avatarPosition, and the default avatar is released only
        // after it is drawn.
        currentY += margin;
        currentY += 30;
        drawBackgroundImage(canvas);
        currentY += 25;
        drawTitle(canvas);
        currentY += 36;
        if (!isFree) {
            drawPrice(canvas);
            currentY += 30;
        }
        drawAvatar(canvas);
        drawDescription(canvas);
        currentY += 64;
        currentY += 25;
        drawFooter(canvas);
        currentY += 40;
        drawBorder(canvas);
        recycleDefaultAvatar();
    }

    /**
     * 绘制背景图片
     *
     * @param canvas 画布
     */
    private void drawBackgroundImage(Canvas canvas) {
        canvas.save();
        // The background is inset 33 from the left (margin plus padding) and is backgroundWidth
        // wide, which is shareWidth minus both paddings.
        canvas.translate(margin + padding, currentY);
        int bgResId = BaseResources.drawable.bg_publish_success_share_img;
        Drawable bgDrawable = context.getResources().getDrawable(bgResId);
        bgDrawable.setBounds(0, 0, backgroundWidth, backgroundHeight);
        bgDrawable.draw(canvas);
        canvas.restore();
    }


    /**
     * 绘制标题头部的logo等信息
     *
     * @param canvas 画布
     */
    private void drawTitle(Canvas canvas) {
        canvas.save();
        canvas.translate(0, currentY);
        // drawLogo receives both the translated canvas and currentY, and the height it returns
        // moves currentY down.
        int logoHeight = drawLogo(canvas, shareWidth, currentY);
        currentY += logoHeight;
        canvas.restore();
    }

    /**
     * 绘制底部信息
     *
     * @param canvas 画布
     */
    private void drawFooter(Canvas canvas) {
        canvas.save();
        // offset holds the footer origin. x centres a QR-sized square, for width 751 that is 375 -
        // 120 = 255, and y is the current top.
        offset[0] = shareWidth / 2 - headerHeight /2;
        offset[1] = currentY;
        canvas.translate(0, offset[1]);
        int imageBloakHeight = drawImageBlock(canvas, shareWidth);
        currentY += imageBloakHeight;
        canvas.restore();
    }

    /**
     * 画一个边框，用以加强展示效果
     *
     * @param canvas 画布
     */
    private void drawBorder(Canvas canvas) {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.parseColor("#333333"));
        // The 5-pixel stroke traces the area from the origin to shareWidth by currentY, the same
        // area getBitmap keeps.
        canvas.drawRect(0, 0, shareWidth, currentY, paint);
    }

    /**
     * 绘制介绍部分的内容
     *
     * @param canvas 画布
     */
    private void drawDescription(Canvas canvas) {
        // Text begins 20 pixels right of the avatar, at 54 + 80 + 20 = 154, and maxWidth is the
        // room left inside the padding. For width 751 that is 751 - 60 - 54 - 80 - 20 = 537.
        int maxWidth = shareWidth - padding * 2 - avatarPosition[0] - avatarSize - 20;
        String des = userName + "："+ goodsDesc;
        // Newlines are removed so that at most two lines get drawn.
        des = des.replaceAll("\\n", "");
        int desWidth = 0, height = 0;

        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(28);
        paint.setAntiAlias(true);
        desWidth = (int) paint.measureText(des);
        if(desWidth > maxWidth) {
            // The first line is the longest prefix narrower than maxWidth. The loop always reaches
            // break, because the whole string is already wider than maxWidth.
            int count = 0;
            for(int i = 1; i <= des.length(); i++) {
                // 前i个字符
                String str = des.substring(0, i);
                if(paint.measureText(str) >= maxWidth) {
                    count = i - 1;
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // 文字的高
                    height += (int)Math.ceil(fm.descent - fm.top);
                    canvas.drawText(des.substring(0, count), avatarPosition[0] + avatarSize + 20, currentY + height, paint);
                    break;
                }
            }
            String remainStr = des.substring(count, des.length());
            // The remainder becomes the second line. If it is too wide, it is cut at the longest
            // prefix whose form with "..." still fits.
            if(paint.measureText(remainStr) > maxWidth) {
                for(int i = 1; i <= remainStr.length(); i++) {
                    String str = remainStr.substring(0, i);
                    String lastStr = str + "...";
                    if(paint.measureText(lastStr) > maxWidth) {
                        remainStr = remainStr.substring(0, i - 1) + "...";
                        Paint.FontMetrics fm = paint.getFontMetrics();
                        // 文字的高
                        height += (int)Math.ceil(fm.descent - fm.top);
                        canvas.drawText(remainStr, avatarPosition[0] + avatarSize + 20, currentY + height, paint);
                        break;
                    }
                }
            } else {
                Paint.FontMetrics fm = paint.getFontMetrics();
                // 文字的高
                height += (int)Math.ceil(fm.descent - fm.top);
                canvas.drawText(remainStr, avatarPosition[0] + avatarSize + 20, currentY + height, paint);
            }

        } else {
            // A single line gets its baseline at currentY + 45, half the avatar height plus 5, so
            // it sits level with the avatar.
            Paint.FontMetrics fm = paint.getFontMetrics();
            // 文字的高
            height += (int)Math.ceil(fm.descent - fm.top);
            canvas.drawText(des, avatarPosition[0] + avatarSize + 20, currentY + avatarSize / 2 + 5, paint);
        }
        // The block is at least as tall as the avatar, 80 pixels, even for one short line.
        currentY += Math.max(height, avatarSize);
    }

    /**
     * 绘制头像部分
     *
     * @param canvas 画布
     */
    private void drawAvatar(Canvas canvas) {

        // 绘制默认头像
        Bitmap bitmap = Bitmap.createScaledBitmap(defaultAvatar, avatarSize, avatarSize, false);
        Bitmap tempBitmap = toSquareBitmap(bitmap);
        // The origin is stored so that setAvatarBitmap can later paint the real avatar at exactly
        // this spot, over the default drawn now.
        avatarPosition[0] = padding + 24;
        avatarPosition[1] = currentY;
        canvas.drawBitmap(tempBitmap, avatarPosition[0], avatarPosition[1], null);
        recycleBitmap(bitmap);
        recycleBitmap(tempBitmap);

    }

    /**
     * 绘制价格部分
     *
     * @param canvas 画布
     */
    private void drawPrice(Canvas canvas) {
        String _price = price;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(30);
        paint.setColor(Color.parseColor("#FF4520"));
        String s = "¥";
        // 绘制价格符号
        int sWidth = (int) paint.measureText(s);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // currentY moves down to the price row's baseline first. The 30-pixel "¥" sits at x 60,
        // with the 40-pixel price right after it.
        currentY += (int)Math.ceil(fm.descent - fm.top);
        canvas.drawText(s, padding + 30, currentY, paint);
        // 绘制价格
        _price = formatPrice(_price);
        paint.setTextSize(40);
        int priceWidth = (int) paint.measureText(_price);
        canvas.drawText(_price, padding + 30 + sWidth, currentY, paint);
        // 绘制原价
        if(!TextUtils.isEmpty(originalPrice) && !"0".equals(originalPrice)) {
            String _originalPrice = "¥"+originalPrice;
            _originalPrice = formatPrice(_originalPrice);
            paint.setTextSize(30);
            paint.setColor(Color.parseColor("#A9A9A9"));
            canvas.drawText(_originalPrice, padding+30+sWidth+priceWidth+20, currentY, paint);
            float originalPriceWidth = paint.measureText(_originalPrice);
            canvas.drawLine(padding+30+sWidth+priceWidth+20-5, currentY-Math.abs(fm.ascent)/2, padding+30+sWidth+priceWidth+20+originalPriceWidth+5, currentY-Math.abs(fm.ascent)/2, paint);
        }
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        // Returns null when the canvas bitmap is missing or recycled. Both dimensions are clamped
        // to the bitmap and stored back into the fields before cropping. The source is recycled
        // only when its width and height both differ from the crop.
        if(this.bitmap != null && !this.bitmap.isRecycled()) {
            if(shareWidth > this.bitmap.getWidth()) {
                shareWidth = this.bitmap.getWidth();
            }
            if(currentY > this.bitmap.getHeight()) {
                currentY = this.bitmap.getHeight();
            }
            bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, shareWidth, currentY);
            if(this.bitmap.getWidth() != shareWidth && this.bitmap.getHeight() != currentY) {
                recycleBitmap(this.bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public boolean saveToFile(String path) {
        boolean res = false;
        // The crop, which may be null, is passed to the inherited saveBitmap, and its result is
        // returned unchanged.
        Bitmap tempBitmap = getBitmap();
        res = saveBitmap(path, tempBitmap);
        return res;
    }

    @Override
    public void setAvatarBitmap(Bitmap bitmap) {
        // A null avatar leaves the default in place. Otherwise the bitmap is scaled to 80x80,
        // passed through toSquareBitmap and drawn at avatarPosition. Both intermediate bitmaps are
        // recycled, but the caller's bitmap is not.
        if(bitmap == null) {
            return;
        }
        Bitmap temp = Bitmap.createScaledBitmap(bitmap, avatarSize, avatarSize, false);
        Bitmap avatar = toSquareBitmap(temp);
        canvas.drawBitmap(avatar, avatarPosition[0], avatarPosition[1], null);
        recycleBitmap(temp);
        recycleBitmap(avatar);
    }

    /**
     * 格式化价格输出
     * 去掉小数点后末尾的0
     *
     * @param price 原始的价格
     * @return 格式化之后的价格
     */
    public String formatPrice(String price) {
        // Trailing zeros are stripped only when a dot appears after the first character. "12.50"
        // becomes "12.5", and "12.00" becomes "12." and then "12", while "1200" and ".50" stay as
        // they are. The lazy "0+?$" still removes every trailing zero because it is anchored to
        // the end.
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        if (price.indexOf(".") > 0) {
            //正则表达 去掉多余的0
            price = price.replaceAll("0+?$", "");
            //如最后一位是.则去掉
            price = price.replaceAll("[.]$", "");
        }
        return price;
    }


}
