/*
 * Base overlay view for the scanner screen. On each draw it asks a CameraFramingRect for the frame
 * rectangle and dims the full-width bands above and below it. It then draws either the result
 * bitmap at the frame's top-left or inset white corner marks and a white horizontal line through
 * the frame's middle. The provider must be set through setCameraManger before anything appears,
 * and a null rectangle from it skips the draw. Subclasses either reuse the protected paint and
 * resultBitmap, as QRCodeFinderView does, or hide them with their own, as QRViewFinderView does.
 */
package com.ralsavex.uilib.zxing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.zxing.camera.CameraFramingRect;
import com.ralsavex.util.impl.AppUtils;

import java.util.Collection;
import java.util.HashSet;

public class ViewfinderView extends View{

  protected static final int[] scannerAlpha = {0, 64, 128, 192, 255, 192, 128, 64};
  /**
   * Pixel sizes converted from dp: corner stroke width, corner inset from the frame edge, corner
   * arm length, and the gap at each end of the middle line.
   */
  private static final int BORDER_WIDTH = AppUtils.getDisplayHelper().dp2px(1.0F);
  private static final int cornerInset = AppUtils.getDisplayHelper().dp2px(15.0F);
  private static final int cornerLength = AppUtils.getDisplayHelper().dp2px(15.0F);
  private static final int laserMargin = AppUtils.getDisplayHelper().dp2px(37.0F);

  /**
   * Frame provider, set only by setCameraManger; while it is null, onDraw logs a warning and
   * returns.
   */
  private CameraFramingRect cameraManager;
  /**
   * Protected so subclasses draw with the same Paint; its color, alpha, stroke width and shader
   * persist between draws, so each drawing step sets what it needs first.
   */
  protected final Paint paint;
  /**
   * When non-null, onDraw shows this bitmap at the frame's top-left instead of the corners and
   * line; it is drawn at its own size, so a bitmap larger than the frame extends past it.
   */
  protected Bitmap resultBitmap;
  private final int maskColor;
  private final int resultColor;
  private final int frameColor;
  private final int laserColor;
  private final int possibleResultPointColor;
  private int resultPointIndex;
  private Collection<ResultPoint> possibleResultPoints;


  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(UiResources.ColorRes2.viewfinder_mask);
    resultColor = resources.getColor(UiResources.ColorRes2.result_view);
    frameColor = resources.getColor(UiResources.ColorRes2.viewfinder_frame);
    laserColor = resources.getColor(UiResources.ColorRes2.viewfinder_laser);
    possibleResultPointColor = resources.getColor(UiResources.ColorRes2.possible_result_points);
    resultPointIndex = 0;
    possibleResultPoints = new HashSet<ResultPoint>(5);
  }

  /**
   * Must be called before drawing can produce anything; every earlier onDraw returns without
   * drawing.
   */
  public void setCameraManger(CameraFramingRect cameraManager) {
    this.cameraManager = cameraManager;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (cameraManager == null) {
      // not ready yet, early draw before done configuring
      ZLog.warn("CameraManager is not null");
      return;
    }
    //画框的位置/大小
    Rect frame = cameraManager.getFramingRect();
    // The provider may not have a rectangle yet; that frame is skipped entirely.
    if (frame == null) {
      return;
    }

    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Darken the area above and below the framing rect
    paint.setColor(0xc8000000);
    // Only the bands above and below the frame are dimmed, so the strips to the left and right of
    // the frame stay undimmed, unlike in QRViewFinderView, which also covers those.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.bottom, width, height, paint);

    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(255);
      // The paint alpha is forced to 255 so the bitmap is not faded by the 0xc8 mask alpha left on
      // the paint.
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {
      paint.setColor(0x00000000);
      canvas.drawRect(frame.left, frame.top, frame.right, frame.bottom, paint);
      // Draw the four corners inside the framing rect
      paint.setColor(0xffffffff);
      // Each corner is an L whose outer corner sits cornerInset inside a frame corner, with
      // endpoints shifted by BORDER_WIDTH/2 to keep the stroke inside it. If dp2px doubles its
      // input, the top-left vertical arm is at x=left+31 and runs from top+31 to top+59; with a 1
      // px border the shift is 0 in integer division.
      paint.setStrokeWidth(BORDER_WIDTH);
      canvas.drawLine(
          frame.left + cornerInset + BORDER_WIDTH/2,
          frame.top + cornerInset + BORDER_WIDTH/2,
          frame.left + cornerInset + BORDER_WIDTH/2,
          frame.top + cornerInset + cornerLength - BORDER_WIDTH/2,
          paint);
      canvas.drawLine(
          frame.left + cornerInset + BORDER_WIDTH/2,
          frame.top + cornerInset + BORDER_WIDTH/2,
          frame.left + cornerInset + cornerLength - BORDER_WIDTH/2,
          frame.top + cornerInset + BORDER_WIDTH/2,
          paint);
      canvas.drawLine(
          frame.right - cornerInset - BORDER_WIDTH/2,
          frame.top + cornerInset + BORDER_WIDTH/2,
          frame.right - cornerInset - BORDER_WIDTH/2,
          frame.top + cornerLength + cornerInset + -BORDER_WIDTH/2,
          paint);
      canvas.drawLine(
          frame.right - cornerInset - BORDER_WIDTH/2,
          frame.top + cornerInset + BORDER_WIDTH/2,
          frame.right - cornerInset - cornerLength + BORDER_WIDTH/2,
          frame.top + cornerInset + BORDER_WIDTH/2,
          paint);
      canvas.drawLine(
          frame.left + cornerInset + BORDER_WIDTH/2,
          frame.bottom - cornerInset - BORDER_WIDTH/2,
          frame.left + cornerInset + BORDER_WIDTH/2,
          frame.bottom - cornerLength - cornerInset + BORDER_WIDTH/2,
          paint);
      canvas.drawLine(
          frame.left + cornerInset + BORDER_WIDTH/2,
          frame.bottom - cornerInset - BORDER_WIDTH/2,
          frame.left + cornerLength + cornerInset - BORDER_WIDTH/2,
          frame.bottom - cornerInset - BORDER_WIDTH/2,
          paint);
      canvas.drawLine(
          frame.right - cornerInset - BORDER_WIDTH/2,
          frame.bottom - cornerInset - BORDER_WIDTH/2,
          frame.right - cornerInset - cornerLength + BORDER_WIDTH/2,
          frame.bottom - cornerInset - BORDER_WIDTH/2,
          paint);
      canvas.drawLine(
          frame.right - cornerInset - BORDER_WIDTH/2,
          frame.bottom - cornerInset - BORDER_WIDTH/2,
          frame.right - cornerInset - BORDER_WIDTH/2,
          frame.bottom - cornerInset - cornerLength + BORDER_WIDTH/2,
          paint);

      // Horizontal line through the middle of the framing rect
      paint.setColor(0xffffffff);
      paint.setStrokeWidth(BORDER_WIDTH);
      // The row is frame.top plus half the frame height, less half the stroke, and the line stops
      // laserMargin inside each side; a 480 px frame at double density gives y=top+239 and x from
      // left+75 to right-75.
      canvas.drawLine(
          frame.left + laserMargin + BORDER_WIDTH/2,
          frame.top + (frame.bottom - frame.top) / 2 -BORDER_WIDTH/2,
          frame.right - laserMargin - BORDER_WIDTH/2,
          frame.top + (frame.bottom - frame.top) / 2 -BORDER_WIDTH/2,
          paint);
    }
  }
}
