/*
 * Stacks a photo view that fills the layout with a small corner label view pinned to the
 * bottom-right. Both are created in initViews. setConnerData picks the first label at
 * defaultPosition that has width and height, stores it, and sizes the corner view to
 * connerDefaultSize high with a width from the label's ratio. It then loads the image and shows
 * the view, and no match hides it. setConnerViewSize later rescales the stored label to another
 * height. The single-argument constructor does not call initViews, so both views stay null there.
 */
package com.ralsavex.uilib.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.ralsavex.storagelibrary.dao.LabInfo;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.labinfo.LabInfoImageLoader;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * 带右下角角标的图片布局
 */
@Deprecated
public class ZZPhotoWithConnerLayout extends ZZRelativeLayout {

    public static final int cornerRadius = AppUtils.getDisplayHelper().dp2px(12);
    /**
     * Default corner height and width, 15dp converted to pixels once when the class loads.
     */
    public static final int connerSize = AppUtils.getDisplayHelper().dp2px(15);
    /**
     * The label position shown as the corner. setmDefaultPosition changes it.
     */
    private int defaultPosition = 1;
    private int connerDefaultSize=connerSize;
    private ZZSimpleDraweeView photoView;
    private ZZSimpleDraweeView connerView;
    private LabInfo connerLabInfo;

    public ZZPhotoWithConnerLayout(Context context) {
        super(context);
    }

    public ZZPhotoWithConnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs,0);
    }

    public ZZPhotoWithConnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs,defStyleAttr);
    }

    /**
     * 初始化布局
     * @param context
     * @param attrs
     * @param defStyle
     */
    private void initViews(Context context,AttributeSet attrs, int defStyle) {
        // Built from this layout's own attributes and style, so the XML image settings apply to
        // the photo.
        photoView =new ZZSimpleDraweeView(context,attrs,defStyle);
        ViewCompat.setLayerType(photoView, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        if(photoView.getParent()==null){
            // Layout params come from the same attributes, and the margins are then zeroed so the
            // photo sits flush.
            LayoutParams layoutParams=generateLayoutParams(attrs);
            layoutParams.setMargins(0,0,0,0);
            addView(photoView,layoutParams);
            GenericDraweeHierarchy mGenericDraweeHierarchy;
            if (photoView.getHierarchy()!= null)
                mGenericDraweeHierarchy = photoView.getHierarchy();
            else {
                mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder
                        (getResources()).build();
                photoView.setHierarchy(mGenericDraweeHierarchy);
            }
            mGenericDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            photoView.setVisibility(VISIBLE);
        }
        connerView=new ZZSimpleDraweeView(context);
        // A new view has no params yet, so the first branch makes a connerDefaultSize square.
        RelativeLayout.LayoutParams layoutParams2= (RelativeLayout.LayoutParams) connerView.getLayoutParams();
        if(layoutParams2==null){
            layoutParams2=new RelativeLayout.LayoutParams(connerDefaultSize,connerDefaultSize);
            connerView.setLayoutParams(layoutParams2);
        }else{
            layoutParams2.width=layoutParams2.height=connerDefaultSize;
        }
        // Pins the corner view to the bottom-right. It is added after the photo, so it draws on
        // top.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(connerView);
    }

    /**
     * 按原始标签的宽高比设置角标控件的大小
     * @param height 角标控件的高度
     */
    public void setConnerViewSize(int height){
        if(connerView==null||connerView.getLayoutParams()==null)return;
        ViewGroup.LayoutParams layoutParams2 = connerView.getLayoutParams();
        if(connerLabInfo==null)return;
        // Unboxes the stored label's sizes. findLabelForPosition only returns labels where both
        // are non-null.
        int originalWidth=connerLabInfo.getWidth();
        int originalHeight=connerLabInfo.getHeight();
        // A zero height leaves the size unchanged. Example: a 30x15 label at height 20 gives width
        // 40.
        if(originalHeight==0)return;
        int newHeight=height;
        int newWidth= (int) ((originalWidth*1.0f/originalHeight)*height);
        layoutParams2.height=newHeight;
        layoutParams2.width=newWidth;
        connerView.setLayoutParams(layoutParams2);
    }

    /**
     * 获取标签的默认最大size
     * @return
     */
    public int getConnerViewDefaultSize(){
        return connerDefaultSize;
    }

    /**
     * 根据标签列表，找出默认位置的标签并展示为角标
     * @param labelInfos
     */
    private void setConnerData(List<LabInfo> labelInfos) {
       // The returned label carries the position and content of the matching input entry.
       LabInfo labInfo= LabInfoUtils.findLabelForPosition(labelInfos,defaultPosition);
        if(labInfo!=null){
            connerLabInfo=labInfo;
            ViewGroup.LayoutParams layoutParams= connerView.getLayoutParams();
            layoutParams.height=connerDefaultSize;
            // With a zero or negative height, the width keeps its previous value while the height
            // resets.
            if(labInfo.getHeight()>0)
               layoutParams.width= (int) ((labInfo.getWidth()*1.0f/labInfo.getHeight())*connerDefaultSize);
            LabInfoImageLoader.loadLabImage(connerView,labInfo.getLabelImage());
            connerView.setVisibility(VISIBLE);
        }else{
            // Cleared so that setConnerViewSize does nothing until a label is shown again.
            connerLabInfo=null;
            connerView.setVisibility(GONE);
        }
    }

    public int getmDefaultPosition() {
        return defaultPosition;
    }

    /**
     * 设置角标显示的位置
     * @param defaultPosition
     */
    public void setmDefaultPosition(int defaultPosition) {
        // Takes effect on the next setConnerData call.
        this.defaultPosition = defaultPosition;
    }

    /**
     * 获取角标控件
     * @return
     */
    public ZZSimpleDraweeView getmConnerView() {
        return connerView;
    }

    public ZZSimpleDraweeView getmPhotoView() {
        return photoView;
    }
}
