/*
 * Binds each live group as a titled section with a "more" link and a nested two-column grid of
 * live rooms. convert sets the title and the click handler, then initRecyclerView builds the inner
 * MainLiveAdapter on the first bind. On a recycled holder it reuses the existing inner adapter and
 * only swaps in the group's list and sold-count flag.
 */
package com.ralsavex.yige.business.maintab.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.res.util.DimenUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.maintab.home.view.ForbidVerticallyScrollGridLayoutManager;
import com.ralsavex.yige.business.maintab.home.view.GridItemDecoration;
import com.ralsavex.yige.business.maintab.home.vo.HomeLiveVo;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.util.ParamsMap;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description: 首页/直播 直播模块Adapter
 */
public class MainLiveGroupAdapter extends BaseQuickAdapter<HomeLiveVo.LiveGroupVo, BaseViewHolder> {
    public MainLiveGroupAdapter(List<HomeLiveVo.LiveGroupVo> dataList) {
        super(R.layout.f_, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeLiveVo.LiveGroupVo liveGroup) {
        TextView titleTV = helper.getView(R.id.a82);
        LinearLayout moreLayout = helper.getView(R.id.v1);

        titleTV.setText(liveGroup.getTitle());
        // Clicks on "more" are throttled to one per second
        RxView.clicks(moreLayout)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(v -> onMoreClick(liveGroup, v));

        this.initRecyclerView(helper, liveGroup);
    }

    /**
     * Opens the group's jump URL through the router and records a more-click event. The Void
     * argument is RxView's click signal and carries no data.
     */
    private void onMoreClick(HomeLiveVo.LiveGroupVo liveGroup, Void v) {
        RouteBusFactory.parseString(liveGroup.getJumpUrl()).navigate(getContext());

        // 埋点
        ParamsMap paramsMap = new ParamsMap();
        paramsMap.putOpt("operationArea", "yige-live-channel");
        LegoUtil.traceMap("WENWAN-HOME", "LIVE_CHANNEL_ONE_MORE_CLICK", paramsMap);
    }

    private void initRecyclerView(BaseViewHolder helper, final HomeLiveVo.LiveGroupVo liveGroup) {
        RecyclerView recyclerView = helper.getView(R.id.a1v);
        // A recycled holder keeps its inner adapter, so a non-null adapter means the grid is
        // already set up and only needs new data.
        MainLiveAdapter innerAdapter = (MainLiveAdapter) recyclerView.getAdapter();
        if (innerAdapter == null) {
            // Nested scrolling is off so the inner grid does not scroll on its own inside the
            // outer list.
            recyclerView.setNestedScrollingEnabled(false);
            MainLiveAdapter adapter = new MainLiveAdapter(liveGroup.getLiveList());
            adapter.setIsShowSoldProductNum(liveGroup.getIsShowSoldProductNum());
            ForbidVerticallyScrollGridLayoutManager layoutManager = new ForbidVerticallyScrollGridLayoutManager(getContext(), 2, false, false);

            // The spacing decoration is added only at first setup; adding it on each bind would
            // stack another decoration every time.
            recyclerView.addItemDecoration(
                    new GridItemDecoration(2,
                            DimenUtil.getDimensionPixelSize(getContext(), R.dimen.a52), false));

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            // The flag is set before setList so the rebound rows read the new group's value.
            innerAdapter.setIsShowSoldProductNum(liveGroup.getIsShowSoldProductNum());
            innerAdapter.setList(liveGroup.getLiveList());
        }
    }
}
