/*
 * Lays out a name text view and a row of label images, built from a list of LabInfo entries, on
 * one horizontal line that shares the row's inner width. Each measure pass gives the padded width
 * to layoutNameView. That method estimates the labels' total width with measureLabelsWidth and
 * picks one of three cases by comparing the name's measured width, and then the labels' width,
 * with half the row. layoutLabels then shows, in child order, only the label images that fit in
 * what the name leaves. setNameViewWidth writes the chosen name width into the name view's params.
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

public class HunterLabelsWithNameLayout extends ZZLinearLayout {
    public final String tag = "ZZLabelsWithNameLayout";
    private ZZTextView nameView;

    /**
     * Pixel gap added after every label when label widths are summed, both here and in
     * measureLabelsWidth.
     */
    private int labelsGap = getResources().getDimensionPixelSize(UiResources.DimenRes.labels_gap); // 标签间距

    // 名称的文字大小，颜色
    protected float textSize = 16f;
    protected int textColor = UiResources.ColorRes2.black;
    // 标签列表数据
    protected List<LabInfo> labInfos;

    /**
     * Rewritten on each layoutLabels call, to the list size or to 0 when there are no labels.
     */
    private int labelCount;
    /**
     * Pixel margin kept between the name and the labels; it is subtracted in every width split
     * below.
     */
    private int nameMargin = AppUtils.getDisplayHelper().dp2px(6F); // 名称和标签的间距
    private int displayWidth = AppUtils.getDisplayProvider().getDisplayWidth(); // 总的宽度

    public HunterLabelsWithNameLayout(Context context) {
        this(context, null);
    }

    public HunterLabelsWithNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundColor(AppUtils.getApplicationProvider().getColor(UiResources.ColorRes2.transparent));
    }

    // 根据余下的空间动态展示标签
    private int layoutLabels(int remainedWidth) {
        // When hasLabInfos reports no labels, every image child is hidden and nothing else is
        // computed.
        boolean emptyListFlag = !LabInfoUtils.hasLabInfos(labInfos); // 标签列表数据为空的标记
        this.labelCount = emptyListFlag ? 0 : labInfos.size();
        int childCount = getChildCount();
        // 先直接隐藏所有标签，然后接着按照规则设置要显示的标签
        int labelIndex = 0;
        int labelTotalWidth = 0;
        int visibleWidth = 0; // 能显示出来的标签的总宽

        // labelIndex counts the ZZTextView children seen so far, so i - labelIndex maps an image
        // child to its list position. For example, children [text, image, image] map to indices 0
        // and 1 at i = 1 and 2.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ZZTextView) {
                labelIndex++;
            }

            if (child instanceof SimpleDraweeView) {
                // Each image child is first hidden, so images beyond the current list stay hidden.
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
                // Running sum of every label met so far, hidden ones included; labels with height
                // <= 0 add nothing. Width / 2 is integer division before dp2px. For example,
                // widths 60 and 80 at 2 px per dp with a 4 px gap give 64, then 148. With 100 px
                // remaining, the first label shows and the second is hidden. Because the sum
                // includes the missed label, later labels fail as well.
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

        // Width of the prefix of labels actually shown, or 0 when none fit.
        return visibleWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so getMeasuredWidth below holds this pass's value.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutNameView(getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
    }

    /**
     * Used only to measure one "i", which is the step by which the name estimate shrinks.
     */
    private Paint paint = new Paint();

    private void layoutNameView(int displayWidth) {
        int labelsWidth = measureLabelsWidth(displayWidth); // 标签宽的总值
        // -2 equals WRAP_CONTENT; it is kept unless a case below narrows the name.
        int nameViewWidth = -2;

        int nameViewRealWidth = nameView == null ? 0 : this.nameView.getMeasuredWidth();
        // Case 1, name under half the row: the labels get the rest less nameMargin. For example,
        // 300 wide with a 100 name and a 12 margin leaves 188 for the labels.
        if (nameViewRealWidth < displayWidth / 2) {
            int labelsDisplayWidth = displayWidth - nameViewRealWidth - nameMargin;
            layoutLabels(labelsDisplayWidth);
        } else if (labelsWidth < displayWidth / 2) {
            int tmpWidth = displayWidth - labelsWidth;
            if (nameViewRealWidth > tmpWidth - nameMargin) {
                nameViewWidth = tmpWidth - nameMargin;
            }
        } else {
            // Case 3, both wide: the name estimate shrinks by one "i" while it is above a third of
            // the row, then trailing labels' widths come off the estimate while the labels are
            // above two thirds.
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
            // The name gets whatever the labels actually shown leave, less the margin.
            nameViewWidth = displayWidth - layoutLabels(displayWidth - nameViewRealWidth - nameMargin) - nameMargin;
        }

        setNameViewWidth(nameViewWidth);
    }

    private int measureLabelsWidth(int displayWidth) {
        if (!LabInfoUtils.hasLabInfos(labInfos)) {
            return 0;
        }

        // Adds each label's converted width plus the gap while the sum is still at or below
        // displayWidth, so the result can overshoot. For example, limit 100 and widths 60, 60, 60
        // with a 4 gap give 64, then 128, then stop at 128.
        int labelWidth = 0;
        for (int i = 0; i < labInfos.size(); i++) {
            LabInfo labInfo = labInfos.get(i);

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

        // New params get the right margin; existing params keep their margins and only change
        // size.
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
