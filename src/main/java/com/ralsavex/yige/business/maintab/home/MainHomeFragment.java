/*
 * Builds the home tab screen: a pull-to-refresh, two-column staggered recommendation list whose
 * single header holds a banner carousel with dot indicators, a tag strip, an icon grid, an
 * activity card and a live-room list. onCreateView wires the views in a fixed order, then loadData
 * decides from login state and a fee-status request which activity-card variant to use before
 * calling refreshAll. refreshAll sends three independent GET requests: channel data fills the
 * header and settles the placeholder, live data fills the live list, and paged recommendation data
 * fills the list. Recommendation paging shares pageNo, recommendTrans, hasMore, loadingRecommend
 * and recommendRequestSeq, so only the newest request's response is applied. Scroll callbacks send
 * one-time exposure events, and clicks navigate through the router by URL and send a tracking
 * event.
 */
package com.ralsavex.yige.business.maintab.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.ui.util.DimenUtil;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.netcontroller.entity.ReqMethod;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.common.ZZRecyclerView;
import com.ralsavex.uilib.zzplaceholder.IPlaceHolderLayout;
import com.ralsavex.uilib.zzplaceholder.LottiePlaceHolderLayout;
import com.ralsavex.uilib.zzplaceholder.LottiePlaceHolderVo;
import com.ralsavex.uilib.zzplaceholder.PlaceHolderUtil;
import com.ralsavex.uilib.zzplaceholder.RetryListener;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.main.tabevent.TabSelectedEvent;
import com.ralsavex.yige.business.maintab.home.adapter.MainBannerIndicatorAdapter;
import com.ralsavex.yige.business.maintab.home.adapter.MainLiveGroupAdapter;
import com.ralsavex.yige.business.maintab.home.adapter.MainRecommendAdapter;
import com.ralsavex.yige.business.maintab.home.adapter.MainTagAdapter;
import com.ralsavex.yige.business.maintab.home.model.BannerIndicatorItem;
import com.ralsavex.yige.business.maintab.home.model.HomeIconItem;
import com.ralsavex.yige.business.maintab.home.request.HomeRecommendRequest;
import com.ralsavex.yige.business.maintab.home.request.LiveStudioChannelRequest;
import com.ralsavex.yige.business.maintab.home.request.MerchantIdentityRequest;
import com.ralsavex.yige.business.maintab.home.request.WenWanChannelRequest;
import com.ralsavex.yige.business.maintab.home.view.MainDynamicView;
import com.ralsavex.yige.business.maintab.home.view.MainHomeIconGroupView;
import com.ralsavex.yige.business.maintab.home.view.StaggeredDividerItemDecoration;
import com.ralsavex.yige.business.maintab.home.vo.HomeChannelVo;
import com.ralsavex.yige.business.maintab.home.vo.HomeLiveTaskInfo;
import com.ralsavex.yige.business.maintab.home.vo.HomeLiveTaskInfo.HomeProduct;
import com.ralsavex.yige.business.maintab.home.vo.HomeLiveVo;
import com.ralsavex.yige.business.maintab.home.vo.InviteInfo;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.login.result.LoginEvent;
import com.ralsavex.yige.common.ui.carousel.CarouselViewV2;
import com.ralsavex.yige.common.ui.carousel.vo.CarouselVo;
import com.ralsavex.yige.common.ui.viewpager.CenterViewPager;
import com.ralsavex.yige.common.util.ParamsMap;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.dortefen.ralsavex.log.core.ZLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered with EventManager in onCreateView and unregistered in onDestroyView, so the two
 * onEventMainThread overloads are tied to the view's lifetime.
 */
public class MainHomeFragment extends BaseFragment {
    private View rootView;
    private ZZRecyclerView mainRecyclerView;
    private CarouselViewV2 carouselView;
    private RecyclerView tagRecyclerView;
    private TextView searchText;
    private LinearLayout searchLayout;
    private MainHomeIconGroupView iconGroupView;
    private MainDynamicView dynamicView;
    private RecyclerView liveRecyclerView;
    private MainRecommendAdapter recommendAdapter;
    /**
     * True from the moment a recommendation request is sent until the newest request's callback
     * runs; loadMoreIfNeeded will not send another request while it is set.
     */
    private boolean loadingRecommend;
    /**
     * Incremented once per recommendation request; each callback compares it with the value it
     * captured, so an older response that arrives after a newer request was sent is ignored.
     */
    private int recommendRequestSeq;
    /**
     * Same order as the carousel pages, because the click handler looks up the tapped page by
     * position in this list.
     */
    private List<CarouselVo> carouselVos;
    private MainTagAdapter tagAdapter;
    private MainLiveGroupAdapter liveGroupAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays null until channel data supplies a card; while null, taps on the search bar do
     * nothing.
     */
    private HomeChannelVo.SearchCard searchCard;

