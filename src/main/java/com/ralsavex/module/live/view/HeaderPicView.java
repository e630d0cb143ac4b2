/*
 * Clips the drawee image to a circle centered in the view, with a radius of half the measured
 * width minus 6 dp, so nothing is drawn in a 6 dp margin at the sides.
 */
package com.ralsavex.module.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

/**
 * 主播头像
 */
public class HeaderPicView extends ZZSimpleDraweeView {

    private Path path;
    private int padding = AppUtils.getDisplayHelper().dp2px(6);
    public HeaderPicView(Context context) {
        super(context);
    }

    public HeaderPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is built once, from the size measured at the first draw, and is never rebuilt
        // after a later size change: a width of 60 dp gives a radius of 24 dp.
        if(path ==null){

            path = new Path();
            path.addCircle(getMeasuredWidth()/2, getMeasuredHeight()/2, getMeasuredWidth()/2-padding, Path.Direction.CCW);
        }
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
