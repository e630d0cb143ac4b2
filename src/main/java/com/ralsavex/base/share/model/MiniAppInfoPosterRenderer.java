/*
 * Builds a mini-program share poster from an inflated layout. The constructor fills the text views
 * from the given strings; the setters put a circular avatar, a product image and a QR code bitmap
 * into their image views. saveToFile measures and lays out the view at its natural size, renders
 * it to a bitmap and writes it as a PNG. Each setter keeps its own bitmap and recycles the one it
 * replaces. It uses the no-argument super constructor and replaces PosterRenderer's avatar,
 * product image, QR and save methods with view-based versions, so the base class's canvas, context
 * and icon positions stay unset.
 */
package com.ralsavex.base.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.ralsavex.base.BaseResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MiniAppInfoPosterRenderer extends PosterRenderer {
    private ZZRelativeLayout shareView;
    private ZZSimpleDraweeView userIconView;
    private ZZImageView goodsIconView;

    /**
     * 用来绘制二维码的控件的
     */
    private ZZSimpleDraweeView qrCodeView;

    private ZZLinearLayout offerValueLayout;
    private ZZTextView lookersText;
    private ZZTextView originalPriceText;
    private ZZTextView offerValueText;
    private ZZTextView nowPriceText;
    private ZZTextView productNameText;
    private Context context;
    private String productName;
    private String nowPriceDesc;
    private String reducePriceDesc;
    private String oriPriceDesc;
    private String onlookerDesc;

    /**
     * Bitmaps owned by this renderer. Each is recycled when its setter replaces it and again at
     * the end of saveToFile, so after a save the views may hold recycled bitmaps.
     */
    private Bitmap qrCodeBitmap;
    private Bitmap goodsBitmap;
    private Bitmap userIconBitmap;

    /**
     * Inflates and fills the layout at once, so context must be non-null. nowPriceDesc must also
     * be non-null, because String.replace on null throws NullPointerException.
     */
    public MiniAppInfoPosterRenderer(Context context, String productName, String nowPriceDesc, String reducePriceDesc, String oriPriceDesc, String onlookerDesc) {
        this.context = context;
        this.productName = productName;
        this.nowPriceDesc = nowPriceDesc;
        this.reducePriceDesc = reducePriceDesc;
        this.oriPriceDesc = oriPriceDesc;
        this.onlookerDesc = onlookerDesc;
        initViews();
    }

    private void initViews() {
        shareView = (ZZRelativeLayout) View.inflate(context, BaseResources.LayoutRes.red_bg_share_icon, null);
        //user head icon
        userIconView = shareView.findViewById(BaseResources.IdRes.sv_user_icon);
        //product image
        goodsIconView = shareView.findViewById(BaseResources.IdRes.sv_goods_icon);
        //2 dimens code
        qrCodeView = shareView.findViewById(BaseResources.IdRes.sv_miniapp_2code);

        //provided price value
        offerValueLayout = shareView.findViewById(BaseResources.IdRes.ll_offer_value);

        //many lookers
        lookersText = shareView.findViewById(BaseResources.IdRes.tv_many_lookers);

        //original price val
        originalPriceText = shareView.findViewById(BaseResources.IdRes.tv_original_price);

        //provided price reduce
        offerValueText = shareView.findViewById(BaseResources.IdRes.tv_offer_value);

        //now price
        nowPriceText = shareView.findViewById(BaseResources.IdRes.tv_now_price_desc);

        //product name
        productNameText = shareView.findViewById(BaseResources.IdRes.tv_product_name);

        lookersText.setText(onlookerDesc);

        // A null or empty reduction hides the whole offer row and leaves the original price unset,
        // so no struck-through price appears.
        if (TextUtils.isEmpty(reducePriceDesc)) {
            offerValueLayout.setVisibility(View.GONE);
        } else {
            offerValueLayout.setVisibility(View.VISIBLE);
            offerValueText.setText(reducePriceDesc);
            originalPriceText.setText(oriPriceDesc);
            //添加中划线
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Every occurrence of the two escaped characters is stripped from the current price before
        // display; the stored nowPriceDesc itself is unchanged.
        String temp = nowPriceDesc.replace("\uffe5", "");
        temp = temp.replace("\u00a5", "");
        nowPriceText.setText(temp);
        productNameText.setText(productName);
    }

    @Override
    public void setAvatarBitmap(Bitmap bitmap) {
        // The previous circle bitmap is recycled first because this setter may be called again.
        // The passed bitmap is not recycled and stays owned by the caller.
        recycleBitmap(userIconBitmap);
        userIconBitmap = toCircleBitmap(bitmap);
        userIconView.setImageBitmap(userIconBitmap);
    }

    /**
     * Clips the source into a circle whose diameter is its shorter side, anchored at the top-left,
     * and the result keeps the source's full size. For example, a 200x100 source gives drawRect
     * 100, so a circle of radius 50 is drawn in (0,0)-(100,100). SRC_IN then keeps the whole
     * source, scaled into that 100x100 square, only where the circle is, and the remaining 100
     * columns stay transparent.
     */
    private Bitmap toCircleBitmap(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int drawRect = bitmapWidth > bitmapHeight ? bitmapHeight : bitmapWidth;
        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 取短边为绘制区域，取一半为圆角半径
        RectF rectF = new RectF(0, 0, drawRect, drawRect);
        canvas.drawRoundRect(rectF, drawRect / 2, drawRect / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return result;
    }

    @Override
    public void setProductImage(Bitmap bitmap, int index) {
        //由于可能回调多次，因此在设置新的图片的时候将之前的图片回收掉
        recycleBitmap(goodsBitmap);
        // index is ignored and the caller's bitmap is not recycled here.
        int width = bitmap.getWidth();
        int heigth = bitmap.getHeight();
        //根据图片尺寸变换
        final float basicHeight = AppUtils.getDisplayHelper().dp2px(250);
        final float basicWith = AppUtils.getDisplayHelper().dp2px(309);
        //图片宽高都小于xml设置的宽高时，需要放大到对应大小
        if (width < basicWith && heigth < basicHeight) {
            float scale;
            float ratioWidth = (float) width / heigth;
            float ratioHeight = basicWith / basicHeight;
            if (ratioWidth > ratioHeight) {
                scale = basicWith / width;
            } else {
                scale = basicHeight / heigth;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            goodsBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, heigth, matrix, true);
        } else {
            goodsBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        goodsIconView.setImageBitmap(goodsBitmap);
    }

    //将分享视图绘制成bitmap并保存到指定路径
    @Override
    public boolean saveToFile(String path) {
        // UNSPECIFIED specs let the layout take its natural content size. Measure and layout are
        // needed because the inflated view is never attached to a window; without them it has zero
        // size and draws nothing.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shareView.layout(0, 0,
                shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        shareView.setDrawingCacheEnabled(true);
        shareView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        shareView.buildDrawingCache();
        Bitmap drawingCache = shareView.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            // A copy is taken so the drawing cache can be disabled and recycled below without
            // affecting the image being saved.
            bitmap = Bitmap.createBitmap(drawingCache);
        } else {
            // Fallback when no drawing cache is available: the view is drawn onto a fixed 375x667
            // dp bitmap.
            bitmap = Bitmap.createBitmap(AppUtils.getDisplayHelper().dp2px(375), AppUtils.getDisplayHelper().dp2px(667), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            shareView.draw(c);
        }
        shareView.setDrawingCacheEnabled(false);

        FileOutputStream fos = null;

        try {
            File f = new File(path);
            // createNewFile throws IOException when the parent directory does not exist, which
            // leads to the false return.
            if (!f.exists())
                f.createNewFile();

            fos = new FileOutputStream(f);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Runs on success and failure alike. Every held bitmap, the rendered copy and the
            // drawing cache are all recycled, so setAvatarBitmap, setProductImage and setQrImage
            // must be called again before another save.
            recycleBitmap(goodsBitmap);
            recycleBitmap(userIconBitmap);
            recycleBitmap(qrCodeBitmap);
            recycleBitmap(bitmap);
            recycleBitmap(drawingCache);
        }
        return true;
    }

    @Override
    public void setQrImage(Bitmap bitmap) {
        // Keeps an immutable ARGB_8888 copy so the caller may recycle its own bitmap; the previous
        // copy is recycled first.
        recycleBitmap(qrCodeBitmap);
        qrCodeBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        qrCodeView.setImageBitmap(qrCodeBitmap);
    }
}