    /**
     * Both flags only ever go from false to true, so each exposure event is sent at most once per
     * fragment instance, even across pull-to-refresh.
     */
    private boolean liveChannelViewed;
    private boolean goodsListViewed;


    private RecyclerView bannerIndicatorRecyclerView;
    private MainBannerIndicatorAdapter bannerIndicatorAdapter;

    private LottiePlaceHolderVo placeHolderVo;

    private View mHeaderView;

    private LottiePlaceHolderLayout mLottiePlaceHolderLayout;

    /**
     * Fixed query values sent with every recommendation page; only pageNo and recommendTrans
     * change between requests.
     */
    private final int pageSize = 20;
    private final String categoryId = "12";
    private final String sortType = "1";
    private final String mType = "0";
    private final String filterType = "0";

    private final String recommendPageId = "home-recommend-wenwanjianding";
    /**
     * 1-based number of the next page to ask for: reset to 1 by resetPageAndLoad and incremented
     * only after a successful response from the newest request.
     */
    private int pageNo = 1;
    /**
     * Value returned with each recommendation page and sent back with the next request; it starts
     * empty and a refresh does not reset it.
     */
    private String recommendTrans = "";
    /**
     * Set to false when a response is null or carries no products, which stops loadMoreIfNeeded
     * from requesting more pages.
     */
    private boolean hasMore = true;

    /**
     * 决定动态卡片展示新用户还是老用户活动
     * 未登录默认为 true
     */
    private boolean feeVisible = true;

    /**
     * Lets the very first onScrolled callback report exposure without waiting for scrolling to
     * stop.
     */
    private boolean firstScroll = true;

    public MainHomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is not returned directly; setupPlaceHolder puts it together with the
        // placeholder layout, and that placeholder is what this method returns.
        rootView = inflater.inflate(R.layout.e1, container, false);

        EventManager.register(this);

        // Order matters: the placeholder needs rootView; initView must find refreshLayout before
        // setupRefresh uses it; inflateHeader must come before the carousel, indicator, tag and
        // live setup that use header views; and setupRecommend adds the finished header to the
        // list adapter.
        setupPlaceHolder();
        initView();
        setupRefresh();
        inflateHeader();
        setupCarousel();

        setupBannerIndicator();

        setupTags();

        setupLiveGroup();

        setupRecommend();

        setupSearchClick();

        // Starts the first fetch; the placeholder keeps showing its loading state until the
        // channel request answers.
        loadData();


