/*
 * Shows label children that are already added in a row and, on each layout, hides the ones that no
 * longer fit the space the parent leaves. setLabelsData walks the children up to mLimit and the
 * label count, adding each measured width plus marginRight. Children that fit stay visible, and
 * the first overflow sets hasOverflow. draw then shifts all content right by maxWidth minus
 * visibleWidth, so the visible labels end at the right edge of the allowed width.
 * getAvailableMaxWidth derives that width from the parent's measured width.
 */
package com.ralsavex.uilib.label;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralsavex.storagelibrary.dao.LabInfo;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * 多布局嵌套的标签显示布局
 */
@Deprecated
public class ZZLabelsLinearLayoutV2 extends ZZLinearLayout {
    private List<LabInfo> labInfos;
    private int marginRight =getResources().getDimensionPixelSize(UiResources.DimenRes.labels_gap);
    private Runnable requestLayoutTask;
    private int mLimit;
    /**
     * 允许最大的宽度值
     */
    private int layoutMaxWidth =Integer.MAX_VALUE;
    /**
     * 视觉上的最大宽度
     */
    int maxWidth;
    /**
     * 视觉上的可视宽度
     */
    int visibleWidth;
    /**
     *结合子标签的显示情况，视觉上是否有溢出
     */
    private boolean hasOverflow;

    public ZZLabelsLinearLayoutV2(Context context) {
        this(context, null);
    }
    
    public ZZLabelsLinearLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        requestLayoutTask = new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        };
        setBackgroundColor(AppUtils.getApplicationProvider().getColor(UiResources.ColorRes2.transparent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 设置最大的宽度值
     * @param width
     */
    public void setLayoutMaxWidth(int width){
        // Takes dp and stores pixels.
        layoutMaxWidth = AppUtils.getDisplayHelper().dp2px(width);
    }

    /**
     *
     * @return 所有有效标签的宽度之和
     */
    public int getInnersWidth(){
        // The sum leaves out margins and uses each label's ratio times 15. Example: labels of
        // 30x15 and 45x15 give dp2px(30) plus dp2px(45).
        int width=0;
        if(labInfos!=null){
            for(int i=0;i<labInfos.size();i++){
                LabInfo currentLabInfo=labInfos.get(i);
                //跳过信息不完整的标签
                if(!LabInfoUtils.isValid(currentLabInfo))continue;
                // Labels with non-positive heights are skipped before the division.
                if(Float.valueOf(currentLabInfo.getHeight()) <= 0f)continue;
                float labelWidth=0;
                if(currentLabInfo.getHeight() > 0){
                    labelWidth=Float.valueOf(currentLabInfo.getWidth()) / Float.valueOf(currentLabInfo.getHeight()) * 15f;
                }
                width +=AppUtils.getDisplayHelper().dp2px(labelWidth);
            }
        }
        return width;
    }

    /**
     * 参考{@link ZZLabelsLinearLayout}重新计算了标签控件的显示逻辑
     * @param w
     */
    private void setLabelsData(int w) {
        maxWidth = getAvailableMaxWidth();
        visibleWidth = 0;
        hasOverflow = false;
        // With no labels, nothing is hidden and visibleWidth equals maxWidth, so the offset is
        // zero.
        if(AppUtils.getStringProvider().getSize(labInfos)==0) {
            visibleWidth = maxWidth;
            return;
        }
        int hScreen = 0;
        // Child i is taken to show label i. mLimit caps how many children are examined, and
        // children beyond the cap keep their current visibility.
        for (int i = 0; i < labInfos.size() && i < mLimit; i++) {
            View child = getChildAt(i);
            // Uses the width from the preceding measure, so this relies on running after
            // measurement.
            int measuredWidth = child.getMeasuredWidth();
            hScreen += measuredWidth + marginRight;
            // Math.min(maxWidth, w)为父布局给子布局余出的最大可用值
            // mLimit最大显示子标签的限定值和当前的可显示的子标签量，如果没超过负载数量就直接显示并计算视觉上的整体宽度和可用宽度
            if (hScreen <= Math.min(maxWidth,w)) {
                // Example: maxWidth 200, w 180 and children of 80 and 90 with a 10 margin give
                // sums 90 and 190. The second child is hidden, visibleWidth is 90 and the draw
                // offset is 110.
                visibleWidth += (measuredWidth + marginRight);
                child.setVisibility(View.VISIBLE);
            } else {
                // hScreen keeps the hidden child's width, so with non-negative widths every later
                // child is hidden too.
                hasOverflow = true;
                child.setVisibility(View.GONE);
            }
        }
        if(!hasOverflow) {
            visibleWidth = maxWidth;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(requestLayoutTask);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // r-l is this view's own laid-out width, used alongside maxWidth as the limit.
        setLabelsData(r-l);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The shift comes from the last setLabelsData call. save and restore keep the translate
        // from affecting the parent's later drawing.
        canvas.translate(getOffsetViewWidth(),0);
        super.draw(canvas);
        canvas.restore();
    }

    public void setMarignRight(int marignRight) {
        this.marginRight = marignRight;
    }

    /**
     * 获取该控件允许显示的最大宽度，先获取父布局的宽度，然后去掉控件之外的宽度，最后减去控件两侧的margin
     * @return 没有父布局时返回int最大值
     */
    public int getAvailableMaxWidth() {
        // A view with no parent returns Integer.MAX_VALUE, so nothing overflows by width.
        if(getParent()==null){
            return Integer.MAX_VALUE;
        }
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        int margin=layoutParams.leftMargin+layoutParams.rightMargin;
        int padding=((ViewGroup)getParent()).getPaddingLeft()+((ViewGroup)getParent()).getPaddingRight();
        if(getParent() instanceof LinearLayout){
            //如果该布局受父布局的linearLayout影响
            if(((LinearLayout)getParent()).getOrientation()==HORIZONTAL){
                int otherWidth=0;
                for(int i=0;i<((ViewGroup)getParent()).getChildCount();i++){
                    // 仅仅计算线性布局中其他控件的宽度
                    if(((ViewGroup)getParent()).getChildAt(i)==this)continue;
                    View child = ((ViewGroup)getParent()).getChildAt(i);
                    LinearLayout.LayoutParams layoutParams1 = (LayoutParams) child.getLayoutParams();
                    int otherMargin=layoutParams1.leftMargin+layoutParams1.rightMargin;
                    if(child.getVisibility()!=GONE)
                        otherWidth+= (child.getMeasuredWidth()+otherMargin);
                }
                // Example: a 400px parent with 16px padding on each side, one visible 100px
                // sibling with 8px of margins, and no own margin gives 400-32-108 = 260.
                return ((ViewGroup)getParent()).getMeasuredWidth()-padding-otherWidth-margin;
            }else{
                // For a vertical LinearLayout, only this view's margins are subtracted, not the
                // parent's padding.
                return ((ViewGroup)getParent()).getMeasuredWidth()-margin;
            }
        }else{
            return ((ViewGroup)getParent()).getMeasuredWidth()-margin;
        }
    }

    /**
     * 获得当前的偏移值，仅仅在draw时调用
     * @return
     */
    public int getOffsetViewWidth() {
        // Zero unless a child overflowed during the last setLabelsData.
        return hasOverflow ? maxWidth - visibleWidth : 0;
    }
}
