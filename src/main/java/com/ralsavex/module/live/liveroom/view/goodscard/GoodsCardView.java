/*
 * Drives a live-room product card through its phases. createView inflates the layout once and
 * wires the click handlers, bindProduct fills the card from a LiveProductInfo and picks a timer
 * flow, and dismiss or onProductRemoved take the card away and notify the DismissListener. Regular
 * products can wait on a start delay (willStartTimer) that sets a started status and rebinds. They
 * can also run a price countdown (countDownTimer) that marks the info ended and rebinds, and they
 * get a dismiss delay (dismissTimer). Flash-sale products instead use a one-second header
 * countdown (flashSaleTimer) that re-enters bindFlashSale at each phase boundary. Every timer
 * delivers on the main thread and changes the shared productInfo in place, and createView must run
 * before bindProduct because bindProduct uses the views it assigns without null checks.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.vo.LiveGoodsCardMetricInfo;
import com.ralsavex.module.live.liveroom.vo.LiveProductRedPacketInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductInfo;
import com.ralsavex.module.live.util.TimeFormatUtil;
import com.ralsavex.module.live.util.UrlUtil;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image.Typefaces;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.labinfo.LabInfoBuilderFactory;
import com.ralsavex.uilib.labinfo.ZZLabelsNormalLayout;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 商品卡片。
 * 未开始状态：<br />根据willStartTime定时变成开始状态<br />
 * 倒计时状态：<br />倒计时结束后，自动变成结束状态<br />
 * 结束状态：<br />根据dismissCountDownTime定时自动消失<br />
 */
public class GoodsCardView extends BaseRoomController {

    /**
     * Product currently bound. bindProduct sets it and dismiss clears it to null, so the metric
     * response and trackEvent use it to tell whether a card is still showing and which one it is.
     */
    private LiveProductInfo productInfo;
    /**
     * Set by dismiss and reset by bindProduct; while true, showView will not make the card visible
     * again.
     */
    private boolean isStop = false;
    /**
     * 是否已经被请求展示
     */
    private boolean showRequested = false;
    /**
     * 倒计时定时器
     */
    private Subscription countDownTimer;
    /**
     * 开始定时器
     */
    private Subscription willStartTimer;
    /**
     * 销毁定时器
     */
    private Subscription dismissTimer;
    /**
     * One-second countdown for the flash-sale header; it is replaced on every flash-sale phase
     * change and cancelled by cancelFlashSaleTimer.
     */
    private Subscription flashSaleTimer;
    /**
     * Notified from dismiss each time the card is taken away, whether by the dismiss timer, by
     * onProductRemoved or by a direct call.
     */
    private DismissListener endListener;
    private ZZLabelsNormalLayout labelsLayout;
    private FlexboxLayout discountLayout;
    private View goodsCardView;
    /**
     * 商品所有者信息布局
     */
    private View auctionStateLayout;
    private View headerDefaultLayout;
    private SimpleDraweeView userIcon;
    private TextView userName;
    private View headerFlashSaleLayout;
    private ZZTextView flashSaleStatus;
    private ZZTextView flashSaleCountDown;
    private ZZSimpleDraweeView flashSaleLightning;
    private TextView userOrderState;
    /**
     * 商品信息布局
     */
    private SimpleDraweeView goodsPic;
    private TextView goodsState;
    private TextView goodsDesc;
    private TextView goodsPrice;
    private ZZTextView freightText;
    /** 商品参数布局 */
    private FlexboxLayout paramsLayout;
    /**
     * 订单操作按钮
     */
    private TextView orderBuyButton;
    /**
     * 扩大触摸区域
     */
    private int touchExtent;

    /**
     * Red-packet strip. Its tag holds the same LiveProductInfo as the card and the buy button, and
     * its click handler reads redPacketData from that tag.
     */
    private ZZRelativeLayout redPacketLayout;
    private ZZTextView redPacketTitle;
    private ZZTextView redPacketContent;
    private ZZTextView redPacketButton;

    /**
     * Only stores the collaborators; no views exist until createView is called.
     */
    public GoodsCardView(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallback, DismissListener endListener) {
        super(presenter, roomCallback);
        this.endListener = endListener;
    }