        return mLottiePlaceHolderLayout;
    }

    private void setupBannerIndicator() {
        // Horizontal dot row with one item per banner, filled by setBanners and kept in step with
        // the carousel by its page listener.
        bannerIndicatorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        bannerIndicatorAdapter = new MainBannerIndicatorAdapter(R.layout.jb);
        bannerIndicatorRecyclerView.setAdapter(bannerIndicatorAdapter);
    }

    private void setupRefresh() {
        // Paging is handled by the adapter's load-more module set up in setupRecommend, so the
        // refresh layout's own load-more is turned off and only pull-down refresh is used.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads all three sections; only the recommendation request calls finishRefresh,
                // so the pull-down animation ends when that request answers.
                refreshAll();
            }
        });
    }

    private void setupPlaceHolder() {
        mLottiePlaceHolderLayout = new LottiePlaceHolderLayout(getContext());
        placeHolderVo = new LottiePlaceHolderVo();

        mLottiePlaceHolderLayout.setLottiePlaceHolderVo(placeHolderVo);

        // Retrying from the empty or error state reloads everything through refreshAll, the same
        // path as pull-to-refresh.
        PlaceHolderUtil.attach(rootView, mLottiePlaceHolderLayout, new RetryListener() {
            @Override
            public void onRetry(@NonNull IPlaceHolderLayout.State state) {
                refreshAll();
            }
        });
        // Replaced by success, empty or error only in the channel request callbacks.
        mLottiePlaceHolderLayout.showLoading();
    }

    private void setupCarousel() {
        carouselVos = new ArrayList<>();
        carouselView.setCycle(true);
        carouselView.setItemClickListener((v, index, pos, bindData) -> {
            // pos indexes carouselVos; setBanners adds one entry per non-null banner in order, so
            // the positions line up with the pages shown.
            CarouselVo carouselVo = carouselVos.get(pos);
            if (carouselVo != null) {
                RouteBusFactory.parseString(carouselVo.getJumpUrl()).navigation(getActivity());

                ParamsMap paramsMap = new ParamsMap();
                // The reported index is 1-based, so the first page (pos 0) is traced as "1".
                paramsMap.putOpt("operationArea", "yige-banner").putOpt("index", String.valueOf(pos + 1)).putOpt("hrefUrl", carouselVo.getJumpUrl());
                LegoUtil.traceMap("WENWAN-HOME", "BANNER_CLICK", paramsMap);
            }
        });

    }

    private void setupSearchClick() {
        // throttleFirst lets one tap through and drops further taps for the next second, so a
        // double tap opens the search page once.
        com.jakewharton.rxbinding.view.RxView.clicks(searchLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            if (searchCard != null) {
                RouteBusFactory.parseString(searchCard.getJumpUrl()).navigation(getContext());
                ParamsMap paramsMap = new ParamsMap();
                paramsMap.put("operationArea", "yige-search");
                LegoUtil.traceMap("WENWAN-HOME", "GOSEARCH", paramsMap);
            }
        });
    }

    private void inflateHeader() {
        // Inflated without a parent because setupRecommend adds it to the recommendation adapter
        // as its header view.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.f6, null);
        carouselView = mHeaderView.findViewById(R.id.dl);
        bannerIndicatorRecyclerView = mHeaderView.findViewById(R.id.dm);
        tagRecyclerView = mHeaderView.findViewById(R.id.a1x);
        iconGroupView = mHeaderView.findViewById(R.id.vq);
        dynamicView = mHeaderView.findViewById(R.id.vt);
        liveRecyclerView = mHeaderView.findViewById(R.id.a1v);
    }

    private void setupRecommend() {
        // Two vertical columns of varying height; reportVisibleItems has a matching branch for
        // this layout manager.
        mainRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recommendAdapter = new MainRecommendAdapter(null);
        mainRecyclerView.setAdapter(recommendAdapter);
        mainRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getContext(), DimenUtil.getDimen(getContext(), R.dimen.a52)));
        // As the adapter's header, the whole header block sits at adapter position 0, which
        // reportVisibleItems relies on when it checks whether positions past the header are on
        // screen.
        recommendAdapter.addHeaderView(mHeaderView);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> onRecommendItemClick(adapter, view, position));
        // Called by the load-more module when the list nears its end; the call goes through
        // loadMoreIfNeeded, which may drop it.
        recommendAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore());

        mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Exposure is checked once scrolling settles, not on every scroll frame.
                    reportVisibleItems(recyclerView);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first scroll frame reports immediately, and clearing the flag makes later
                // frames wait for the idle state.
                if (firstScroll) {
                    reportVisibleItems(recyclerView);
                    firstScroll = false;
                }

            }
        });
    }

    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a click position past the current data, for example after a refresh has
        // replaced the list with a shorter one.
        if (recommendAdapter.getData().size() > position) {
            HomeProduct product = recommendAdapter.getData().get(position);
            // Types 0 and 1 open a product detail page, type 2 opens a live room, type 3 follows
            // the item's own URL; any other type is ignored.
            if (product.getItemType() == 0 ||
                    product.getItemType() == 1) {

                // The same product URL is built a second time for the hrefUrl tracking field.
                RouteBusFactory.parseString(buildProductUrl(product.getInfoId(), product.getMetric())).navigation(getActivity());

                ParamsMap paramsMap = new ParamsMap();
                paramsMap.putOpt("operationArea", "yige-recommend").putOpt("index", String.valueOf(position + 1)).putOpt("title", product.getTitle())
                        .putOpt("hrefUrl", buildProductUrl(product.getInfoId(), product.getMetric()));
                LegoUtil.traceMap("WENWAN-HOME", "RECOMMENDACTIVITY", paramsMap);
            } else if (product.getItemType() == 2) {
                // Without a live studio there is no topid to build the room URL, so the click does
                // nothing.
                if (product.getLiveStudio() != null) {
                    RouteBusFactory.parseString(buildLiveRoomUrl(product.getRoomId(), product.getLiveStudio().getTopid())).navigation(getActivity());
                    ParamsMap paramsMap = new ParamsMap();
                    paramsMap.putOpt("operationArea", "yige-recommend").putOpt("index", String.valueOf(position + 1)).putOpt("title", product.getTitle())
                            .putOpt("hrefUrl", buildLiveRoomUrl(product.getRoomId(), product.getLiveStudio().getTopid()));
                    LegoUtil.traceMap("WENWAN-HOME", "TO-LIVE-ROOM", paramsMap);
                }
            } else if (product.getItemType() == 3) {
                RouteBusFactory.parseString(product.getGoUrl()).navigation(getContext());

                ParamsMap paramsMap = new ParamsMap();
                // This event reports infoId instead of a destination URL.
                paramsMap.putOpt("operationArea", "yige-recommend").putOpt("index", String.valueOf(position + 1)).putOpt("title", product.getTitle())
                        .putOpt("infoId", product.getInfoId());
                LegoUtil.traceMap("WENWAN-HOME", "GOOD_CLICK", paramsMap);
            }
        }
    }

    private void onLoadMore() {
        // Logs and then defers to loadMoreIfNeeded, which applies the loading and hasMore guards.
        Log.d(TAG, "onLoadMore: ");
        loadMoreIfNeeded();
    }

    private void reportVisibleItems(RecyclerView recyclerView) {
        // Skips reporting while the list or any parent is not shown, so exposure is never counted
        // for a hidden tab.
        if (recyclerView == null
                || recyclerView.getVisibility() != View.VISIBLE
                || !recyclerView.isShown()) {
            ZLog.infoFormat(TAG, "RecyclerView is not visibility");
            return;
        }
        try {
            // Stays {0, 0} if the layout manager matches none of the branches below.
            int[] positionRange = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager is tested before LinearLayoutManager because it is a subclass and
            // would otherwise fall into the linear branch.
            if (layoutManager instanceof GridLayoutManager) {
                positionRange = visibleRange((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof LinearLayoutManager) {
                positionRange = visibleRange((LinearLayoutManager) layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                positionRange = visibleRange((StaggeredGridLayoutManager) layoutManager);
            }
            if (positionRange.length < 2) {
                return;
            }
            ZLog.infoFormat(TAG, "屏幕内可见条目位置：" + positionRange[0] + "---" + positionRange[1]);

            //直播频道可见
            if (positionRange[0] >= 0 && !liveChannelViewed) {
                // A first position of 0 or more means something is laid out, and position 0 is the
                // header that contains the live list; for example first = 0, last = 3 on the first
                // call sends both events.
                liveChannelViewed = true;
                LegoUtil.traceParams("WENWAN-HOME", "LIVE_CHANNEL_ONE_VIEW");
            }

            //列表商品可见
            if (positionRange[1] >= 1 && !goodsListViewed) {
                // A last position of 1 or more means at least one product below the header is on
                // screen.
                goodsListViewed = true;
                LegoUtil.traceParams("WENWAN-HOME", "GOODSLIST");
            }

        } catch (Exception e) {
            // Any failure while measuring positions is printed and swallowed, so the scroll
            // callbacks keep working.
            e.printStackTrace();
        }
    }

    /**
     * Linear and grid overloads have the same body; the instanceof branches in reportVisibleItems
     * pick the overload by type.
     */
    private int[] visibleRange(LinearLayoutManager layoutManager) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        return new int[]{firstVisiblePosition, lastVisiblePosition};
    }

    private int[] visibleRange(GridLayoutManager layoutManager) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        return new int[]{firstVisiblePosition, lastVisiblePosition};
    }

    private int[] visibleRange(StaggeredGridLayoutManager layoutManager) {
        // One slot per column (two for the list set up here), filled by the layout manager with
        // each column's first and last visible positions.
        int[] firstVisiblePositions = new int[layoutManager.getSpanCount()];
        int[] lastVisiblePositions = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
        layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
        return mergeRange(firstVisiblePositions, lastVisiblePositions);
    }

    /**
     * Merges per-column results into one range: the smallest first position and the largest last
     * position, for example firsts {3, 4} and lasts {9, 8} give {3, 9}. Both arrays need at least
     * one entry.
     */
    private int[] mergeRange(int[] firstVisiblePositions, int[] lastVisiblePositions) {
        int firstPos = firstVisiblePositions[0];
        int lastPos = lastVisiblePositions[0];

        for (int i = 1; i < firstVisiblePositions.length; i++) {
            if (firstPos > firstVisiblePositions[i]) {
                firstPos = firstVisiblePositions[i];
            }
        }

        for (int i = 1; i < lastVisiblePositions.length; i++) {
            if (lastPos < lastVisiblePositions[i]) {
                lastPos = lastVisiblePositions[i];
            }
        }

        return new int[]{firstPos, lastPos};
    }

    /**
     * Fills the product id and metric into the detail page URL exactly as given, adding fixed
     * flags that mark the home page as the source.
     */
    private String buildProductUrl(String productId, String metric) {
        return "https://m.market.example/open/AntiqueBusiness/index.html#/detail?infoId="
                + productId + "&metric=" + metric + "&isCommon=0&detailFrom=home";
    }

    private void loadMoreIfNeeded() {
        // No request while one is pending, or after a page came back empty or null.
        if (!loadingRecommend
                && hasMore) {
            requestRecommend();
        }
    }

    /**
     * Sends page 1 without checking loadingRecommend; a request still pending is then ignored
     * through the sequence check, and the page-1 response replaces the whole list.
     */
    private void resetPageAndLoad() {
        pageNo = 1;
        requestRecommend();
    }

    private void initView() {
        searchLayout = rootView.findViewById(R.id.v5);
        mainRecyclerView = rootView.findViewById(R.id.a0r);
        searchText = rootView.findViewById(R.id.a8w);
        searchLayout = rootView.findViewById(R.id.v5);
        refreshLayout = rootView.findViewById(R.id.zl);
        mainRecyclerView = rootView.findViewById(R.id.a0r);
    }

    /**
     * Logged-out users get the default fee mode and load at once; logged-in users first ask for
     * the fee status, whose callbacks then call refreshAll.
     */
    private void loadData() {
        if (!LoginInfoManager.getInstance().haveLogged()) {
            //未登录，使用默认值
            feeVisible = true;

            refreshAll();
        } else {
            //登录访问账户状态接口
            requestFeeStatus();
        }

    }

    /**
     * The three requests run independently and their responses can arrive in any order.
     */
    private void refreshAll() {
        requestChannelData();
        requestLiveData();
        resetPageAndLoad();
    }

    /**
     * Fee status "0" sets feeVisible to true and "1" sets it to false; any other value or a null
     * result keeps the current value, which is true by default.
     */
    private void requestFeeStatus() {
        RequestBuilder.create().setMethod(ReqMethod.GET)
                .createHandler(MerchantIdentityRequest.class)
                .send(getCancellable(), new IReqWithEntityCaller() {
                    @Override
                    public void onSuccess(@Nullable Object o, @Nullable ReqInfo reqInfo) {
                        // The untyped result is cast to the response type; a null result is passed
                        // on as null.
                        handleFeeStatus((InviteInfo) o, reqInfo);
                    }

                    public void handleFeeStatus(@Nullable InviteInfo data, @Nullable ReqInfo reqInfo) {
                        if (data != null) {
                            if (TextUtils.equals(data.getFeeStatus(), "0")) {
                                feeVisible = true;
                            } else if (TextUtils.equals(data.getFeeStatus(), "1")) {
                                feeVisible = false;
                            }
                        }

                        // Called after feeVisible is updated, so the channel response that follows
                        // picks the matching activity card.
                        refreshAll();
                    }

                    @Override
                    public void onFail(@Nullable ResponseInfo responseInfo, @Nullable ReqInfo reqInfo) {
                        // A failed or errored status call still loads the page, using the current
                        // feeVisible value.
                        refreshAll();
                    }

                    @Override
                    public void onError(@Nullable ReqError reqError, @Nullable ReqInfo reqInfo) {
                        refreshAll();
                    }
                });
    }

    /**
     * Failures are only logged, so the live list keeps whatever it showed before.
     */
    private void requestLiveData() {
        RequestBuilder.create().setMethod(ReqMethod.GET)
                .createHandler(LiveStudioChannelRequest.class)
                .send(getCancellable(), new IReqWithEntityCaller() {
                    @Override
                    public void onSuccess(@Nullable Object o, @Nullable ReqInfo reqInfo) {
                        handleLiveData((HomeLiveVo) o, reqInfo);
                    }

                    public void handleLiveData(@Nullable HomeLiveVo data, @Nullable ReqInfo reqInfo) {
                        Log.d(TAG, "requestHomeLiveData success");

                        // Null or empty live data leaves the current live list unchanged.
                        setLiveGroupData(data);
                    }

                    @Override
                    public void onFail(@Nullable ResponseInfo responseInfo, @Nullable ReqInfo reqInfo) {
                        Log.d(TAG, "requestHomeLiveData fail");
                    }

                    @Override
                    public void onError(@Nullable ReqError reqError, @Nullable ReqInfo reqInfo) {
                        Log.d(TAG, "requestHomeLiveData error");
                    }
                });
    }

    /**
     * A response with data shows the screen and fills the header; a null response or a failure
     * shows the empty state; an error shows the error state, and both states offer retry through
     * refreshAll.
     */
    private void requestChannelData() {
        RequestBuilder.create().setMethod(ReqMethod.GET)
                .createHandler(WenWanChannelRequest.class)
                .send(getCancellable(), new IReqWithEntityCaller() {
                    @Override
                    public void onSuccess(@Nullable Object o, @Nullable ReqInfo reqInfo) {
                        handleChannelData((HomeChannelVo) o, reqInfo);
                    }

                    public void handleChannelData(@Nullable HomeChannelVo data, @Nullable ReqInfo reqInfo) {
                        Log.d(TAG, "requestHomeChannelData success");

                        if (data != null) {
                            setSearchCard(data.getSearchCard());
                            // The placeholder switches to the content before the header sections
                            // are filled.
                            mLottiePlaceHolderLayout.showSuccess();
                            //频道部分的banner
                            setBanners(data.getBanners());
                            setTagData(data.getCateHeadTitle());
                            setIconGroup(data.getCate());
                            // feeVisible is read when this response arrives, so it reflects any
                            // fee status answer received earlier.
                            setDynamicCard(data.getIsShowActivity(),
                                    feeVisible,
                                    data.getNewUserActivity(),
                                    data.getOldUserActivity(),
                                    data.getProductCard(),
                                    data.getLiveCard());
                        } else {
                            mLottiePlaceHolderLayout.showEmpty();
                        }

                    }

                    @Override
                    public void onFail(@Nullable ResponseInfo responseInfo, @Nullable ReqInfo reqInfo) {
                        Log.d(TAG, "requestHomeChannelData fail");
                        mLottiePlaceHolderLayout.showEmpty();
                    }

                    @Override
                    public void onError(@Nullable ReqError reqError, @Nullable ReqInfo reqInfo) {
                        Log.d(TAG, "requestHomeChannelData error");
                        mLottiePlaceHolderLayout.showError();
                    }
                });
    }

    private void setTagData(List<HomeChannelVo.HeadTitle> cateHeadTitle) {
        // Replaces the whole tag strip with the list from the latest channel response.
        tagAdapter.setList(cateHeadTitle);
    }

    private void requestRecommend() {
        // Set before sending and cleared in every callback of the latest request, so
        // loadMoreIfNeeded cannot start a second page request while one is pending.
        loadingRecommend = true;
        // The pre-increment stores the new sequence in a final local that each callback compares
        // with the field; for example, a load-more sent as 4 and then a refresh sent as 5 means
        // the answer to 4 is dropped.
        final int requestSeq = ++recommendRequestSeq;
        HomeRecommendRequest.Param param = new HomeRecommendRequest.Param(
                pageNo,
                pageSize,
                categoryId,
                recommendTrans,
                sortType,
                mType,
                filterType,
                recommendPageId);
        RequestBuilder.create().setMethod(ReqMethod.GET)
                .createHandler(HomeRecommendRequest.class)
                .setParam(param)
                .send(getCancellable(), new IReqWithEntityCaller() {
                    @Override
                    public void onSuccess(@Nullable Object o, @Nullable ReqInfo reqInfo) {
                        handleRecommendData((HomeLiveTaskInfo) o, reqInfo);
                    }

                    public void handleRecommendData(@Nullable HomeLiveTaskInfo data, @Nullable ReqInfo reqInfo) {
                        Log.d(TAG, "requestRecommendList success");
                        // A response to a request that is no longer the newest changes no state.
                        if (requestSeq != recommendRequestSeq) {
                            return;
                        }

                        if (data != null) {
                            // Saved so the next page request sends it back to the server.
                            recommendTrans = data.getRecommendTrans();
                            List<HomeProduct> productDtos = data.getProductDtos();
                            // An empty or missing product list marks the end of paging.
                            if (productDtos == null || productDtos.isEmpty()) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                        } else {
                            hasMore = false;
                        }
                        // setRecommendData reads pageNo before the increment below, so page 1
                        // replaces the list and later pages are appended.
                        setRecommendData(data);
                        pageNo++;
                        loadingRecommend = false;
                        if (hasMore) {
                            // loadMoreComplete allows the next load-more; loadMoreEnd puts the
                            // module into its end state, so no further load-more is started.
                            recommendAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            recommendAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                        // Ends the pull-down animation if this request was started by a
                        // pull-to-refresh.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFail(@Nullable ResponseInfo responseInfo, @Nullable ReqInfo reqInfo) {
                        Log.d(TAG, "requestRecommendList fail");
                        if (requestSeq != recommendRequestSeq) {
                            return;
                        }
                        // On failure pageNo and hasMore stay the same, so the next load-more or
                        // retry asks for the same page again.
                        loadingRecommend = false;
                        recommendAdapter.getLoadMoreModule().loadMoreFail();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(@Nullable ReqError reqError, @Nullable ReqInfo reqInfo) {
                        Log.d(TAG, "requestRecommendList error");
                        if (requestSeq != recommendRequestSeq) {
                            // Stale errors are ignored the same way as stale successes.
                            return;
                        }
                        loadingRecommend = false;
                        recommendAdapter.getLoadMoreModule().loadMoreFail();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void setSearchCard(HomeChannelVo.SearchCard searchCard) {
        // A null card is stored too, so the search bar ignores taps but keeps its previous text.
        this.searchCard = searchCard;

        if (this.searchCard != null) {
            searchText.setText(this.searchCard.getTitle());
        }
    }

    private void setBanners(List<HomeChannelVo.BannerItem> banners) {
        // With no banners both the carousel and its dots are hidden and the rest is skipped.
        if (banners == null || banners.isEmpty()) {
            carouselView.setVisibility(View.GONE);
            bannerIndicatorRecyclerView.setVisibility(View.GONE);
            return;
        } else {
            carouselView.setVisibility(View.VISIBLE);
            bannerIndicatorRecyclerView.setVisibility(View.VISIBLE);
        }
        // Rebuilt with one carousel entry and one indicator item per non-null banner, so the dot
        // count equals the page count.
        carouselVos.clear();
        List<BannerIndicatorItem> items = new ArrayList<>();
        for (HomeChannelVo.BannerItem bannerItem : banners) {
            if (bannerItem != null) {
                CarouselVo carouselVo = new CarouselVo();
                carouselVo.setImageUrl(bannerItem.getPic());
                carouselVo.setJumpUrl(bannerItem.getJumpUrl());
                carouselVos.add(carouselVo);
                items.add(new BannerIndicatorItem());
            }
        }

        bannerIndicatorAdapter.setList(items);
        // A new page listener is set on each call, keeping the dots in step with the current
        // banner list.
        carouselView.setPageChangeListener(new CenterViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the selected dot; with three dots and position 1 the flags become
                // false, true, false, and then the whole row is redrawn.
                for (int i = 0; i < bannerIndicatorAdapter.getData().size(); i++) {
                    bannerIndicatorAdapter.getData().get(i).setSelected(i == position);
                }
                bannerIndicatorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The data is given to the carousel before the automatic cycling starts.
        carouselView.setCarouselDatas(carouselVos);
        carouselView.startCarousel();
    }

    private void setupTags() {
        tagAdapter = new MainTagAdapter(null);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // A single line with no wrapping and tags spaced evenly; nested scrolling is off so the
        // outer list does all the scrolling.
        flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN);
        flexboxLayoutManager.setMaxLine(1);
        tagRecyclerView.setNestedScrollingEnabled(false);
        tagRecyclerView.setLayoutManager(flexboxLayoutManager);
        tagRecyclerView.setAdapter(tagAdapter);
    }

    private void setIconGroup(List<HomeChannelVo.CategoryItem> cateList) {
        List<HomeIconItem> list = new ArrayList<>();
        // A null list or null entries give fewer icons, down to an empty group that is still made
        // visible.
        if (cateList != null) {
            for (HomeChannelVo.CategoryItem item : cateList) {
                if (item != null) {
                    list.add(new HomeIconItem(item.getPic(),
                            item.getName(),
                            item.getJumpUrl()));
                }
            }
        }

        iconGroupView.setIconGroupData(list);
        iconGroupView.setVisibility(View.VISIBLE);
    }

    private void setDynamicCard(String isShowActivity,
                                boolean needFeeConfirm,
                                HomeChannelVo.DynamicCard newUserActivity,
                                HomeChannelVo.DynamicCard oldUserActivity,
                                HomeChannelVo.GridCard productCard,
                                HomeChannelVo.GridCard liveCard) {

        // The card is shown only when the flag is "1". In fee mode the new-user activity with its
        // full carousel is used; otherwise the old-user activity with only its first carousel
        // picture. The product and live tiles are filled independently.
        if (TextUtils.equals(isShowActivity, "1")) {
            dynamicView.setFeeMode(needFeeConfirm);
            String jumpUrl = null;
            if (needFeeConfirm) {
                if (newUserActivity != null) {
                    dynamicView.setCarouselList(newUserActivity.getCarousel());
                    dynamicView.setActivityPic(newUserActivity.getPic());
                    dynamicView.setActivityIcon(newUserActivity.getIcon());
                    dynamicView.setActivityTitle(newUserActivity.getTitle());
                    jumpUrl = newUserActivity.getJumpUrl();
                }
            } else {
                if (oldUserActivity != null) {
                    if (oldUserActivity.getCarousel() != null
                            && oldUserActivity.getCarousel().size() > 0) {
                        dynamicView.setCarouselPic(oldUserActivity.getCarousel().get(0).getPic());
                    }
                    dynamicView.setActivityPic(oldUserActivity.getPic());
                    dynamicView.setActivityIcon(oldUserActivity.getIcon());
                    dynamicView.setActivityTitle(oldUserActivity.getTitle());
                    jumpUrl = oldUserActivity.getJumpUrl();
                }
            }

            // The jump URL is set only when the chosen activity exists, so a missing activity
            // keeps any URL set by an earlier call.
            if (jumpUrl != null) {
                dynamicView.setActivityJumpUrl(needFeeConfirm, jumpUrl);
            }

            if (productCard != null) {
                dynamicView.setProductTitle(productCard.getTitle())
                        .setProductText(productCard.getText())
                        .setProductPic(productCard.getPic())
                        .setProductJumpUrl(productCard.getJumpUrl());
            }

            if (liveCard != null) {
                dynamicView.setLiveTitle(liveCard.getTitle())
                        .setLiveText(liveCard.getText())
                        .setLiveIcon(liveCard.getIcon())
                        .setLivePic(liveCard.getPic())
                        .setLiveJumpUrl(liveCard.getJumpUrl());
            }
            dynamicView.setVisibility(View.VISIBLE);
        } else {
            dynamicView.setVisibility(View.GONE);
        }

    }

    private void setupLiveGroup() {
        // Vertical list with nested scrolling off, placed inside the header of the outer list.
        liveRecyclerView.setNestedScrollingEnabled(false);
        liveGroupAdapter = new MainLiveGroupAdapter(null);
        liveRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        liveRecyclerView.setAdapter(liveGroupAdapter);
    }

    private void setLiveGroupData(HomeLiveVo liveTask) {
        // Null or empty live data returns early and keeps the previous list.
        if (liveTask == null || liveTask.getLiveConfigVOList() == null
                || liveTask.getLiveConfigVOList().size() == 0) {
            return;
        }
        liveGroupAdapter.setList(liveTask.getLiveConfigVOList());
    }

    /**
     * The room id and topid go into the query string ahead of the page fragment.
     */
    private String buildLiveRoomUrl(String roomId, String topId) {
        return "https://m.market.example/open/AntiqueBusiness/index.html?roomId=" +
                roomId + "&pageFrom=other&topid=" + topId + "#/live_room";
    }

    private void setRecommendData(HomeLiveTaskInfo taskInfo) {
        // A null response leaves the list as it is; page 1 replaces the list, while later pages
        // append only a non-null product list.
        if (taskInfo != null) {
            if (pageNo == 1) {
                recommendAdapter.setList(taskInfo.getProductDtos());
            } else if (taskInfo.getProductDtos() != null) {
                recommendAdapter.addData(taskInfo.getProductDtos());
            }
        }
    }

    public void onEventMainThread(TabSelectedEvent tabSelectedEvent) {
        if (tabSelectedEvent == null) {
            return;
        }

        // Only logs when the home tab (index 0) is selected; no reload happens.
        if (tabSelectedEvent.getIndex() == 0) {
            ZLog.debugFormat("%s -> onEventMainThread tab切换到首页", TAG);
        }
    }

    /**
     * 用于监听登录事件
     *
     * @param loginEvent 登录事件
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }

        // A result of 1 is only logged; the page is not reloaded after login.
        if (loginEvent.getResult() == 1) {
            ZLog.debugFormat("%s -> onEventMainThread 登录成功", TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view event on every resume, including returns from other pages.
        LegoUtil.traceParams("WENWAN-HOME", "WW-PAGE-VIEW");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so no events reach this fragment after its
        // view is gone.
        EventManager.unregister(this);
    }
}
