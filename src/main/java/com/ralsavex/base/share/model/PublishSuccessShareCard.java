/*
 * Renders a share-card poster onto a bitmap during construction. buildLayout sizes the card from
 * the layout mode and allocates a fixed 1370 px tall canvas, then drawCard stacks the sections
 * from top to bottom. The offsetY field is a shared vertical cursor: each section draws at it and
 * advances it, and its final value becomes the card height. circleTop records the reserved avatar
 * slot so that setAvatarBitmap can paint into it later, and getBitmap crops the canvas to offsetY.
 */
package com.ralsavex.base.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.ralsavex.base.BaseResources;
import com.ralsavex.util.impl.AppUtils;

/**
 * iconSize, headerHeight, bitmap, canvas, textColor and offset are inherited fields that this
 * class fills in or reads.
 */
public class PublishSuccessShareCard extends PosterRenderer {
    
    private int textSize = 32;

    /**
     * Mode 1 gives a single large tile, and modes 2 to 4 give a two-by-two tile grid; the
     * constructor overwrites this default.
     */
    private int layoutMode = 4;
    /**
     * Top y of the avatar slot, set by reserveCircleSpace and read by setAvatarBitmap.
     */
    private float circleTop = 0;
    private int circleSize = 148;

    private int cardWidth = 757;
    /**
     * Running y cursor; after drawCard it equals the used card height.
     */
    private int offsetY = 0;
    
    private int padding = 94;
    private int bgHeight = 0, bgWidth = 0;
    private String name;
    /**
     * Used both as the gap between grid tiles and as the first step of offsetY.
     */
    private int marginTop = 3;
    private String label, count;


    public PublishSuccessShareCard(Context context,int mode ,String userName, String headUrl, String label, String backNum) {
        super(context, mode);
        this.label = label;
        this.context = context;
        this.layoutMode = mode;
        this.count = backNum;
        // buildLayout must run first because it creates the canvas and computes cardWidth and
        // name, which drawCard uses.
        buildLayout(userName, headUrl);
        drawCard();
    }

    private void buildLayout(String userName, String headerUrl) {

        int height = 0;
        switch (layoutMode) {
            case 1:
                iconSize = 564;
                // 94 * 2 + 564 gives a card 752 px wide with 564 px of tile height.
                cardWidth = padding * 2 + iconSize;
                height += iconSize;
                break;
            case 2:
                iconSize = 280;
                // Example: 94 * 2 + 3 + 280 * 2 = 751 px wide and 563 px tall. Any mode other than
                // 1 to 4 keeps cardWidth at 757 and the inherited iconSize.
                cardWidth = padding * 2 + marginTop + iconSize * 2;
                height += iconSize * 2 + marginTop;
                break;
            case 3:
            case 4:
                iconSize = 280;
                cardWidth = padding * 2 + marginTop + iconSize * 2;
                height += iconSize * 2 + marginTop;
                break;
        }
        headerHeight = 240;
        // A 240 px header plus 52 px are added, so mode 2 gets bgHeight = 563 + 292 = 855.
        height += headerHeight + 52;
        bgHeight = height;
        // The background is shifted right by marginTop + 30 = 33 px, so subtracting 66 leaves an
        // equal 33 px gap on each side.
        bgWidth = cardWidth - 66;
        name = "Hi~我是"+userName;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // The measured width is rounded, and the limit keeps 15 px clear on each side of the
        // centered name.
        if ((int) (paint.measureText(name) + 0.5f) > cardWidth - 15 * 2) {
            name = ellipsize(paint, name, cardWidth - 15 * 2);
        }
        textColor = AppUtils.getApplicationProvider().getColor(BaseResources.color.colorTextFirst);
        // The height is a fixed upper bound whatever the mode; getBitmap later cuts it to the used
        // height.
        bitmap = Bitmap.createBitmap(cardWidth, 1370, Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmap);
        drawBackground(canvas, context, cardWidth, 1370);
    }


    private void drawCard() {
        // Trace: offsetY goes 0, 3, 38; the background starts at 38 + 74 = 112, the avatar
        // occupies 38 to 186, and the name block starts at 216.
        offsetY += marginTop;
        offsetY += 35;
        drawShareImageBackground(canvas);
        reserveCircleSpace(canvas);
        offsetY += 30;
        drawCenteredText(canvas, name, textSize);
        drawSlogan(canvas);
        offsetY += 30;
        drawTopSection(canvas);
        offsetY += 94;
        drawQrSection(canvas);
        offsetY += 30;
        drawBorder(canvas);
    }

    private void drawShareImageBackground(Canvas canvas) {
        canvas.save();
        // 背景从头像圆的中线高度开始绘制
        canvas.translate(marginTop + 30, (offsetY + circleSize / 2));
        Drawable background = context.getResources().getDrawable(BaseResources.drawable.bg_publish_success_share_img);
        background.setBounds(0, 0, bgWidth, bgHeight);
        background.draw(canvas);
        canvas.restore();
    }

    /**
     * Scans prefixes until a prefix plus "..." is wider than maxWidth, then keeps one character
     * fewer; if the 10-character prefix is the first to overflow, 9 characters are kept.
     */
    private String ellipsize(Paint paint, String text, int maxWidth) {

        int ellipsizeIndex = 0;

        for (int i = 0; i < text.length(); ) {
            String fragment = text.substring(0, i) + "...";
            if (paint.measureText(fragment) > maxWidth) {
                ellipsizeIndex = i - 1;
                break;
            }
            i += 1;
        }

        return text.substring(0, ellipsizeIndex) + "...";
    }

