/*
 * Shows a row of label images next to an optional text view. Each image is 15dp high, and its
 * width comes from the label's aspect ratio. setLabelsAt filters the labels by position, sets
 * visibleCount and clears layoutDone. The next onLayout that has a measured width then runs one
 * layout pass. That pass either lays out the labels alone or, when there is text, shrinks
 * visibleCount until the labels fit and gives the text the width that is left. It then creates any
 * missing image views, sets their widths, images and visibility, and posts requestLayout so the
 * new sizes are measured.
 */
package com.ralsavex.uilib.label;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.storagelibrary.dao.LabInfo;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.labinfo.LabInfoImageLoader;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * 展示标签的布局，如果展示的文字与标签不冲突，标签就可以直接显示
 */
@Deprecated
public class ZZLabelsLinearLayout extends ZZLinearLayout {
    /**
     * 左侧的文字描述控件
     */
    ZZTextView textView;
    /**
     * 需要展示标签的最大num
     */
    int visibleCount;
    /**
     * 是否从开始就插入，默认为false
     * 只有在addViews时起作用
     */
    boolean insertAtStart;
    /**
     * Empty text sends onLayout down the labels-only branch.
     */
    String text= "";
    private List<LabInfo> labInfos;
    /**
     * Pixel gap after each label view. It is counted once per label in every width sum.
     */
    private int marginRight =getResources().getDimensionPixelSize(UiResources.DimenRes.labels_gap);
    /**
     * Serves both as the paint size when measuring and as a dp size on the text view.
     */
    private float textSize =14;
    private int textColor = AppUtils.getApplicationProvider().getColor(UiResources.ColorRes2.zzBlackColorForText);
    private boolean layoutDone;//每次setLabelsAt之后只在onLayout中计算和更新一次
    /**
     * Posted after a layout pass, because widths changed inside onLayout need another layout. It
     * is removed on detach so that a queued run is dropped.
     */
    private Runnable requestLayoutTask;
    /**
     * labInfo所在的位置
     */
    private int position = 0;
    /**
     * Reused for every text measurement. Its size is set just before each measure.
     */
    private Paint mPaint=new Paint();

    public ZZLabelsLinearLayout(Context context) {
        this(context, null);
    }
    
