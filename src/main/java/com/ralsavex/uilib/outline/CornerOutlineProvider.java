/*
 * Clips a view to a rounded rectangle covering its whole current width and height, using one fixed
 * radius for all four corners.
 */
package com.ralsavex.uilib.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角轮廓：按视图大小裁出给定半径的圆角矩形。
 */
public class CornerOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public CornerOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
