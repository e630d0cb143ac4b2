/*
 * Shows a horizontal row of label images from a LabInfo list, trimmed to a width limit. Callers
 * set the list with setLabInfos, may set a limit with setMaxWidth, then call show. show applies
 * gravity from rightAligned, reuses or creates one image child per label that fits maxWidth, hides
 * the remaining children and posts a refresh. Every layout pass then runs updateVisibility, which
 * checks measured child widths against the inner width and the space the parent leaves. It hides
 * children that overflow and posts another layout when the shown count differs from visibleCount.
 */
package com.ralsavex.uilib.labinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.ralsavex.dao.LabInfo;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * Description : 商品标签布局
 */

public class ZZLabelsNormalLayout extends ZZLinearLayout {
    private final String tag = "ZZLabelsNormalLayout";

    /* 标签间距 */
    private int labelsGap = getResources().getDimensionPixelSize(UiResources.DimenRes.labels_gap);

    /* 标签列表数据 */
    protected List<LabInfo> labInfos;

    /**
     * Running width of children kept visible, written by updateVisibility.
     */
    private int usedWidth;
    /**
     * Limit used by layoutLabelViews; it starts at the display width and setMaxWidth clamps it.
     */
    private int maxWidth;
    private int defaultMaxWidth = AppUtils.getDisplayProvider().getDisplayWidth(); // 总的宽度
    /**
     * Number of labels that fit maxWidth in the last layoutLabelViews; updateVisibility keeps only
     * children below this index.
     */
    private int visibleCount;

    /**
     * Last positive label height seen in layoutLabelViews.
     */
    private int labelHeight = 0;
    private int labelCount;
    /**
     * When true, each label's gap sits on its left and show aligns the row to END.
     */
    protected boolean rightAligned;

    public ZZLabelsNormalLayout(Context context) {
        this(context, null);
    }

    public ZZLabelsNormalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxWidth = defaultMaxWidth;
        super.setOrientation(ZZLinearLayout.HORIZONTAL);
        // setGravity is overridden below to do nothing, so this call has no effect; show sets
        // gravity through super.
        setGravity(Gravity.CENTER_VERTICAL);
        super.setBackgroundColor(AppUtils.getApplicationProvider().getColor(UiResources.ColorRes2.transparent));
        // Lets onDraw run; a ViewGroup skips drawing by default.
        setWillNotDraw(false);

