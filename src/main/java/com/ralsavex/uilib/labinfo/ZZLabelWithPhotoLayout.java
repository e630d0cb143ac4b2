/*
 * Places a centred avatar image and a small corner badge image, pinned bottom-right, in a relative
 * layout. Every constructor runs initViews, which subclasses can override to add views around the
 * avatar and badge. setConnerData sizes the badge from a LabInfo, loads its image and toggles its
 * visibility. setConnerViewSize rescales the badge to a given height, keeping the label's
 * width-to-height ratio.
 */
package com.ralsavex.uilib.labinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.dortefen.ralsavex.dao.LabInfo;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

/**
 * Description : 标签和头像的布局
 */

public class ZZLabelWithPhotoLayout extends ZZRelativeLayout {
    protected ZZSimpleDraweeView photoView; // 头像ImageView
    protected ZZSimpleDraweeView connerView; // 标签ImageView
    protected LabInfo labInfo; // 标签内容

    /**
     * Pixel sizes computed once, when the class loads, from 12 dp and 15 dp.
     */
    public static final int smallConnerSize = AppUtils.getDisplayHelper().dp2px(12F);
    public static final int defaultConnerSize = AppUtils.getDisplayHelper().dp2px(15F);
    /**
     * Field initialisers run before the constructor body calls initViews, so this size is already
     * set when the badge params are built.
     */
    private int connerViewDefaultSize = defaultConnerSize; // 标签ImageView默认的宽高

    public ZZLabelWithPhotoLayout(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public ZZLabelWithPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public ZZLabelWithPhotoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs, defStyle);
    }

    protected void initViews(Context context, AttributeSet attrs, int defStyle) {
        // 初始化头像
        photoView = new ZZSimpleDraweeView(context, attrs, defStyle);
        // The avatar's params are read from the same attrs the avatar was built with, or fill the
        // layout when there are none.
        LayoutParams photoViewParams = attrs != null ? generateLayoutParams(attrs)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The avatar's margins are cleared and it is centred, whichever params source was used.
        photoViewParams.setMargins(0, 0, 0, 0);
        photoViewParams.addRule(CENTER_IN_PARENT);
        addView(photoView, photoViewParams);
        // A FIT_CENTER hierarchy with the default user placeholder is built only when the view has
        // none yet.
        if (photoView.getHierarchy() == null) {
            GenericDraweeHierarchy photoDraweeHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setPlaceholderImage(UiResources.DrawableRes.ic_user_default)
                    .build();
            photoView.setHierarchy(photoDraweeHierarchy);
        }

        // 初始化标签
        connerView = new ZZSimpleDraweeView(context);
        // The badge starts as a square of the default size until label data resizes it.
        LayoutParams connerViewParams = new LayoutParams(connerViewDefaultSize, connerViewDefaultSize);
        connerViewParams.addRule(ALIGN_PARENT_BOTTOM);
        connerViewParams.addRule(ALIGN_PARENT_RIGHT);
        addView(connerView, connerViewParams);
    }

    /**
     * A label's width and height are halved before dp conversion. For example, a 30x30 label gives
     * a 15 dp badge. The params object is changed in place before the image loads. Null data hides
     * the badge.
     */
    private void setConnerData(LabInfo labInfo) {
        if (labInfo != null) {
            String labelUrl = labInfo.getLabelUrl();

            ViewGroup.LayoutParams labParams = connerView.getLayoutParams();
            labParams.height = AppUtils.getDisplayHelper().dp2px(labInfo.getHeight().intValue() * 1f / 2);
            labParams.width = AppUtils.getDisplayHelper().dp2px(labInfo.getWidth().intValue() * 1f / 2);
            LabInfoImageLoader.loadLabImage(connerView, labelUrl);
            connerView.setVisibility(VISIBLE);
        } else {
            connerView.setVisibility(GONE);
        }
    }

    /**
     * 动态设置标签ImageView的宽高
     */
    public void setConnerViewSize(int size) {
        // Does nothing without badge params, without label data, or when the label height is 0,
        // which guards the division below.
        if (connerView != null && connerView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = connerView.getLayoutParams();

            if (labInfo == null) {
                return;
            }

            int labelWidth = labInfo.getWidth();
            int labelHeight = labInfo.getHeight();

            if (labelHeight == 0) {
                return;
            }

            params.height = size;
            // Width keeps the label's aspect ratio. For example, a 60x30 label at size 20 gives
            // width 40.
            params.width = (int) (labelWidth * 1f / labelHeight * size);

            connerView.setLayoutParams(params);
        }
    }

    public int getConnerViewDefaultSize() {
        return connerViewDefaultSize;
    }

    public ZZSimpleDraweeView getConnerView() {
        return connerView;
    }
}
