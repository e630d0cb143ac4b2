/*
 * Binds channel items into the fixed layout R.layout.fg, showing each channel's picture loaded
 * from its URL and its name. The list passed to the constructor is marked nullable.
 */
package com.ralsavex.yige.business.maintab.home.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.maintab.home.vo.HomeChannelVo;

import java.util.List;

public class MainDynamicFlipAdapter extends BaseQuickAdapter<HomeChannelVo.ChannelItem, BaseViewHolder> {
    public MainDynamicFlipAdapter(@Nullable List<HomeChannelVo.ChannelItem> data) {
        super(R.layout.fg,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeChannelVo.ChannelItem item) {
        // These view ids and casts are tied to R.layout.fg. Renaming a view there, or changing its
        // type, breaks these lookups when a row is bound.
        ZZSimpleDraweeView channelIV = (ZZSimpleDraweeView)helper.getView(R.id.ox);
        TextView channelNameTV = (TextView)helper.getView(R.id.a8a);
        TextView dynamicInfo = (TextView)helper.getView(R.id.a7g);
        ImageUtils.setImageUrl(channelIV,item.getPic());
        channelNameTV.setText(item.getName());
    }
}
