/*
 * Draws its image as a centre-cropped circle inside a circular stroke border. Each image setter
 * turns the incoming picture into a Bitmap. setup() then builds a clamped BitmapShader, derives
 * the image and border radii from the view size and border width, and has updateShaderMatrix()
 * scale and centre the bitmap inside the inner rectangle. onDraw only paints two circles with the
 * prepared paints. Calls to setup() made before the constructor body has set mReady are recorded
 * in pendingSetup and replayed at the end of construction.
 */
package com.ralsavex.yige.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * <pre>
 * 圆形的ImageView 边框颜色可以设置
 * </pre>
 */
public class CircleImageView extends AppCompatImageView {

	/**需要处理的scaleType类型*/
	private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;

	/**转换为圆形的图片类型*/
	private static final Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;

	/**要绘制的区域*/
	private final RectF imageRect = new RectF();
	/**整个ImageView区域*/
	private final RectF viewRect = new RectF();

	/**存储图片内容*/
	private BitmapShader mBitmapShader;
	/**图片的宽高*/
	private int mBitmapWidth;
	private int mBitmapHeight;
	/**要绘制的图片*/
	private Bitmap mBitmap;

	/**根据ImageView的Bound，调整mBitmap*/
	private final Matrix mShaderMatrix = new Matrix();
	/**根据mShaderMatrix,绘制使用BitmapShader的mBitmap */
	private final Paint imagePaint  = new Paint();
	private final Paint mBorderPaint = new Paint();
	private int mBorderColor = Color.WHITE;
	private int borderWidth = 2;

	/**
	 * Outer stroke radius and inner image radius, both recomputed by setup() from the current size
	 * and border width.
	 */
	private float borderRadius;
	private float imageRadius;

	/**
	 * mReady is false until a constructor body runs; pendingSetup remembers a setup() request that
	 * arrived earlier.
	 */
	private boolean mReady;
	private boolean pendingSetup;

	public CircleImageView(Context context) {
		super(context);
		mReady = true;

		if (pendingSetup) {
			setup();
			pendingSetup = false;
		}
	}

	public CircleImageView(Context context,  AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(defaultScaleType);
		mReady = true;
		if (pendingSetup) {
			setup();
			pendingSetup = false;
		}
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public ScaleType getScaleType() {
		// Always reports CENTER_CROP, whatever the superclass holds, because updateShaderMatrix()
		// only implements that mode.
		return defaultScaleType;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// 只支持CENTER_CROP，其他类型忽略
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}

		// The centre uses integer division, so a width of 101 gives a centre x of 50.
		canvas.drawCircle(getWidth()/2, getHeight()/2, imageRadius, imagePaint);
		// The border is drawn after the image so the stroke covers the image's edge.
		canvas.drawCircle(getWidth()/2, getHeight()/2, borderRadius, mBorderPaint);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Both radii and the shader offset depend on the view size, so they are rebuilt on every
		// resize.
		setup();
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public void setBorderColor(int borderColor) {
		if (borderColor == this.mBorderColor) {
			return;
		}

		this.mBorderColor = borderColor;
		// Only the paint colour changes, so a redraw is enough and no geometry is rebuilt.
		mBorderPaint.setColor(mBorderColor);
		invalidate();
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}

		this.borderWidth = borderWidth;
		// Width affects both radii and the shader translation, so everything is recomputed.
		setup();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mBitmap = bm;
		setup();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		mBitmap = createBitmapFromDrawable(drawable);
		setup();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Only a resource id is given, so the bitmap is taken from the drawable the superclass
		// just loaded.
		mBitmap = createBitmapFromDrawable(getDrawable());
		setup();
	}



	private Bitmap createBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}

		// The drawable's own bitmap is used directly rather than rendered again.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		try {
			Bitmap bitmap;

			if (drawable instanceof ColorDrawable) {
				// One pixel is enough for a solid colour; the shader scale stretches it across the
				// circle.
				bitmap = Bitmap.createBitmap(1, 1, defaultBitmapConfig);
			} else {
				// Drawables with no intrinsic size report -1, and createBitmap rejects
				// non-positive sizes, so each side is at least 1.
				bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), defaultBitmapConfig);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**初始化变量*/
	private void setup() {
		// If the superclass constructor reaches here, field initializers such as the paints have
		// not run yet, so setup() only records the request.
		if (!mReady) {
			pendingSetup = true;
			return;
		}

		if (null == mBitmap) {
			return;
		}

		//BitmapShader专用于绘制的Bitmap,会将bitmap部分/全部绘制在canvas
		mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		imagePaint.setAntiAlias(true);
		imagePaint.setShader(mBitmapShader);

		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(borderWidth);

		mBitmapHeight = mBitmap.getHeight();
		mBitmapWidth = mBitmap.getWidth();

		viewRect.set(0, 0, getWidth(), getHeight());
		// A stroke is centred on its path, so half the border width is taken off each half-size.
		// For example, a 100x80 view with width 2 gives min(39, 49) = 39, and the stroke's outer
		// edge lands at 40.
		borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

		// The image rectangle is inset by the full border width. For 100x80 it is 2,2 to 98,78
		// (96x76), so imageRadius is 38 and meets the stroke's inner edge.
		imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
		imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

		updateShaderMatrix();
		invalidate();
	}

	private void updateShaderMatrix() {
		final float scale;
		float dx = 0;
		float dy = 0;

		mShaderMatrix.set(null);

		// Compares aspect ratios by cross-multiplying. A 200x100 bitmap in a 96x76 rectangle gives
		// 15200 > 9600, so it is scaled to the height (0.76), becomes 152 wide, and dx = (96 -
		// 152) / 2 = -28 crops both sides equally.
		if (mBitmapWidth * imageRect.height() > imageRect.width() * mBitmapHeight) {
			scale = imageRect.height() / (float) mBitmapHeight;
			dx = (imageRect.width() - mBitmapWidth * scale) * 0.5f;
		} else {
			scale = imageRect.width() / (float) mBitmapWidth;
			dy = (imageRect.height() - mBitmapHeight * scale) * 0.5f;
		}

		// The offset gets 0.5 added and is truncated to an int, then shifted by borderWidth
		// because imageRect starts at that inset, not at 0.
		int translateX = (int) (dx + 0.5f) + borderWidth;
		int translateY = (int) (dy + 0.5f) + borderWidth;
		mShaderMatrix.setScale(scale, scale);
		mShaderMatrix.postTranslate(translateX, translateY);
		mBitmapShader.setLocalMatrix(mShaderMatrix);
	}
}
