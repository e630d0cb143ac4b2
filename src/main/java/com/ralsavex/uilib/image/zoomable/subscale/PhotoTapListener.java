/*
 * Callback for a tap that lands on the displayed image itself.
 */
package com.ralsavex.uilib.image.zoomable.subscale;

import android.view.View;

/**
 * 点击在图片上：x、y 为点击点在图片显示区域内的相对位置（0~1）。
 */
public interface PhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
