/*
 * Adds a full-size border image, hidden at first, beneath the avatar and the corner badge of the
 * parent layout. initViews adds the border before the parent's views, so it is child 0 and is
 * drawn under them. On every size change, updateLayoutSizes scales the avatar to sizeRatio /
 * cellSize of the layout, rounded and matched in parity to the layout, and moves the badge in from
 * the corner by one eighth of the width.
 */
package com.ralsavex.uilib.labinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;

/**
 * Description : 带有头像标签和边框的布局
 */

public class ZZPhotoWithConnerAndBorderLayout extends ZZLabelWithPhotoLayout {
    /**
     * Has no initialiser, so the value assigned in initBorderView during the superclass
     * constructor is kept.
     */
    protected ZZSimpleDraweeView borderView; // 边框的View
    /**
     * Together with sizeRatio these give the avatar a 30/41 share; they are read only in
     * onSizeChanged, after construction has finished.
     */
    protected int cellSize = 41; // 边框的单位宽度
    protected int sizeRatio = 30; // 头像占边框的比例

    public ZZPhotoWithConnerAndBorderLayout(Context context) {
        super(context);
    }

    public ZZPhotoWithConnerAndBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZPhotoWithConnerAndBorderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs, int defStyle) {
        // The border is added first so that the avatar and badge, added later, are drawn above it.
        initBorderView(context, attrs, defStyle);
        super.initViews(context, attrs, defStyle);
    }

    private void initBorderView(Context context, AttributeSet attrs, int defStyle) {
        // 初始化边框
        borderView = new ZZSimpleDraweeView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(borderView, params);
        if(borderView.getHierarchy() == null) {
            GenericDraweeHierarchy borderViewHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            borderView.setHierarchy(borderViewHierarchy);
        }

        borderView.setVisibility(GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayoutSizes();
    }

    private void updateLayoutSizes() {
        int remain = getWidth() % 8;
        // One eighth of the width, rounded half up. For example, width 100 gives 12 with remainder
        // 4, so 13.
        int cornetMargin = getWidth() / 8 + (remain >= 4 ? 1 : 0);

        int widthRatio = getWidth() * sizeRatio;
        int heightRatio = getHeight() * sizeRatio;
        int halfCellSize = cellSize / 2;

        LayoutParams photoViewParams = (LayoutParams) photoView.getLayoutParams();
        // Rounds width * 30 / 41 to the nearest integer; a remainder above 20 rounds up. For
        // example, width 100 gives 3000 / 41 = 73 remainder 7, so 73.
        photoViewParams.width = widthRatio / cellSize  + (widthRatio % cellSize > halfCellSize ? 1 : 0);
        photoViewParams.height = heightRatio / cellSize  + (heightRatio % cellSize > halfCellSize ? 1 : 0);
        // The avatar's parity is made to match the layout's, so centring leaves equal margins. For
        // example, 73 inside 100 becomes 72, leaving 14 px on each side.
        if (getWidth() % 2 == 0) {
            if (photoViewParams.width % 2 != 0) {
                photoViewParams.width--;
            }
        } else {
            if (photoViewParams.width % 2 == 0) {
                photoViewParams.width--;
            }
        }

        if (getHeight() % 2 == 0) {
            if (photoViewParams.height % 2 != 0) {
                photoViewParams.height--;
            }
        } else {
            if (photoViewParams.height % 2 == 0) {
                photoViewParams.height--;
            }
        }

        // Insets the badge from the bottom-right corner by the computed margin.
        MarginLayoutParams connerViewParams = (MarginLayoutParams) connerView.getLayoutParams();
        connerViewParams.setMargins(0, 0, cornetMargin, cornetMargin);

        photoView.setLayoutParams(photoViewParams);
        connerView.setLayoutParams(connerViewParams);

        photoView.setVisibility(VISIBLE);
        // The avatar is made visible, and a layout request is posted so the new params apply on a
        // later pass rather than during this size change.
        post(new Runnable() {
            @Override
            public void run() {
                photoView.requestLayout();
            }
        });
    }
}
