/*
 * Draws a scanner overlay around the rectangle that a CameraFramingRect supplies on each draw.
 * Four non-overlapping semi-transparent bands cover everything outside it, and then either the
 * stored result bitmap is drawn over it or eight white strokes form corner marks inset inside it,
 * with a white line across its middle. Nothing is drawn until setCameraManger has supplied a
 * provider that returns a non-null rectangle. The class keeps its own paint, resultBitmap and
 * provider fields, which hide the same-named ones in ViewfinderView, and its onDraw replaces the
 * parent's without calling it.
 */
package com.ralsavex.uilib.zxing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.zxing.camera.CameraFramingRect;
import com.ralsavex.util.impl.AppUtils;

import java.util.Collection;
import java.util.HashSet;

/**
 * Viewfinder overlay: darkens the area outside the framing rectangle and draws
 * its corners and a line through the middle.
 */
public class QRViewFinderView extends ViewfinderView{

  protected static final int[] scannerAlpha = {0, 64, 128, 192, 255, 192, 128, 64};
  /**
   * Sizes in pixels, converted from dp by the display helper: stroke width, how far the corner
   * marks sit inside the frame, the length of each corner arm, and the gap left at each end of the
   * middle line.
   */
  private static final int BORDER_WIDTH = AppUtils.getDisplayHelper().dp2px(1.0F);
  private static final int cornerInset = AppUtils.getDisplayHelper().dp2px(15.0F);
  private static final int cornerLength = AppUtils.getDisplayHelper().dp2px(15.0F);
  private static final int laserMargin = AppUtils.getDisplayHelper().dp2px(37.0F);

  /**
   * Frame provider, set only through setCameraManger; while it is null onDraw draws nothing.
   */
  private CameraFramingRect cameraManager;
  /**
   * This class draws with its own Paint and reads only its own resultBitmap, so a value assigned
   * to ViewfinderView's resultBitmap is not shown here.
   */
  protected final Paint paint;
  protected Bitmap resultBitmap;
  private final int maskColor;
  private final int resultColor;
  private final int frameColor;
  private final int laserColor;
  private final int possibleResultPointColor;
  private int resultPointIndex;
  private Collection<ResultPoint> possibleResultPoints;


  // This constructor is used when the class is built from an XML resource.
  public QRViewFinderView(Context context, AttributeSet attrs) {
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

  @Override
  public void setCameraManger(CameraFramingRect cameraManager) {
    this.cameraManager = cameraManager;
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Leaves the whole view undrawn, masks included, until a provider is set, and logs a warning
    // on each such draw.
    if (cameraManager == null) {
      // not ready yet, early draw before done configuring
      ZLog.warn("CameraManager is not null");
      return;
    }
    //画框的位置/大小
    Rect frame = cameraManager.getFramingRect();
    // The provider may report no rectangle yet; that frame is skipped entirely.
    if (frame == null) {
      return;
    }

    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // Draw the exterior (i.e. outside the framing rect) darkened 画除框四边的阴影部分
    paint.setColor(0xc8000000);
    // The top and bottom bands span the full width, and the two side strips span only frame.top to
    // frame.bottom, so the four never overlap and every dimmed pixel gets the 0xc8 alpha once.
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.bottom, width, height, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
    canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);

    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(255);
      // setAlpha just before the draw keeps the bitmap fully opaque rather than faded by the mask
      // color's alpha.
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {
      paint.setColor(0x00000000);
      canvas.drawRect(frame.left, frame.top, frame.right, frame.bottom, paint);
      // Draw the four corners inside the framing rect
      paint.setColor(0xffffffff);
      // Each corner mark is an L whose outer corner sits cornerInset inside a frame corner, with
      // every endpoint moved by BORDER_WIDTH/2 to keep the stroke inside the arm's box. If dp2px
      // doubles its input, BORDER_WIDTH is 2 and inset and length are 30, so the top-left vertical
      // arm runs at x=left+31 from top+31 to top+59. With a 1 px border, BORDER_WIDTH/2 is 0 in
      // integer division and the offsets vanish.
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
      // Right-side arms mirror the left ones by subtracting from frame.right; the "+
      // -BORDER_WIDTH/2" term has the same value as the minus used in the other lines.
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
      // Bottom-right arms mirror the top-left ones in both axes, subtracting inset and length from
      // frame.right and frame.bottom.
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
      // The row is frame.top plus half the frame height, less half the stroke, and the ends stop
      // laserMargin inside each side. If dp2px doubles its input, a 480 px frame gives y=top+239
      // and x running from left+75 to right-75.
      canvas.drawLine(
          frame.left + laserMargin + BORDER_WIDTH/2,
          frame.top + (frame.bottom - frame.top) / 2 -BORDER_WIDTH/2,
          frame.right - laserMargin - BORDER_WIDTH/2,
          frame.top + (frame.bottom - frame.top) / 2 -BORDER_WIDTH/2,
          paint);
    }
  }

}