    private void drawTopSection(Canvas canvas) {
        canvas.save();
        canvas.translate(0, offsetY);
        // drawLogo returns the height it used, and that height is added to the cursor.
        offsetY += drawLogo(canvas, cardWidth, offsetY);
        canvas.restore();
    }

    private void drawQrSection(Canvas canvas) {
        canvas.save();
        // Horizontally centers a block as wide as headerHeight; for a 751 px card, 375 - 120 gives
        // 255.
        offset[0] = cardWidth / 2 - headerHeight / 2;
        offset[1] = offsetY;
        canvas.translate(0, offsetY);
        offsetY += drawImageBlock(canvas, cardWidth);
        canvas.restore();
    }


    private void drawBorder(Canvas canvas) {
        Paint borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(10f);
        borderPaint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.color.colorTextFirst));
        // The rectangle spans the full used height, so it frames exactly what getBitmap keeps; the
        // 10 px stroke is centered on the edges, so half of it falls outside the bitmap.
        canvas.drawRect(0, 0, cardWidth, offsetY, borderPaint);
    }

    private void drawSlogan(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The cursor moves down by the line height and then serves as the text baseline.
        offsetY += (int) Math.ceil(fontMetrics.descent - fontMetrics.top);

        float words1Width = paint.measureText("我在转转");
        float tagWidth = paint.measureText(label);
        // When count is blank or "0", a different closing phrase is used, and both the count and
        // its trailing word become empty strings of zero width.
        float words2Width = paint.measureText((AppUtils.getCommonHelper().isEmpty(this.count,true) || "0".equals(this.count))?"天了，快来一起转~":"天发布了");
        float countWidth = paint.measureText((AppUtils.getCommonHelper().isEmpty(this.count,true) || "0".equals(this.count))?"":this.count);
        float words3Width = paint.measureText((AppUtils.getCommonHelper().isEmpty(this.count,true) || "0".equals(this.count))?"":"件宝贝");
        // Centers the combined width of all five pieces; each piece is then drawn right after the
        // previous one, and the label and count are drawn in the main color.
        float startX = cardWidth / 2 - (words1Width + tagWidth + words2Width + countWidth + words3Width) / 2f;
        paint.setColor(textColor);
        canvas.drawText("我在转转", startX, offsetY, paint);
        paint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.color.colorMain));
        startX += words1Width;
        canvas.drawText(label, startX, offsetY, paint);
        paint.setColor(textColor);
        startX += tagWidth;
        canvas.drawText((AppUtils.getCommonHelper().isEmpty(this.count,true) || "0".equals(this.count))?"天了，快来一起转~":"天发布了", startX, offsetY, paint);
        paint.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.color.colorMain));
        startX += words2Width;
        canvas.drawText((AppUtils.getCommonHelper().isEmpty(this.count,true) || "0".equals(this.count))?"":this.count, startX, offsetY, paint);
        paint.setColor(textColor);
        startX += countWidth;
        canvas.drawText((AppUtils.getCommonHelper().isEmpty(this.count,true) || "0".equals(this.count))?"":"件宝贝", startX, offsetY, paint);
    }

    private void drawCenteredText(Canvas canvas, String text, float size) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        paint.setColor(textColor);
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        offsetY += (int) Math.ceil(fontMetrics.descent - fontMetrics.top);
        canvas.drawText(text, cardWidth / 2 - textWidth / 2, offsetY, paint);
    }

    private void reserveCircleSpace(Canvas canvas) {
        circleTop = offsetY;
        offsetY += circleSize;
    }

    @Override
    public void setAvatarBitmap(Bitmap avatarBitmap) {

        // A null avatar leaves the slot showing only the background.
        if (avatarBitmap == null) return;

        int size = circleSize;
        int width = avatarBitmap.getWidth();
        int height = avatarBitmap.getHeight();

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(avatarBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setAntiAlias(true);
        paint.setShader(shader);

        // Scaling by the shorter side makes the image cover the circle; a 300x200 image scales by
        // 148/200 = 0.74 to 222x148.
        float scale = size * 1.0f / Math.min(width, height);
        float r = size * 1.0f / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Moves the scaled image's top-left corner to the slot's corner; integer division gives
        // 301 for a 751 px card, while the circle centre is at 375.5.
        matrix.postTranslate((cardWidth - circleSize) / 2, circleTop);
        shader.setLocalMatrix(matrix);
        canvas.drawCircle(cardWidth * 1.0f / 2, circleTop + r, r, paint);
    }

    public Bitmap getBitmap() {
        // Crops to the height actually used. Once cropped, later calls return the same bitmap.
        Bitmap bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, cardWidth, offsetY);
        // The old bitmap is recycled only when a new one was created, so the bitmap returned is
        // never one that has just been recycled.
        if (bitmap != this.bitmap) {
            recycleBitmap(this.bitmap);
            this.bitmap = bitmap;
        }
        return this.bitmap;
    }

    @Override
    public boolean saveToFile(String dest) {
        // The file is written through getBitmap, so it holds the cropped card.
        return saveBitmap(dest, getBitmap());
    }
}