    public View createView(ViewGroup parent) {
        // 10 dp in pixels, added on every side of the buy button's hit area in bindProduct.
        touchExtent = AppUtils.getDisplayHelper().dp2px(10f);
        // Inflated with attachToRoot false, so the caller is the one that adds the returned view
        // to the hierarchy.
        goodsCardView = LayoutInflater.from(parent.getContext()).inflate(
                LiveResources.LayoutRes.auction_live_room_info_goods, parent, false);

        auctionStateLayout = goodsCardView.findViewById(LiveResources.IdRes.live_goods_user_auction_state);
        headerDefaultLayout = goodsCardView.findViewById(LiveResources.IdRes.live_goods_header_default_layout);
        userIcon = (SimpleDraweeView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_user_icon);
        userName = (TextView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_user_name);
        headerFlashSaleLayout = goodsCardView.findViewById(LiveResources.IdRes.live_goods_header_flash_sale_layout);
        flashSaleStatus = (ZZTextView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_header_flash_sale_status);
        flashSaleCountDown = (ZZTextView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_header_flash_sale_count_down);
        flashSaleLightning = (ZZSimpleDraweeView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_header_flash_sale_lightning);
        userOrderState = (TextView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_user_order_state);

        goodsPic = (SimpleDraweeView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_pic);
        goodsState = (TextView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_state);
        goodsDesc = (TextView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_desc);
        goodsPrice = (TextView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_price);
        freightText = (ZZTextView) goodsCardView.findViewById(LiveResources.IdRes.live_good_freight);
        paramsLayout = (FlexboxLayout) goodsCardView.findViewById(LiveResources.IdRes.fl_goods_params);
        orderBuyButton = (TextView) goodsCardView.findViewById(LiveResources.IdRes.live_goods_order_buy);
        labelsLayout = (ZZLabelsNormalLayout) goodsCardView.findViewById(LiveResources.IdRes.info_label);
        discountLayout = (FlexboxLayout) goodsCardView.findViewById(LiveResources.IdRes.fl_discount);
        redPacketLayout = (ZZRelativeLayout) goodsCardView.findViewById(LiveResources.IdRes.live_room_product_redpacket_layout);
        redPacketTitle = (ZZTextView) goodsCardView.findViewById(LiveResources.IdRes.live_room_product_redpacket_title);
        redPacketContent = (ZZTextView) goodsCardView.findViewById(LiveResources.IdRes.live_room_product_redpacket_content);
        redPacketButton = (ZZTextView) goodsCardView.findViewById(LiveResources.IdRes.live_room_product_redpacket_btn);

        // A card tap opens the product's jumpUrl for viewers only; for hosts the click is still
        // tracked, but nothing is opened.
        goodsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("GOODCARDCLICK");
                boolean isHost = presenter.isHostUser();
                // The tag test is on the card while the cast reads the buy button's tag;
                // bindProduct sets both tags to the same object.
                if (!isHost && goodsCardView.getTag() instanceof LiveProductInfo) {
                    LiveProductInfo info = (LiveProductInfo) orderBuyButton.getTag();
                    if (!TextUtils.isEmpty(info.jumpUrl)) {
                        //跳转至商品详情页
                        RouteBusFactory.parseString(info.jumpUrl)
                                .setParam("init_from", LiveCommonHelper.getSharedTitle())
                                .navigate(v.getContext());
                    }
                }
            }
        });

        // Dispatches on the action LiveProductInfo returns for the current role. ACTION_CJ opens
        // the offer-price panel and ACTION_CH calls collectProductItem. ACTION_ZF and ACTION_QG go
        // through jumpToMetricUrl so the button URL gets a metric parameter first; any other
        // action does nothing.
        orderBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag, as left by bindProduct(null), fails instanceof, so clicks with no
                // bound product are ignored.
                if (v.getTag() instanceof LiveProductInfo) {
                    LiveProductInfo info = (LiveProductInfo) orderBuyButton.getTag();
                    int optAction = info.getBtnOptAction(presenter.isHostUser());
                    if (optAction == LiveProductInfo.ACTION_CJ) {
                        trackEvent("offerPriceShow");
                        trackEvent("goodsCardOfferPriceBtnClick");
                        roomCallback.showOfferPrice(info);
                    } else if (optAction == LiveProductInfo.ACTION_CH) {
                        presenter.collectProductItem(info);
                        trackEvent("goodsCardCancelBtnClick");
                    } else if (optAction == LiveProductInfo.ACTION_ZF || optAction == LiveProductInfo.ACTION_QG) {
                        if (optAction == LiveProductInfo.ACTION_ZF) {
                            trackEvent("goodsCardPayClick");
                        } else {
                            trackEvent("goodsCardBuyBtnClick");
                        }
                        String url = info.buttonUrl;
                        if (!TextUtils.isEmpty(url)) {
                            // Navigation waits for the metric request to succeed; an empty
                            // buttonUrl means no request and no navigation.
                            jumpToMetricUrl(info.infoId, url);
                        }
                    }
                }
            }
        });
        // Opens the red packet's jumpUrl. The click is tracked first; a missing redPacketData or a
        // blank URL then stops without navigating.
        redPacketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof LiveProductInfo) {
                    trackEvent("liveGoodRedpacketClick");
                    LiveProductRedPacketInfo info = ((LiveProductInfo) redPacketLayout.getTag()).redPacketData;
                    if (info == null) {
                        return;
                    }
                    String url = info.jumpUrl;
                    if (!AppUtils.getCommonHelper().isBlank(url, true)) {
                        RouteBusFactory.parseString(url)
                                .setParam("init_from", LiveCommonHelper.getSharedTitle())
                                .navigate(v.getContext());
                    }
                }
            }
        });

        return goodsCardView;
    }

    /**
     * Asks the presenter for a metric for infoId and, on success, opens buttonUrl with that metric
     * added under the key metric. onFail and onError only log, so the user sees no navigation in
     * those cases.
     */
    private void jumpToMetricUrl(final String infoId, final String buttonUrl) {
        // Captured so that a response arriving after the room has changed can be recognised and
        // dropped.
        final String roomIdAtRequest = presenter.getRoomId();
        presenter.sendGoodsCardMetric(
                infoId,
                new IReqWithEntityCaller<LiveGoodsCardMetricInfo>() {
                    @Override
                    public void onSuccess(LiveGoodsCardMetricInfo liveGoodsCardMetricInfo, ReqInfo reqInfo) {
                        handleMetric(liveGoodsCardMetricInfo, reqInfo);
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        ZLog.warnFormat(
                                "LiveGetGoodsCardMetricRequest#onFail errorCode = %s , errorMsg = %s",
                                responseInfo == null ? null : responseInfo.getRespCode(),
                                responseInfo != null ? responseInfo.getMessage() : null);
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        ZLog.warn("LiveGetGoodsCardMetricRequest#onError");
                    }

                    // The guards run in order: same room, a card still bound, the same product,
                    // card on screen, non-null result. Any mismatch silently drops the response
                    // instead of navigating.
                    public void handleMetric(LiveGoodsCardMetricInfo result, ReqInfo reqInfo) {
                        // RoomId已经变化，抛弃回调
                        if (!roomIdAtRequest.equals(presenter.getRoomId())) {
                            return;
                        }
                        //商品卡片可能被移除
                        if (productInfo == null) {
                            return;
                        }
                        //如果infoId不相等，说明在请求的过程中，商品卡片变换了
                        if (!infoId.equals(productInfo.infoId)) {
                            return;
                        }
                        //卡片已被隐藏
                        if (!goodsCardView.isShown()) {
                            return;
                        }

                        if (result == null) {
                            return;
                        }

                        // The metric string from the response is merged into the button URL by
                        // UrlUtil.setParams. As with every navigation in this class, init_from is
                        // set to the shared title.
                        String buttonUrlOfRequest = buttonUrl;
                        String metric = result.getMetric();
                        buttonUrlOfRequest = UrlUtil.setParams(buttonUrlOfRequest,
                                "metric", metric);

                        RouteBusFactory
                                .parseString(buttonUrlOfRequest)
                                .setParam("init_from", LiveCommonHelper.getSharedTitle())
                                .navigate(goodsCardView.getContext());
                    }


                }
        );
    }

    /**
     * 商品信息展示
     *
     * @param info 需要操作的商品信息
     */
    public void bindProduct(LiveProductInfo info) {
        // 设置为非停止
        isStop = false;
        // The same info object goes to the card, button and red-packet tags before the null check,
        // so bindProduct(null) also clears the tags the click handlers test.
        this.productInfo = info;
        goodsCardView.setTag(info);
        orderBuyButton.setTag(info);
        redPacketLayout.setTag(info);

        if (info == null) {
            // Returns before the timer reset further down, so on this path only the price timers
            // are cancelled, inside hideView.
            hideView();
            return;
        }
        // Tracked on every call, including the rebinds done by the will-start and countdown
        // timers.
        trackEvent("goodsCardShow");

        String bidInfoStatus = info.getBidInfoStatus();
        // 无infoId且无竞拍状态
        if (TextUtils.isEmpty(info.infoId) && TextUtils.isEmpty(bidInfoStatus)) {
            hideView();
            return;
        }

        // Shown directly. isStop has just been reset above, so a card dismissed earlier comes back
        // here.
        goodsCardView.setVisibility(View.VISIBLE);

        // The owner row (avatar, nickname, bid status) appears only when there is a bid status;
        // bindFlashSale later forces it visible regardless.
        if (TextUtils.isEmpty(bidInfoStatus)) {
            auctionStateLayout.setVisibility(View.GONE);
        } else {
            auctionStateLayout.setVisibility(View.VISIBLE);
            ImageUtils.setImageUrl(userIcon, info.getPortrait());
            userName.setText(info.nickName);
            userOrderState.setText(bidInfoStatus);
        }

        boolean hasParams = false;
        if (AppUtils.getStringProvider().isEmpty(info.infoLabels)) {
            labelsLayout.setVisibility(View.GONE);
        } else {
            // At most two labels are rendered.
            LabInfoBuilderFactory.newBuilder(labelsLayout).setLabelNames(info.infoLabels).setLimit(2).show();
            labelsLayout.setVisibility(View.VISIBLE);
        }

        if (AppUtils.getStringProvider().isEmpty(info.discounts)) {
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            addDiscounts(info.discounts);
        }

        // params take priority over freight. When params are present the freight text is hidden,
        // and freight shows only when params are empty. Either case sets hasParams.
        if (!AppUtils.getStringProvider().isEmpty(info.params)) {
            freightText.setVisibility(View.GONE);
            paramsLayout.setVisibility(View.VISIBLE);
            addParams(info.params);
            hasParams = true;
        } else if (!AppUtils.getCommonHelper().isEmpty(info.freight)) {
            freightText.setVisibility(View.VISIBLE);
            paramsLayout.setVisibility(View.GONE);
            freightText.setText(info.freight);
            hasParams = true;
        } else {
            freightText.setVisibility(View.GONE);
            paramsLayout.setVisibility(View.GONE);
        }

        // The title gets one line when a params or freight row and a label or discount row are
        // both visible, otherwise two. For example, freight plus two labels gives one line, while
        // freight alone gives two.
        if (hasParams && (labelsLayout.getVisibility() != View.GONE || discountLayout.getVisibility() != View.GONE)) {
            goodsDesc.setMaxLines(1);
            goodsDesc.setEllipsize(null);
        } else {
            goodsDesc.setMaxLines(2);
            goodsDesc.setEllipsize(null);
        }
        ImageUtils.setImageUrl(goodsPic, info.getGoodsPic());
        goodsDesc.setText(info.title);
        goodsPrice.setText(info.getPriceSpanned());

        // Button text, visibility and enabled state all depend on whether the current user is the
        // host.
        String btnText = info.getOptBtnText(presenter.isHostUser());
        if (TextUtils.isEmpty(btnText)) {
            orderBuyButton.setVisibility(View.GONE);
        } else {
            orderBuyButton.setVisibility(View.VISIBLE);
            orderBuyButton.setText(btnText);
        }
        orderBuyButton.setEnabled(info.getOptBtnClickable(presenter.isHostUser()));
        // Enlarges the buy button's touch area by touchExtent on each side through a TouchDelegate
        // on its parent. getHitRect reads the button's current layout, so the rectangle reflects
        // its position at bind time. Example: a hit rect of (100,20,180,60) with touchExtent 30 px
        // becomes (70,-10,210,90).
        Rect rect = new Rect();
        orderBuyButton.getHitRect(rect);
        rect.left = rect.left - touchExtent;
        rect.top = rect.top - touchExtent;
        rect.right = rect.right + touchExtent;
        rect.bottom = rect.bottom + touchExtent;
        View parent = (View) orderBuyButton.getParent();
        TouchDelegate ftd = new TouchDelegate(rect, orderBuyButton);
        // Replaces any delegate the parent had, since a view holds a single TouchDelegate.
        parent.setTouchDelegate(ftd);

        // The show event is tracked on every bind that carries red-packet data, timer-driven
        // rebinds included.
        if (info.redPacketData != null) {
            trackEvent("liveGoodRedpacketShow");
            redPacketLayout.setVisibility(View.VISIBLE);
            redPacketTitle.setText(info.redPacketData.content);
            redPacketContent.setText(info.redPacketData.redContent);
            redPacketButton.setText(info.redPacketData.btnContent);
        } else {
            redPacketLayout.setVisibility(View.GONE);
        }

        // 取消之前定时器
        cancelPriceTimers();
        // All three timer kinds are cleared before a flow is chosen, so a rebind does not leave
        // the previous bind's timers running alongside the new ones.
        cancelFlashSaleTimer();
        cancelDismissTimer();
        // Flash sales stamp clientTimestamp with elapsedRealtime here, and bindFlashSale measures
        // elapsed time from it. Flash sales get no dismiss timer on this path.
        if (LiveProductInfo.TYPE_FLASH_SALE.equals(info.type)) {
            // 记录接收时间
            info.clientTimestamp = SystemClock.elapsedRealtime();
            //闪拍
            bindFlashSale(info);
        } else {
            // 默认
            headerDefaultLayout.setVisibility(View.VISIBLE);
            headerFlashSaleLayout.setVisibility(View.GONE);
            // 未开始时定时切换为开始状态
            if (info.isPWillStartStatus()) {
                setGoodsState(info.getGoodsLabel());
                scheduleWillStart(info);
            } else if (info.isPNoPriceStatus()) {
                // Both price statuses run the same countdown. startPriceCountDown clears the state
                // label first and starts nothing if the remaining time is not positive.
                startPriceCountDown(info);
            } else if (info.isPHavePriceStatus()) {
                // start_have_price
                startPriceCountDown(info);
            } else {
                // countDownSec is written as the string 60 onto the shared info object, so later
                // rebinds of the same info see it already set.
                if (info.isEndState() && TextUtils.isEmpty(info.countDownSec)) {
                    //结束状态才会使用这个
                    info.countDownSec = 60 + "";
                }
                setGoodsState(info.getGoodsLabel());
            }
            // Every non-flash-sale bind restarts the dismiss delay from now.
            scheduleDismiss(info);
        }
    }

    /**
     * Rebuilds the discount row from scratch on each bind. Wrapping is turned on, the
     * goods_card_transparent_drawable_dp4 divider goes between items, and one inflated TextView is
     * added per string in list order.
     */
    private void addDiscounts(List<String> discounts) {
        discountLayout.setFlexWrap(1);
        discountLayout.setShowDividerVertical(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
        discountLayout.setDividerDrawableVertical(AppUtils.getApplicationProvider().getDrawable(
                LiveResources.DrawableRes.goods_card_transparent_drawable_dp4));

        discountLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(discountLayout.getContext());
        for (String discount : discounts) {
            TextView textView = (TextView) layoutInflater.inflate(
                    LiveResources.LayoutRes.item_goods_card_discount_textview, discountLayout, false);
            textView.setText(discount);
            discountLayout.addView(textView);
        }

    }

    /**
     * Same construction as addDiscounts, using the params item layout with
     * goods_param_split_drawable between items.
     */
    private void addParams(List<String> params) {
        paramsLayout.setFlexWrap(1);
        paramsLayout.setShowDividerVertical(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
        paramsLayout.setDividerDrawableVertical(AppUtils.getApplicationProvider().getDrawable(
                LiveResources.DrawableRes.goods_param_split_drawable));

        paramsLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(paramsLayout.getContext());

        for (String param : params) {
            TextView textView = (TextView) layoutInflater.inflate(
                    LiveResources.LayoutRes.item_goods_card_params, paramsLayout, false);
            textView.setText(param);
            paramsLayout.addView(textView);
        }

    }

    /**
     * Works out the flash-sale phase from the estimated server time and shows the matching header:
     * waiting (counting to startTime), running (counting to endTime) or ended (no countdown). Each
     * countdown's completion calls this method again with the same info, which recomputes the
     * phase. The card therefore moves from waiting to running to ended without a new bind.
     */
    private void bindFlashSale(final LiveProductInfo info) {
        // Keeps at most one flash-sale countdown live, since this method is also re-entered from
        // its own completion callback.
        cancelFlashSaleTimer();

        auctionStateLayout.setVisibility(View.VISIBLE);
        headerDefaultLayout.setVisibility(View.GONE);
        headerFlashSaleLayout.setVisibility(View.VISIBLE);
        setGoodsState(info.getGoodsLabel());

        // Estimated server time: serverTime plus the milliseconds elapsed since bindProduct
        // stamped clientTimestamp. Example: serverTime 1,000,000 and 2,500 ms elapsed give
        // 1,002,500. Strings that fail to parse become 0, so with both startTime and endTime
        // unparsed the ended branch is taken.
        long nowTime = AppUtils.getNumberParser().parseLong(info.serverTime, 0) + SystemClock.elapsedRealtime() - info.clientTimestamp;
        final long startTime = AppUtils.getNumberParser().parseLong(info.startTime, 0);
        final long endTime = AppUtils.getNumberParser().parseLong(info.endTime, 0);
        if (nowTime < startTime) {
            //还没开始
            info.status = LiveProductInfo.STATUS_FLASH_SALE_WAIT;

            flashSaleLightning.setVisibility(View.VISIBLE);
            flashSaleCountDown.setVisibility(View.VISIBLE);
            headerFlashSaleLayout.setBackgroundResource(LiveResources.DrawableRes.bg_auction_live_room_info_goods_header_flash_sale_wait);
            flashSaleStatus.setText("距开始");
            flashSaleCountDown.setTypeface(Typefaces.getExtraBoldFont());

            // The header shows the full remaining time at once, then the 1 s interval updates it,
            // and take(remainTotal) ends the stream at the deadline. Example: remainTotal 2,500 ms
            // shows 00:00:02, ticks at 1 s and 2 s show 00:00:01 and 00:00:00, and completion near
            // 2.5 s re-enters bindFlashSale.
            final long remainTotal = startTime - nowTime;
            showCountDownText(remainTotal);
            // onBackpressureDrop discards ticks the main thread cannot keep up with rather than
            // queueing them.
            flashSaleTimer = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .take(remainTotal, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Remaining time comes from the tick index, not the clock, so each
                            // tick subtracts exactly one more second from remainTotal.
                            long remainCurrent = remainTotal - (aLong + 1) * 1000;
                            ZLog.debugFormat("setFlashSaleCountDownTimer1 onCall(%s), remainTotal=%s, remainCurrent=%s"
                                    , aLong, remainTotal, remainCurrent);
                            showCountDownText(remainCurrent);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            // Recomputes the phase; normally nowTime has reached startTime by now,
                            // so the running branch follows.
                            bindFlashSale(info);
                        }
                    });
        } else if (nowTime < endTime) {
            //已开始
            info.status = LiveProductInfo.STATUS_FLASH_SALE_ING;

            flashSaleLightning.setVisibility(View.VISIBLE);
            flashSaleCountDown.setVisibility(View.VISIBLE);
            headerFlashSaleLayout.setBackgroundResource(LiveResources.DrawableRes.bg_auction_live_room_info_goods_header_flash_sale_start);
            flashSaleStatus.setText("距结束");
            flashSaleCountDown.setTypeface(Typefaces.getExtraBoldFont());

            // Same scheme as the waiting branch but counting toward endTime. Its completion
            // re-enters this method and normally lands in the ended branch.
            final long remainTotal = endTime - nowTime;
            showCountDownText(remainTotal);
            flashSaleTimer = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .take(remainTotal, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            long remainCurrent = remainTotal - (aLong + 1) * 1000;
                            ZLog.debugFormat("setFlashSaleCountDownTimer2 onCall(%s), remainTotal=%s, remainCurrent=%s"
                                    , aLong, remainTotal, remainCurrent);
                            showCountDownText(remainTotal - (aLong + 1) * 1000);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            bindFlashSale(info);
                        }
                    });
        } else {
            //已结束
            info.status = LiveProductInfo.STATUS_FLASH_SALE_END;

            // No timer is started here, so the header keeps its ended look until another bind.
            flashSaleLightning.setVisibility(View.GONE);
            flashSaleCountDown.setVisibility(View.GONE);
            headerFlashSaleLayout.setBackgroundResource(LiveResources.DrawableRes.bg_auction_live_room_info_goods_header_flash_sale_end);
            flashSaleStatus.setText("已结束");
        }

        // Recomputed here, after status has been written, because the timer callbacks re-enter
        // bindFlashSale without going through the button code in bindProduct.
        String btnText = info.getOptBtnText(presenter.isHostUser());
        if (TextUtils.isEmpty(btnText)) {
            orderBuyButton.setVisibility(View.GONE);
        } else {
            orderBuyButton.setVisibility(View.VISIBLE);
            orderBuyButton.setText(btnText);
        }
        orderBuyButton.setEnabled(info.getOptBtnClickable(presenter.isHostUser()));
    }

    private void cancelFlashSaleTimer() {
        if (flashSaleTimer != null) {
            flashSaleTimer.unsubscribe();
            flashSaleTimer = null;
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS, clamping negatives to zero and not wrapping hours at 24.
     * Example: 3,725,000 ms gives second 3725, hour 1, minute (3,725,000 − 3,600,000)/60,000 = 2
     * and second (3,725,000 − 3,600,000 − 120,000)/1,000 = 5, so 01:02:05. 100 hours prints as
     * 100:00:00.
     */
    private void showCountDownText(long millis) {
        if (flashSaleCountDown != null) {
            millis = (millis < 0) ? 0 : millis;
            long second = millis / 1000; // 总秒
            long hour = second / 60 / 60; // 小时
            long minute = (millis - hour * 1000 * 60 * 60) / 1000 / 60; // 分钟
            second = (millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000; // 秒
            // An explicit Locale fixes the digits %02d produces, whatever the device locale is.
            String countDownText = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
            flashSaleCountDown.setText(countDownText);
        }
    }

    /**
     * 设置商品状态文案，为空时隐藏
     */
    private void setGoodsState(String txt) {
        // Visibility and text are written only when they differ, so the 90 ms countdown ticks do
        // not reset unchanged text. A null or empty string hides the label.
        if (goodsState == null) {
            return;
        }
        if (!TextUtils.isEmpty(txt)) {
            if (goodsState.getVisibility() != View.VISIBLE) {
                goodsState.setVisibility(View.VISIBLE);
            }
            if (!txt.equals(goodsState.getText())) {
                goodsState.setText(txt);
            }
        } else {
            if (goodsState.getVisibility() != View.GONE) {
                goodsState.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When a card is bound, only a removal with a matching non-empty infoId dismisses it. When no
     * card is bound, any non-null removal still calls dismiss, which notifies endListener.
     */
    public void onProductRemoved(LiveProductInfo info) {
        if (info == null) {
            return;
        }
        if (productInfo != null) {
            if (!TextUtils.isEmpty(info.infoId) && info.infoId.equals(productInfo.infoId)) {
                dismiss(true);
            }
            return;
        }
        dismiss(true);
    }

    /**
     * 取消倒计时定时器和开始定时器
     */
    private void cancelPriceTimers() {
        // Both fields are nulled even when already unsubscribed, so a null field means no pending
        // price timer.
        if (countDownTimer != null && !countDownTimer.isUnsubscribed()) {
            countDownTimer.unsubscribe();
        }
        countDownTimer = null;
        if (willStartTimer != null && !willStartTimer.isUnsubscribed()) {
            willStartTimer.unsubscribe();
        }
        willStartTimer = null;
    }

    /**
     * Fires once, on the main thread, after getWillStartTime milliseconds. A non-positive delay
     * schedules nothing, and the card keeps its not-started look.
     */
    private void scheduleWillStart(final LiveProductInfo info) {
        // 没有拍卖时间，不显示
        if (info.getWillStartTime() <= 0) {
            return;
        }
        willStartTimer = Observable.just(info).delay(info.getWillStartTime(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LiveProductInfo>() {
                    @Override
                    public void call(LiveProductInfo info) {
                        applyWillStart(info);
                    }

                    private void applyWillStart(LiveProductInfo info) {
                        // Moves the shared info to STATUS_START_NO_PRICE with the role's default
                        // button and bid texts, then rebinds. The rebind cancels the timers and
                        // picks the next flow from the new status.
                        info.status = LiveProductInfo.STATUS_START_NO_PRICE;
                        info.rightDown = info.getDefaultOptBtnText(presenter.isHostUser());
                        info.rightUp = info.getDefaultBidInfoStatus(presenter.isHostUser());
                        bindProduct(info);
                    }


                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                    }
                });
    }

    /**
     * 开始倒计时，并设置定时器
     */
    private void startPriceCountDown(final LiveProductInfo info) {
        // 获取差了多少毫秒
        final long countDownMs = info.getPCountDownTime();
        // The label is cleared before the check, so a non-positive countdown leaves it hidden with
        // no timer.
        setGoodsState(null);
        // 没有拍卖时间，不显示
        if (countDownMs <= 0) {
            return;
        }
        cancelPriceTimers();

        // Remaining time is measured against this elapsedRealtime base on each tick, so dropped or
        // late ticks do not skew the display. Example: countDownMs 5,000 and a tick 1,230 ms after
        // baseBegin show 3,770 ms remaining.
        final long baseBegin = SystemClock.elapsedRealtime();
        // Ticks every 90 ms. The take window runs 90 ms past the countdown, so normally one tick
        // lands at or after the deadline and shows zero, with remainMs clamped, before completion.
        countDownTimer = Observable
                .interval(90, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .take(90 + countDownMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        long remainMs = countDownMs - (SystemClock.elapsedRealtime() - baseBegin);
                        if (remainMs < 0) {
                            remainMs = 0;
                        }
                        String remainText = TimeFormatUtil.formatMillis(remainMs);
                        setGoodsState(remainText);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }

                }, new Action0() {
                    @Override
                    public void call() {
                        // 倒计时结束，状态改为结束
                        String seat = info.status;
                        info.status = LiveProductInfo.STATUS_END_NO_PRICE;
                        if (LiveProductInfo.STATUS_START_HAVE_PRICE.equals(seat)) {
                            info.leftDown = "已成交";
                        } else {
                            info.rightUp = info.getDefaultBidInfoStatus(presenter.isHostUser());
                            info.leftDown = info.getDefaultGoodsLabel(presenter.isHostUser());
                        }
                        info.rightDown = info.getDefaultOptBtnText(presenter.isHostUser());
                        // Rebinding with the ended info redraws the card and restarts the dismiss
                        // delay.
                        bindProduct(info);
                    }
                });
    }


    /**
     * 定时让卡片消失，会先取消之前的消失定时器
     */
    public void scheduleDismiss(final LiveProductInfo info) {
        cancelDismissTimer();
        // A non-positive time means the card stays until it is dismissed some other way.
        if (info.getDismissCountDownTime() <= 0) {
            return;
        }
        // Unlike the will-start delay, this one is in seconds. Example: a
        // getDismissCountDownTime() of 60 hides the card with animation one minute after the last
        // bind.
        dismissTimer = Observable.just(info).delay(info.getDismissCountDownTime(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LiveProductInfo>() {
                    @Override
                    public void call(LiveProductInfo info) {
                        // 动画隐藏卡片
                        dismiss(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A timer error still takes the card away, only without animation.
                        dismiss(false);
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }


    /**
     * Takes the card away. It clears productInfo, so later callbacks and tracking see no card, and
     * hides the card with or without animation (both paths cancel the price timers). It then
     * cancels the dismiss timer and finally calls endListener.
     */
    public void dismiss(boolean isAnim) {
        // Blocks showView until the next bindProduct.
        this.isStop = true;
        this.productInfo = null;
        if (isAnim) {
            dismissWithAnimation();
        } else {
            hideView();
        }
        // 所有状态停止，销毁提交取消
        cancelDismissTimer();
        if (endListener != null) {
            endListener.end();
        }
    }

    public void cancelDismissTimer() {
        if (dismissTimer != null && !dismissTimer.isUnsubscribed()) {
            dismissTimer.unsubscribe();
        }
        dismissTimer = null;
    }

    /**
     * Cancels the price, dismiss and flash-sale timers, so none of their callbacks runs after
     * this.
     */
    public void cancelAllTimers() {
        cancelPriceTimers();
        cancelDismissTimer();
        cancelFlashSaleTimer();
    }

    /**
     * Hides immediately; unlike setInvisible, it also cancels the price timers.
     */
    private void hideView() {
        cancelPriceTimers();
        if (goodsCardView != null) {
            goodsCardView.setVisibility(View.GONE);
        }
    }

    /**
     * 动画消失
     */
    private void dismissWithAnimation() {
        // The card stays visible until the hide animation ends and setInvisible runs.
        cancelPriceTimers();
        animateHide();
    }

    /**
     * Only animates. Timers, productInfo and isStop are left as they are, so a later showView can
     * bring the same card back.
     */
    public void hideIfShown() {
        if (goodsCardView.getVisibility() == View.VISIBLE) {
            animateHide();
        }
    }

    /**
     * Sets visibility only; a card after dismiss stays hidden while isStop is true.
     */
    public void showView() {
        this.showRequested = true;
        if (!isStop && goodsCardView != null) {
            goodsCardView.setVisibility(View.VISIBLE);
        }
    }

    private void setInvisible() {
        if (goodsCardView != null) {
            goodsCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllTimers();
    }

    /**
     * 执行卡片显示动画
     */
    public void showAnimated(){
        // Replaces any running card animation. Visibility is not changed here, so the card must
        // already be VISIBLE for the animation to be seen.
        if(goodsCardView != null) {
            goodsCardView.clearAnimation();
            Animation translateAnimation = AnimationUtils.loadAnimation(goodsCardView.getContext(), LiveResources.AnimRes.goods_card_show);
            goodsCardView.startAnimation(translateAnimation);
        }
    }

    /**
     * 执行卡片隐藏动画
     */
    public void animateHide(){
        // The card is set GONE only when the animation ends, from onAnimationEnd.
        if(goodsCardView != null) {
            Animation translateAnimation = AnimationUtils.loadAnimation(goodsCardView.getContext(), LiveResources.AnimRes.goods_card_hide);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setInvisible();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            goodsCardView.clearAnimation();
            goodsCardView.startAnimation(translateAnimation);
        }
    }


    /**
     * Each event carries the bound product's infoId, type, status, isPrivate (1 when cardType is
     * 1) and jumpType, with null strings sent as empty. With no bound product, for example on
     * clicks after dismiss, the event is dropped.
     */
    private void trackEvent(String event) {
        if (productInfo != null) {
            presenter.trackEvent(
                    event,
                    "infoId", productInfo.infoId == null?"":productInfo.infoId,
                    "type", productInfo.type == null?"":productInfo.type,
                    "status", productInfo.status == null?"":productInfo.status,
                    "isPrivate", (productInfo.cardType == 1)?"1":"0",
                    "jumpType", productInfo.jumpType);
        }
    }

    /**
     * Reads the VISIBLE flag only, so a card in the middle of its hide animation still counts as
     * visible until the animation ends.
     */
    public boolean isGoodsCardVisible() {
        return (goodsCardView != null) && goodsCardView.getVisibility() == View.VISIBLE;
    }


    /**
     * Callback invoked by dismiss once the card has been taken away.
     */
    public interface DismissListener {
        void end();
    }
}
