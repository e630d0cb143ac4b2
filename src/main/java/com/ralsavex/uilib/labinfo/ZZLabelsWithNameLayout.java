/*
 * Fits a name text view and a row of label images, made from LabInfo entries, into the inner width
 * of one horizontal line. onMeasure passes that width to layoutNameView. layoutNameView compares
 * the name's measured width, and the labels' width estimated by measureLabelsWidth, with half the
 * row to choose how to split the space. layoutLabels shows, in order, only the label images that
 * fit beside the name and returns their total width. setNameViewWidth stores the resulting name
 * width in the name view's params.
 */
package com.ralsavex.uilib.labinfo;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.ralsavex.dao.LabInfo;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * Description : 商品标签布局
 */

public class ZZLabelsWithNameLayout extends ZZLinearLayout {
    public final String tag = "ZZLabelsWithNameLayout";
    private ZZTextView nameView;

    /**
     * Pixel gap counted after every label in both width sums.
     */
    private int labelsGap = getResources().getDimensionPixelSize(UiResources.DimenRes.labels_gap); // 标签间距

    // 名称的文字大小，颜色
    protected float textSize = 14f;
    protected int textColor = UiResources.ColorRes2.zzBlackColorForText;
    // 标签列表数据
    protected List<LabInfo> labInfos;

    /**
     * Reset by every layoutLabels call, to the list size or to 0.
     */
    private int labelCount;
    /**
     * Margin between the name and the labels, taken out of each split.
     */
    private int nameMargin = AppUtils.getDisplayHelper().dp2px(6F); // 名称和标签的间距
    private int displayWidth = AppUtils.getDisplayProvider().getDisplayWidth(); // 总的宽度

    public ZZLabelsWithNameLayout(Context context) {
        this(context, null);
    }

    public ZZLabelsWithNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundColor(AppUtils.getApplicationProvider().getColor(UiResources.ColorRes2.transparent));
    }

    // 根据余下的空间动态展示标签
    private int layoutLabels(int remainedWidth) {
        // With no labels, each image child ends hidden and the loop computes nothing more.
        boolean emptyListFlag = !LabInfoUtils.hasLabInfos(labInfos); // 标签列表数据为空的标记
        this.labelCount = emptyListFlag ? 0 : labInfos.size();
        int childCount = getChildCount();
        // 先直接隐藏所有标签，然后接着按照规则设置要显示的标签
        int labelIndex = 0;
        int labelTotalWidth = 0;
        int visibleWidth = 0; // 能显示出来的标签的总宽

        // Text children raise labelIndex, so i - labelIndex gives an image child's list position.
        // For example, with one text child first, children 1 and 2 map to labels 0 and 1.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ZZTextView) {
                labelIndex++;
            }

            if (child instanceof SimpleDraweeView) {
                // Hidden before any test, so unmatched images stay hidden.
                child.setVisibility(View.GONE);

                if (emptyListFlag) {
                    continue;
                }

                int index = i - labelIndex;
                if (index < 0 || index >= this.labelCount || labInfos.size() <= index) {
                    child.setVisibility(View.GONE);
                    continue;
                }

                LabInfo labInfo = labInfos.get(index);
                // The sum includes labels that did not fit; zero-height labels add 0. Integer
                // halving happens before dp2px. For example, widths 60 and 80 at 2 px per dp with
                // a 4 gap sum to 64, then 148. A limit of 100 shows only the first label, and once
                // the limit is passed later labels cannot fit.
                labelTotalWidth = labelTotalWidth + (labInfo.getHeight().intValue() <= 0 ? 0 : AppUtils.getDisplayHelper()
                        .dp2px(labInfo.getWidth().intValue() / 2) + labelsGap);

                if (remainedWidth >= labelTotalWidth) {
                    child.setVisibility(View.VISIBLE);
                    visibleWidth = labelTotalWidth;
                    continue;
                }

                child.setVisibility(View.GONE);
            }
        }

        // Width of the labels left visible, or 0 when none fit.
        return visibleWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The name's measured width is valid here only because super.onMeasure has just run.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutNameView(getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
    }

    /**
     * Measures a single "i" as the step for shrinking the name estimate.
     */
    private Paint paint = new Paint();

    private void layoutNameView(int displayWidth) {
        int labelsWidth = measureLabelsWidth(displayWidth); // 标签宽的总值
        // -2 is WRAP_CONTENT, the name width unless a case below replaces it.
        int nameViewWidth = -2;

        int nameViewRealWidth = nameView == null ? 0 : this.nameView.getMeasuredWidth();
        // When the name is under half the row, the labels take the rest less the margin. For
        // example, 300 - 100 - 12 = 188.
        if (nameViewRealWidth < displayWidth / 2) {
            int labelsDisplayWidth = displayWidth - nameViewRealWidth - nameMargin;
            layoutLabels(labelsDisplayWidth);
        } else if (labelsWidth < displayWidth / 2) {
            int tmpWidth = displayWidth - labelsWidth;
            if (nameViewRealWidth > tmpWidth - nameMargin) {
                nameViewWidth = tmpWidth - nameMargin;
            }
        } else {
            // When both are wide, the name estimate drops one "i" at a time while above a third of
            // the row, then trailing labels come off while the labels exceed two thirds.
            int singleWidth = (int) paint.measureText("i");
            int labInfosCount = AppUtils.getStringProvider().getSize(labInfos);
            while (labelsWidth + nameViewRealWidth > displayWidth) {
                if (nameViewRealWidth > displayWidth / 3) {
                    nameViewRealWidth = nameViewRealWidth - singleWidth;
                } else if (labelsWidth > displayWidth * 2 / 3 && labInfosCount > 0) {
                    labelsWidth = labelsWidth - AppUtils.getDisplayHelper()
                            .dp2px(labInfos.get(labInfosCount - 1).getWidth().intValue() / 2);
                    labInfosCount--;
                }
            }
            // The name receives the width left after the labels really shown and the margin.
            nameViewWidth = displayWidth - layoutLabels(displayWidth - nameViewRealWidth - nameMargin) - nameMargin;
        }

        setNameViewWidth(nameViewWidth);
    }

    private int measureLabelsWidth(int displayWidth) {
        if (!LabInfoUtils.hasLabInfos(labInfos)) {
            return 0;
        }

        int labelWidth = 0;
        for (int i = 0; i < labInfos.size(); i++) {
            LabInfo labInfo = labInfos.get(i);

            // Labels are added while the sum has not passed the limit, so the total can exceed it.
            // For example, limit 100 with widths 60, 60, 60 and a 4 gap returns 128.
            if (displayWidth >= labelWidth) {
                labelWidth = labelWidth + LabInfoManager.convertDimension(labInfo.getWidth()) + labelsGap;
                continue;
            }

            break;
        }

        return labelWidth;
    }

    private void setNameViewWidth(int nameviewWidth) {
        if (nameView == null) {
            return;
        }

        // Fresh params get the right margin; existing ones keep their margins and change size
        // only.
        LayoutParams nameviewParams = (LayoutParams) nameView.getLayoutParams();
        if (nameviewParams == null) {
            nameviewParams = new LayoutParams(nameviewWidth, LayoutParams.WRAP_CONTENT);
            nameviewParams.setMargins(0, 0, nameMargin, 0);
        } else {
            nameviewParams.width = nameviewWidth;
            nameviewParams.height = LayoutParams.WRAP_CONTENT;
        }

        nameView.setLayoutParams(nameviewParams);
    }
}
