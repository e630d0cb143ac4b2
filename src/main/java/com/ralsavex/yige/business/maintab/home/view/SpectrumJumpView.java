/*
 * Draws three white rounded bars of random height side by side and redraws them about every 200
 * ms, so they look like a jumping spectrum. Each onDraw posts a delayed message to a handler, and
 * the handler calls postInvalidate, which leads to the next onDraw. The loop continues until the
 * view is detached, when pending messages are cleared and the handler is dropped. The bar width is
 * derived from the view width unless setLineWidth supplied one first.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.common.ui.util.DimenUtils;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * 频谱指示动画
 */
public class SpectrumJumpView extends View {

  private int mWidth, mHeight; // view宽高
  private Paint mPaint;
  private Random random;
  private int lineWidth; // 线段的大小
  private int lineGap; // 线段的间隔
  private RedrawHandler redrawHandler;

  public SpectrumJumpView(Context context) {
    this(context, null);
  }

  public SpectrumJumpView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SpectrumJumpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    mHeight = h;
    mWidth = w;
    if (lineWidth == 0) {
      // Splits the width into three bars and two gaps. For example, a 32 px width with a 2 px gap
      // gives (32 - 4) / 3 = 9 px bars. This only applies while no width is set, so an earlier
      // setLineWidth call wins.
      lineWidth = (mWidth - lineGap * 2) / 3;
    }
  }

  private void init() {
    mPaint = new Paint();
    mPaint.setColor(Color.WHITE);
    mPaint.setAntiAlias(true);
    mPaint.setStyle(Paint.Style.FILL);
    lineGap = DimenUtils.dp2px(getContext(), 1.0F);
    // The seed is fixed, so every instance produces the same sequence of bar heights.
    random = new Random(10L);
  }


  public void setLineWidth(int lineWidth) {
    this.lineWidth = lineWidth;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Each bar's top is random in [0, mHeight), so every bar is at least one pixel tall.
    // Random.nextInt throws when mHeight is zero, so the view needs a positive height before it
    // draws.
    RectF line1 = new RectF(0, random.nextInt(mHeight), lineWidth, mHeight);
    // Corners are rounded by 20 px on both axes.
    canvas.drawRoundRect(line1, 20, 20, mPaint);

    RectF line2 = new RectF(lineWidth + lineGap, random.nextInt(mHeight), lineWidth * 2 + lineGap,
        mHeight);
    canvas.drawRoundRect(line2, 20, 20, mPaint);

    RectF line3 = new RectF(lineWidth * 2 + lineGap * 2, random.nextInt(mHeight),
        lineWidth * 3 + lineGap * 2, mHeight);
    canvas.drawRoundRect(line3, 20, 20, mPaint);
    // Schedules the next frame. The handler only invalidates the view, and the actual drawing
    // happens in the next onDraw.
    getTHandler().sendEmptyMessageDelayed(0, 200);
  }

  private Handler getTHandler() {
    if (redrawHandler == null) {
      // The handler is created lazily, so a view attached again after onDetachedFromWindow gets a
      // fresh handler on its next draw.
      redrawHandler = new RedrawHandler(this);
    }
    return redrawHandler;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (redrawHandler != null) {
      redrawHandler.removeCallbacksAndMessages(null);
      redrawHandler = null;
    }
  }

  private static class RedrawHandler extends Handler {
    /**
     * A weak reference, so pending messages do not keep a detached view alive. The handler does
     * nothing once the view has been collected.
     */
    private WeakReference<SpectrumJumpView> viewRef;

    public RedrawHandler(SpectrumJumpView view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (viewRef.get() != null) {
        viewRef.get().postInvalidate();
      }
    }
  }

}
