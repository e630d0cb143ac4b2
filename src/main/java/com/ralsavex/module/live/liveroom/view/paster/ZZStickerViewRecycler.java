/*
 * Supplies Fresco image views for stickers to a view-pooling base class, and returns stickers to
 * that pool when they leave the screen. getView builds a new drawee view that scales its image to
 * fit, centered. removeViews hands each view back to the pool through add before it detaches the
 * view from its parent.
 */
package com.ralsavex.module.live.liveroom.view.paster;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;

import java.util.List;

public class ZZStickerViewRecycler extends ViewRecycler {

    public ZZStickerViewRecycler(Context cxt) {
        super(cxt);
    }

    @Override
    protected View getView() {
        ZZSimpleDraweeView view = new ZZSimpleDraweeView(cxt);
        GenericDraweeHierarchy hierarchy;
        // Reuses the hierarchy the view already has, or else builds one and attaches it, so there
        // is always a hierarchy to set the scale type on.
        if (view.getHierarchy() != null) {
            hierarchy = view.getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(cxt.getResources()).build();
            view.setHierarchy(hierarchy);
        }
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        return view;
    }

    /**
     * Returns false and does nothing for a null or empty list, and true otherwise; viewGroup must
     * be non-null whenever the list has items.
     */
    public boolean removeViews(ViewGroup viewGroup, List<View> removeViews) {
        boolean result = false;
        if (removeViews != null && removeViews.size() > 0) {
            int count = removeViews.size();
            View view;
            for (int i = 0; i < count; i++) {
                view = removeViews.get(i);
                add(view);
                // removeViewInLayout detaches the child without requesting a new layout pass or
                // invalidation.
                viewGroup.removeViewInLayout(view);
            }
            result = true;
        }
        return result;
    }

}