        // Posted by show and removed in onDetachedFromWindow.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                requestLayout();
                invalidate();
            }
        };
    }

    private void layoutLabelViews() {
        int childCount = getChildCount();
        int widthTemp = 0;
        visibleCount = 0;

        // The gap is added before the test, and a label is kept only while the sum stays strictly
        // below maxWidth. For example, limit 200 with widths 90 and 90 and a 10 gap keeps the
        // first label (100) and stops at the second (200).
        for (int index = 0; index < labelCount; index++) {
            LabInfo labInfo = labInfos.get(index);
            int height = LabInfoManager.convertDimension(labInfo.getHeight());
            int width = LabInfoManager.convertDimension(labInfo.getWidth());

            if (height > 0) {
                labelHeight = height;
            }

            widthTemp += width + labelsGap;
            if (maxWidth <= widthTemp) {
                break;
            }

            visibleCount++;

            // Children are reused by list index; a new one is appended when the list outgrows
            // them.
            if (index >= childCount) {
                ZZSimpleDraweeView siv = createLabelView(width, height, labInfo.getLabelUrl());
                addView(siv);
                continue;
            }

            // Assumes every existing child is a SimpleDraweeView.
            SimpleDraweeView siv = (SimpleDraweeView) getChildAt(index);
            LayoutParams layoutParams = (LayoutParams) siv.getLayoutParams();
            if (!rightAligned) {
                layoutParams.setMargins(0, 0, labelsGap, 0);
            } else {
                layoutParams.setMargins(labelsGap, 0, 0, 0);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            siv.setLayoutParams(layoutParams);
            LabInfoImageLoader.loadLabImage(siv, labInfo.getLabelUrl());

            siv.setVisibility(VISIBLE);
        }

        // Children past the fitting labels, such as leftovers from a longer list, are hidden.
        if (visibleCount < childCount) {
            for (int index = visibleCount; index < childCount; index++) {
                View child = getChildAt(index);
                if (child != null) {
                    child.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Builds a label view with the same gap side as reused views and FIT_CENTER scaling, then
     * starts its image load.
     */
    private ZZSimpleDraweeView createLabelView(int width, int height, String url) {
        ZZSimpleDraweeView siv = new ZZSimpleDraweeView(getContext());
        LayoutParams layoutParams = new LayoutParams(width, height);
        if (!rightAligned) {
            layoutParams.setMargins(0, 0, labelsGap, 0);
        } else {
            layoutParams.setMargins(labelsGap, 0, 0, 0);
        }
        siv.setLayoutParams(layoutParams);
        GenericDraweeHierarchy hierarchy;
        if(siv.getHierarchy() != null) {
            hierarchy = siv.getHierarchy();
        }else {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .build();
            siv.setHierarchy(hierarchy);
        }
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        LabInfoImageLoader.loadLabImage(siv, url);

        return siv;
    }

    /**
     * Only children that are VISIBLE are checked, so one hidden here stays hidden until show runs
     * again. The check uses <= and measured widths. For example, total 150 with widths of 60 and a
     * 5 gap keeps 65 and 130, and hides the third child at 195.
     */
    private void updateVisibility(int total) {
        usedWidth = 0;
        total = Math.min(total, getAvailableMaxWidth());
        int widthTemp = 0;
        int childCount = getChildCount();
        int visibleIndex = 0;

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == VISIBLE) {
                widthTemp += child.getMeasuredWidth() + labelsGap;

                if (widthTemp <= total && visibleCount > index) {
                    usedWidth = widthTemp;
                    child.setVisibility(VISIBLE);
                    visibleIndex++;
                } else {
                    child.setVisibility(GONE);
                    // A mismatch between the shown count and visibleCount posts a fresh layout so
                    // that measurement reflects the hidden children.
                    if (visibleCount != visibleIndex) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                requestLayout();
                                invalidate();
                            }
                        });
                    }
                }
            } else if (visibleCount != visibleIndex) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                        invalidate();
                    }
                });
            }
        }
    }

    /**
     * With no parent, MAX_VALUE leaves the min above unchanged.
     */
    public int getAvailableMaxWidth() {
        if (getParent() == null) {
            return Integer.MAX_VALUE;
        }

        int totalMargin = ((ViewGroup) getParent()).getPaddingLeft() + ((ViewGroup) getParent()).getPaddingRight();
        // In a horizontal LinearLayout parent, the space is the parent's width less its padding
        // and less each visible sibling's width and margins. For example, 400 - (16 + 16) - (200 +
        // 8) = 160. Any other parent returns its full measured width.
        if (getParent() instanceof LinearLayout
                && (((LinearLayout) getParent()).getOrientation() == LinearLayout.HORIZONTAL)) {
            int width = 0;
            for (int index = 0; index < ((ViewGroup) getParent()).getChildCount(); index++) {
                if (((ViewGroup) getParent()).getChildAt(index) == this) {
                    continue;
                }

                final View child = ((ViewGroup) getParent()).getChildAt(index);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                int margin = layoutParams.leftMargin + layoutParams.rightMargin;
                if (child.getVisibility() != GONE) {
                    width += child.getMeasuredWidth() + margin;
                }
            }
            return ((ViewGroup) getParent()).getMeasuredWidth() - totalMargin - width;
        } else {
            return ((ViewGroup) getParent()).getMeasuredWidth();
        }
    }

    private Runnable refreshTask;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending refresh so no layout is requested after detaching.
        removeCallbacks(refreshTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses this view's own inner width as the total, which updateVisibility further caps.
        updateVisibility(right - left - getPaddingLeft() - getPaddingRight());
    }

    @Override
    public void setGravity(int gravity) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Gravity is set, labels are laid out, then a refresh is posted so the new children are
     * measured.
     */
    public void show() {
        if (rightAligned) {
            super.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            super.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        layoutLabelViews();

        post(refreshTask);
    }

    /**
     * Only stores the list and its size; nothing changes on screen until show runs.
     */
    public void setLabInfos(List<LabInfo> infos) {
        labInfos = infos;
        labelCount = AppUtils.getStringProvider().getSize(labInfos);
    }

    public void setMaxWidth(int maxWidth) {
        // A negative limit, or one beyond the display width, falls back to the display width. For
        // example, -1 gives the display width. The limit applies on the next show.
        if (maxWidth < 0 || maxWidth > this.defaultMaxWidth) {
            this.maxWidth = this.defaultMaxWidth;
        } else {
            this.maxWidth = maxWidth;
        }
    }
}