    public ZZLabelsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        requestLayoutTask = new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        };
    }

    public void setLabels(List<LabInfo> labInfos) {
      setLabelsAt(0,labInfos);
    }

    public void setLabelsAt(int position,List<LabInfo> labInfos) {
        // Labels at other positions, and incomplete ones, are dropped here, so every later index
        // refers to this filtered list.
        this.labInfos= LabInfoUtils.filterByPosition(labInfos,position);
        this.position=position;
        // visibleCount takes the filtered count: it grows back for a longer list and is capped
        // for a shorter one. An empty result leaves it at 0.
        if(visibleCount<AppUtils.getStringProvider().getSize(this.labInfos)){
            visibleCount=AppUtils.getStringProvider().getSize(this.labInfos);
        }else if(visibleCount>AppUtils.getStringProvider().getSize(this.labInfos)){
            visibleCount=AppUtils.getStringProvider().getSize(this.labInfos);
        }
        // Allows exactly one recompute in the coming onLayout.
        layoutDone=false;
        requestLayout();
    }

    /**
     * 绑定标签控件
     * @param totalWidth
     */
    private void refreshLabels( int totalWidth) {
        if (getContext() == null) {
            return;
        }
        ensureLabelViews();
        setLabelsData(totalWidth);
        // Requests layout on a later frame so that the layout params changed during this pass get
        // measured.
        post(requestLayoutTask);
    }

    /**
     * 构造标签控件
     */
    private void ensureLabelViews() {
        // Counts the existing label views, treating the text view, when it is set, as one of the
        // children.
        int count = getChildCount() - (textView == null ? 0 : 1);
        // This only adds views. When visibleCount shrinks, the surplus views stay and
        // setLabelsData hides them.
        if (labInfos != null && count < visibleCount) {
            // The 15dp height matches the 15f factor used to derive label widths.
            int height = AppUtils.getDisplayHelper().dp2px(15);
            for (int i = 0; i < visibleCount - count; i++) {
                SimpleDraweeView mView;
                mView = new ZZSimpleDraweeView(getContext());
                // Width starts at 0. setLabelsData later sets the real width from the label's
                // ratio.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, height);
                layoutParam.setMargins(0, 0, marginRight, 0);
                layoutParam.gravity = Gravity.CENTER_VERTICAL;
                mView.setLayoutParams(layoutParam);
                GenericDraweeHierarchy hierarchy;
                if (mView.getHierarchy() != null) {
                    hierarchy = mView.getHierarchy();
                } else {
                    hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
                    mView.setHierarchy(hierarchy);
                }
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                // With insertAtStart, new views go before all existing children, including the
                // text view.
                if (insertAtStart) {
                    addView(mView, 0);
                } else {
                    addView(mView);
                }
            }
        }
    }

    private void setLabelsData( int totalWidth) {
        // 遍历标签控件，按可用宽度决定是否显示
        int hScreen = 0;
        // Counts the text views passed so far, so that index maps child positions to label
        // indexes. Example: a text view at child 0 and images at 1 and 2 give indexes 0 and 1.
        int displayLabels = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // 文字控件不计入标签的下标
            if(childView instanceof ZZTextView)
                displayLabels++;
            if (childView instanceof SimpleDraweeView) {
                // Every image view starts hidden, so views for missing, excess or incomplete
                // labels stay GONE.
                childView.setVisibility(GONE);
                if(AppUtils.getStringProvider().getSize(labInfos)==0)continue;
                int index=i-displayLabels;
                if (index >= visibleCount)
                    continue;
                if(labInfos.size()<=index||index<0)continue;
                LabInfo labInfo = labInfos.get(index);
                if (labInfo != null && labInfo.getWidth() != null && labInfo.getHeight() != null
                        ) {
                    float width=0;
                    if(labInfo.getHeight()>0){
                       // Width in dp is width divided by height, times the 15dp view height.
                       // Example: a 60x20 label gives 45dp. A height of zero leaves the width at
                       // 0.
                       width = Integer.valueOf(labInfo.getWidth()).floatValue() / Integer.valueOf(labInfo.getHeight()).floatValue() * 15f;
                    }
                    int newWidth =AppUtils.getDisplayHelper().dp2px(width);
                    LinearLayout.LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
                    if (layoutParams.width !=newWidth) {
                        layoutParams.width = newWidth;
                    }
                    LabInfoImageLoader.loadLabImage((SimpleDraweeView) childView, labInfo.getLabelImage());
                    // Example: with totalWidth 100 and labels of 40px and 50px plus a 10px margin,
                    // the sums are 50 and 110, so the second label is hidden.
                    hScreen += (AppUtils.getDisplayHelper().dp2px(width)+marginRight);
                    if (totalWidth >= hScreen) {
                        childView.setVisibility(View.VISIBLE);
                    } else {
                        childView.setVisibility(GONE);
                    }
                }else{
                    childView.setVisibility(GONE);
                }
            }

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
        // Runs only after measuring has given a width, and only once per setLabelsAt.
        if(getMeasuredWidth()>0 && !layoutDone){
            layoutDone=true;
            int currentWidth=getMeasuredWidth();
            // With no text, the text view is emptied and given zero width, so the labels get the
            // whole width.
            if(AppUtils.getCommonHelper().isEmpty(text,false)){
                text="";
                updateTextView("",0);
                refreshLabels(currentWidth);
            }else{
                layoutWithText(currentWidth);
            }
        }
    }

    /**
     * 根据当前控件是否可以展示完全的标签和文字，重新计算标签和文字的显示宽度
     * @param totalWidth 控件最大显示宽度
     */
    private void layoutWithText(int totalWidth){
        if(getContext()==null)return;
        if(text==null)text="";
        //文字的最大宽度
        int maxTextWidth=0;
        //文字的打印宽度
        int textWidth=0;
        //标签的总宽度
        int compactWidth;
        compactWidth=measureLabelsWidth(visibleCount);
        //缩减最大显示的标签数
        while (totalWidth<compactWidth) {
            if(AppUtils.getStringProvider().getSize(labInfos)>0){
                --visibleCount;
                compactWidth=measureLabelsWidth(visibleCount);
            }
        }
        //去掉标签后留给文字的宽度
        maxTextWidth=totalWidth-measureLabelsWidth(visibleCount)- AppUtils.getDisplayHelper().dp2px(6);

        // 计算text的宽度，若能放得下就按自身宽度显示
        if(mPaint!=null&&text!=null){
            mPaint.setTextSize(textSize);
            // Measures at 14 raw units and then scales the result with dp2px, which approximates
            // the width of 14dp text as the view draws it.
            textWidth = AppUtils.getDisplayHelper().dp2px(mPaint.measureText(text));
        }
        // Text that fits keeps wrap_content. Longer text is capped at maxTextWidth.
        if (textWidth < maxTextWidth) {
            updateTextView(text,ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            updateTextView(text,maxTextWidth);
        }
        ensureLabelViews();
        // Passes compactWidth, the total of the kept labels themselves, so every label kept by the
        // loop stays visible.
        setLabelsData(compactWidth);
        post(requestLayoutTask);
    }

    /**
     * Does nothing until textView is set. Otherwise it applies the color, the size, the field text
     * and the given width with a 6dp right margin.
     */
    private void updateTextView(String text, int width) {
        if(textView!=null){
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
            if(textView!=null){
                textView.setText(this.text);
            }
            LinearLayout.LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
            if(layoutParams==null){
                layoutParams = new LinearLayout.LayoutParams(
                        width,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
            }else{
                layoutParams.width=width;
                layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // This 6dp right margin matches the 6dp subtracted in layoutWithText.
            layoutParams.setMargins(0, 0, AppUtils.getDisplayHelper().dp2px(6),0);
        }
    }
    private int measureLabelsWidth(int labelCount){
        float labelsActualWidth=0;
        // A null list, or a count above the list size, gives 0.
        if(labInfos!=null&&labelCount<=labInfos.size()){
            for(int i=0;i<labelCount;i++){
                LabInfo currentLabInfo=labInfos.get(i);
                //只计算宽高信息完整的标签
                if(currentLabInfo!=null
                        &&currentLabInfo.getWidth()!=null&&currentLabInfo.getHeight()!=null
                        ){
                    float width=0;
                    if(currentLabInfo.getHeight()>0){
                        width = Float.valueOf(currentLabInfo.getWidth()) / Float.valueOf(currentLabInfo.getHeight()) * 15f;
                    }
                    labelsActualWidth+=AppUtils.getDisplayHelper().dp2px(width);
                    labelsActualWidth+=marginRight;
                }
            }
        }
        // Each width goes through dp2px. The margins are already pixels.
        return (int) labelsActualWidth;
    }

    /**
     * Takes pixels. It affects only later width sums and the margins of views created afterwards.
     */
    public void setMarignRight(int marignRight) {
        this.marginRight = marignRight;
    }
}
