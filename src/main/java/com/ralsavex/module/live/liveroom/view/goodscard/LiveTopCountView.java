/*
 * Keeps a row of room statistic items in the top container, one item per info type, ordered by
 * each item's rank value. updateCounts is the entry point and needs initView to have run first. A
 * type already in itemViews only has its title refreshed and is made visible again. A new type is
 * filtered by scop against the host flag, given a click target and inserted at its rank position.
 * Every map entry is added to the container once and never removed, so an index in the sorted map
 * is also a valid child index.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.view.LiveDataInfoItemView;
import com.ralsavex.module.live.liveroom.vo.msg.MsgRoomInfo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description：直播间数据展示item入口
 */
public class LiveTopCountView extends BaseRoomController {
    private LinearLayout topCountContainer;
    private Context mContext;
    /**
     * Maps each info type to its item view and holds every item added to topCountContainer,
     * including items that reset has hidden.
     */
    private HashMap<String, LiveDataInfoItemView> itemViews;
    private int itemMarginPx;

    public LiveTopCountView(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate callback) {
        super(presenter, callback);
    }

    public void initView(View rootView) {
        this.topCountContainer = (LinearLayout) rootView.findViewById(R.id.ll_top_count_container);
        this.itemViews = new HashMap<>();
        this.mContext = roomCallback.getBaseActivity();
        // Right margin applied to each item, read once from the dp8 dimension.
        this.itemMarginPx = (int) AppUtils.getApplicationProvider().getDimension(R.dimen.dp8);
    }

    /**
     * 接受到组件变更回执对Top数据进行变更
     *
     * @param infos 变更数据
     */
    public void updateCounts(List<MsgRoomInfo.LiveCountInfo> infos) {
        // A type repeated within one list is handled in order: the first occurrence adds the view
        // and later ones take the refresh path.
        for (MsgRoomInfo.LiveCountInfo info : infos) {
            if (itemViews.containsKey(info.type)) {
                refreshCountView(itemViews.get(info.type), info);
            } else {
                addCountView(info);
            }
        }
    }

    private void addCountView(MsgRoomInfo.LiveCountInfo info) {
        // Host viewers skip items scoped "1" and other viewers skip items scoped "2". A skipped
        // type is never put in itemViews, so each later update for it comes back here and is
        // skipped again.
        if (presenter.isHostUser() && "1".equals(info.scop)) {
            return;
        } else if (!presenter.isHostUser() && "2".equals(info.scop)) {
            return;
        }
        LiveDataInfoItemView dataInfoItemView = new LiveDataInfoItemView(mContext);
        // The rank is stored in textColor and used only as the sort key below, where a lower rank
        // sorts further left.
        dataInfoItemView.textColor = AppUtils.getNumberParser().parseInt(info.rank);
        if (!AppUtils.getCommonHelper().isEmpty(info.text)) {
            // count is followed by info.text, taken literally: count "12" with
            // text "人" gives "12人".
            dataInfoItemView.setTitle(String.format("%s%s", info.count, info.text));
        }
        // Hosts jump to anchorUrl and other viewers to url. The arrow shows only when a click
        // target is set; otherwise the item gets no listener.
        if (presenter.isHostUser() && !AppUtils.getCommonHelper().isEmpty(info.anchorUrl)) {
            dataInfoItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCountClick(info, info.anchorUrl);
                }
            });
            dataInfoItemView.setArrowVisible(true);
        } else if (!presenter.isHostUser() && !AppUtils.getCommonHelper().isEmpty(info.url)) {
            dataInfoItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCountClick(info, info.url);
                }
            });
            dataInfoItemView.setArrowVisible(true);
        } else {
            dataInfoItemView.setArrowVisible(false);
        }
        itemViews.put(info.type, dataInfoItemView);
        // Sorting all map entries by rank gives the new item's position among the views already in
        // the container. For example, existing ranks 1 and 3 plus a new rank 2 sort to [1, 2, 3],
        // so the new view goes in at child index 1. Collections.sort is stable, so equal ranks
        // keep HashMap iteration order.
        List<Map.Entry<String, LiveDataInfoItemView>> entryList = new ArrayList<>(itemViews.entrySet());
        Collections.sort(entryList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compare((Map.Entry<String, LiveDataInfoItemView>) o1, (Map.Entry<String, LiveDataInfoItemView>) o2);
            }

            public int compare(final Map.Entry<String, LiveDataInfoItemView> entry1, final Map.Entry<String, LiveDataInfoItemView> entry2) {
                return entry1.getValue().textColor.compareTo(entry2.getValue().textColor);
            }
        });
        for (int i = 0; i < entryList.size(); i++) {
            Map.Entry<String, LiveDataInfoItemView> entry = entryList.get(i);
            // Hidden items still count toward the index because they stay in both the map and the
            // container.
            if (info.type.equals(entry.getKey())) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = itemMarginPx;
                topCountContainer.addView(dataInfoItemView, i, lp);
                // The show event fires only when a type is first added, not on refreshes.
                presenter.trackEvent("topCountShow", "type", info.type);
                break;
            }
        }
    }

    public void onCountClick(MsgRoomInfo.LiveCountInfo item, String jumpUrl){
        /*统计Top里面的item点击*/
        presenter.trackEvent("topCountClick", "type", item.type);
        // init_from passes the shared title from LiveCommonHelper along with the route.
        RouteBusFactory.parseString(jumpUrl)
                .setParam("init_from", LiveCommonHelper.getSharedTitle())
                .navigate(mContext);
    }

    private void refreshCountView(@Nullable LiveDataInfoItemView view, MsgRoomInfo.LiveCountInfo dataInfo) {
        if (view != null) {
            // Undoes the GONE state set by reset.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            // Unlike addCountView, the title is always rewritten here, even when text is empty.
            view.setTitle(String.format("%s%s", dataInfo.count, dataInfo.text));
        }
    }

    /**
     * 重置Top栏的数据内容
     */
    public void reset() {
        // Views are hidden, not removed, so their types stay in itemViews. A later updateCounts
        // then refreshes and re-shows them in their existing order.
        if (itemViews != null) {
            Iterator<Map.Entry<String, LiveDataInfoItemView>> iterator = itemViews.entrySet().iterator();
            Map.Entry<String, LiveDataInfoItemView> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                entry.getValue().setVisibility(View.GONE);
            }
        }
    }

}
