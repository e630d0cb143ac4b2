/*
 * Contract for an overlay that holds a face rectangle, converts a Rect to a RectF, and takes line,
 * mask and border colors and two texts.
 */
package com.webank.facelight.ui.fragment;

import android.graphics.Rect;
import android.graphics.RectF;

public interface FaceOverlayView {
    RectF getFaceRect();

    void setFaceRect(RectF rect);

    RectF convertRect(Rect rect);

    void setLineColor(int color);

    void setMaskColor(int color);

    void setBorderColor(int color);

    void setPromptText(String text);

    void setTipText(String text);
}
