/*
 * Binds tag items into R.layout.f7, loading each tag's picture from its URL and showing its name.
 * The casts require the layout's image and a63 views to be a ZZSimpleDraweeView and a ZZTextView.
 */
package com.ralsavex.yige.business.maintab.home.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.maintab.home.vo.HomeChannelVo;

import java.util.List;

public class MainTagAdapter extends BaseQuickAdapter<HomeChannelVo.TagItem, BaseViewHolder> {
    public MainTagAdapter(@Nullable List<HomeChannelVo.TagItem> data) {
        super(R.layout.f7,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeChannelVo.TagItem item) {
        ZZSimpleDraweeView channelIV = (ZZSimpleDraweeView)helper.getView(R.id.image);
        ZZTextView channelNameTV = (ZZTextView)helper.getView(R.id.a63);
        ImageUtils.setImageUrl(channelIV,item.getPic());
        channelNameTV.setText(item.getName());
    }
}
