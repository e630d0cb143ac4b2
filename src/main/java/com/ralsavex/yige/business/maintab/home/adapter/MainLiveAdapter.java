/*
 * Binds the live rooms of one group as cards. convert fills a LiveCardView with the room name,
 * sold count, viewer count, first label image and cover, then attaches a click handler. A click
 * opens the room through the router with a URL built from roomId and topid, then reports a click
 * event. Whether the sold count shows is one flag for the whole adapter, set by the owning group
 * adapter.
 */
package com.ralsavex.yige.business.maintab.home.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.maintab.home.view.LiveCardView;
import com.ralsavex.yige.business.maintab.home.vo.HomeLiveVo;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.util.ParamsMap;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.List;

/**
 * Description: 首页/直播 直播列表适配器
 */
public class MainLiveAdapter extends BaseQuickAdapter<HomeLiveVo.LiveRoomVo, BaseViewHolder> {
    /**
     * Null until setIsShowSoldProductNum is called. It applies to every row this adapter binds, so
     * set it before the list is rebound.
     */
    private String isShowSoldProductNum;

    private final String placeholderImageUrl = "https://pic2.images.example/img/n_v27e2981dc0bad412cb6775d6190cbcd03.gif";

    /**
     * Keeps the last holder bound at each adapter position; a later bind at the same position
     * replaces the earlier entry.
     */
    private SparseArray<BaseViewHolder> mViewHolderArray = new SparseArray<>();

    public MainLiveAdapter(@Nullable List<HomeLiveVo.LiveRoomVo> data) {
        super(R.layout.fi, data);
    }

    public void setIsShowSoldProductNum(String isShowSoldProductNum) {
        this.isShowSoldProductNum = isShowSoldProductNum;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeLiveVo.LiveRoomVo item) {
        mViewHolderArray.put(helper.getAdapterPosition(), helper);
        // Rows are filled only when the row root is a LiveCardView; any other root gets no text,
        // images or click listener.
        if (helper.itemView instanceof LiveCardView) {
            LiveCardView liveCardView = (LiveCardView) helper.itemView;
            liveCardView.setSubtitle(item.getName());
            liveCardView.setSoldCount(item.getSoldProductCount());
            // The group's flag shows the sold count only when it is exactly "1".
            helper.setGone(R.id.a91, !TextUtils.equals(isShowSoldProductNum, "1"));
            // The viewer count is followed by 人, so 120 shows as "120人".
            liveCardView.setTitle(item.getUserCount() + "人");
            if (item.getLabelList() != null && item.getLabelList().size() != 0) {
                liveCardView.setAvatar(item.getLabelList().get(0).getImg());
            } else {
                liveCardView.setAvatar(null);
            }

            liveCardView.setCoverImage(item.getPhoto());
            liveCardView.setBackgroundImage(placeholderImageUrl);
            if (item.getLabelList() == null || item.getLabelList().size() == 0) {
                liveCardView.setAvatar(null);
            } else {
                liveCardView.setAvatar(item.getLabelList().get(0).getImg());
            }
            helper.itemView.setOnClickListener(v -> onLiveItemClick(item, helper, v));
        }
    }

    private void onLiveItemClick(HomeLiveVo.LiveRoomVo item, BaseViewHolder helper, View v) {
        RouteBusFactory.parseString(buildLiveUrl(item.getRoomId(), item.getTopid())).navigate(getContext());
        // 埋点
        ParamsMap paramsMap = new ParamsMap();
        // The reported index is one-based: the row at adapter position 0 is sent as "1".
        paramsMap.putOpt("operationArea", "yige-live-channel")
                .putOpt("index", String.valueOf(helper.getAdapterPosition() + 1))
                .putOpt("name", item.getName())
                .putOpt("liveroomId", item.getRoomId());
        LegoUtil.traceMap("WENWAN-HOME", "LIVE_CHANNEL_ONE_ITEM_CLICK", paramsMap);
    }

    private String buildLiveUrl(String roomId, String topId) {
        return "shopapp://jump/live/auctionLivePull/jump?" +
                "roomId=" + roomId +
                "&liveChannel=other" +
                "&topid=" + topId +
                "&init_from=2_5_9136_1";
    }
}
