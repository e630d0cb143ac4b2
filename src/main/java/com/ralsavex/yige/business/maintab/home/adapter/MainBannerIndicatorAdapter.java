/*
 * Binds banner indicator dots. Each row's layout holds two views, and the item's selected flag
 * decides which of them shows.
 */
package com.ralsavex.yige.business.maintab.home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.maintab.home.model.BannerIndicatorItem;

public class MainBannerIndicatorAdapter extends BaseQuickAdapter<BannerIndicatorItem, BaseViewHolder> {
    public MainBannerIndicatorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerIndicatorItem item) {
        View circle = helper.getView(R.id.z8);
        View oval = helper.getView(R.id.dn);
        // INVISIBLE rather than GONE keeps the space of both views, so a dot's size stays the same
        // when the selection moves.
        circle.setVisibility(item.isSelected() ? View.INVISIBLE : View.VISIBLE);
        oval.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}
