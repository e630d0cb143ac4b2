/*
 * Callback for a tap that misses the image but hits the view.
 */
package com.ralsavex.uilib.image.zoomable.subscale;

import android.view.View;

/**
 * 点击在图片以外的区域：x、y 为视图内的坐标。
 */
public interface PhotoViewTapListener {
    void onViewTap(View view, float x, float y);
}
