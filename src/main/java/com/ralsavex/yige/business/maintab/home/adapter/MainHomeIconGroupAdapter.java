/*
 * Binds home icon entries into MainHomeIconView cells, passing each item's icon URL and name. The
 * caller chooses the row layout, which must contain a MainHomeIconView with id vr.
 */
package com.ralsavex.yige.business.maintab.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.maintab.home.model.HomeIconItem;
import com.ralsavex.yige.business.maintab.home.view.MainHomeIconView;

public class MainHomeIconGroupAdapter extends BaseQuickAdapter<HomeIconItem, BaseViewHolder> {
    public MainHomeIconGroupAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeIconItem item) {
        MainHomeIconView mainHomeIconView = (MainHomeIconView)helper.getView(R.id.vr);
        mainHomeIconView.setIconImage(item.getIconUrl());
        mainHomeIconView.setIconName(item.getIconName());
    }
}
