/*
 * A rounded home-page panel that shows either a banner image or an auto-flipping
 * HomeDynamicFlipper, plus an activity block, a product block and a live block. The constructor
 * sets the background, padding and radius, and onFinishInflate inflates the content and caches its
 * views. Chained setters fill in text and images and bind click targets; a click opens a jump URL
 * through RouteBusFactory and records an event through LegoUtil. setFeeMode chooses between the
 * banner and the flipper. Every click binding passes only the first click in each second, which
 * stops double navigation. The setters need onFinishInflate to have run, which happens only when
 * the view is inflated from XML.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.common.ui.util.DimenUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.ralsavex.module.live.liveroom.view.RoundConstraintLayout;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.maintab.home.vo.HomeChannelVo;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页动态信息展示View
 *
 */
public class MainDynamicView extends RoundConstraintLayout {
    private ZZSimpleDraweeView bannerImage;
    private HomeDynamicFlipper flipper;
    private ZZSimpleDraweeView smallImageLeft;
    private TextView flipperLabel;

    private ZZSimpleDraweeView avatarImage;
    private TextView titleText;
    private View divider;
    private TextView gridOneText;
    private ZZSimpleDraweeView gridOneImage;
    private ZZSimpleDraweeView smallImageRight;
    private TextView gridTwoText;

    private ZZSimpleDraweeView identifyImage;
    private TextView identifyText;
    private TextView identifyHintText;

    private ConstraintLayout contentLayout;
    private Context mContext;
    private View rootView;

    public MainDynamicView(Context context) {
        this(context, null);
    }

    public MainDynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        setBackgroundColor(ContextCompat.getColor(mContext, R.color.kt));
        // Padding is set in left, top, right, bottom order from four separate dimension resources.
        setPadding(DimenUtils.getDimensionPixelSize(mContext, R.dimen.vo), DimenUtils.getDimensionPixelSize(mContext, R.dimen.vz), DimenUtils.getDimensionPixelSize(mContext, R.dimen.w_), DimenUtils.getDimensionPixelSize(mContext, R.dimen.wv));
        setRoundLayoutRadius(DimenUtils.getDimensionPixelSize(context, R.dimen.a52));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rootView = LayoutInflater.from(mContext).inflate(R.layout.ff, this);

        contentLayout = rootView.findViewById(R.id.fi);
        titleText = rootView.findViewById(R.id.a76);
        bannerImage = rootView.findViewById(R.id.or);
        // The layout must contain a HomeDynamicFlipper with this id. setCarouselList relies on it.
        flipper = rootView.findViewById(R.id.la);
        avatarImage = rootView.findViewById(R.id.os);
        flipperLabel = rootView.findViewById(R.id.a75);

        divider = rootView.findViewById(R.id.a_8);

        gridOneText = rootView.findViewById(R.id.a78);
        gridTwoText = rootView.findViewById(R.id.a77);
        gridOneImage = rootView.findViewById(R.id.ot);

        identifyText = rootView.findViewById(R.id.a7_);
        identifyHintText = rootView.findViewById(R.id.a79);
        identifyImage = rootView.findViewById(R.id.ov);

        smallImageLeft = rootView.findViewById(R.id.oq);
        smallImageRight = rootView.findViewById(R.id.ou);
    }

    public MainDynamicView setFeeMode(boolean isFlipper) {
        // The width is changed on the existing LayoutParams object and takes effect at the next
        // layout pass.
        ViewGroup.LayoutParams bannerPicLPs = bannerImage.getLayoutParams();
        if (isFlipper) {
            bannerPicLPs.width = DimenUtils.getDimensionPixelSize(mContext, R.dimen.a3v);
            // In flipper mode the banner is hidden, so its new width matters only if it is shown
            // again.
            bannerImage.setVisibility(GONE);
            flipper.setVisibility(VISIBLE);
            flipperLabel.setVisibility(VISIBLE);
        } else {
            bannerPicLPs.width = DimenUtils.getDimensionPixelSize(mContext, R.dimen.a4p);
            bannerImage.setVisibility(VISIBLE);
            flipper.setVisibility(GONE);
            flipperLabel.setVisibility(GONE);
        }
        return this;
    }

    public MainDynamicView setCarouselPic(String url) {
        // The banner and block images are requested at 67 dp.
        ImageUtils.setImageUrl(bannerImage, ImageUtils.resizeUrlDefault(url, AppUtils.getDisplayHelper().dp2px(67.0F)));
        return this;
    }

    public MainDynamicView setActivityPic(String url) {
        ImageUtils.setImageUrl(avatarImage, ImageUtils.resizeUrlDefault(url, AppUtils.getDisplayHelper().dp2px(67.0F)));
        return this;
    }

    public MainDynamicView setProductPic(String url) {
        ImageUtils.setImageUrl(gridOneImage, ImageUtils.resizeUrlDefault(url, AppUtils.getDisplayHelper().dp2px(67.0F)));
        return this;
    }

    public MainDynamicView setProductJumpUrl(String jumpUrl) {
        // RxView.clicks sets the view's click listener, so calling this again makes the latest
        // jumpUrl the one used. Three targets share the URL and the trace event.
        RxView.clicks(gridOneImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> onGridOneImageClick(jumpUrl, v));
        RxView.clicks(gridOneText).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> onGridOneTextClick(jumpUrl, v));
        RxView.clicks(gridTwoText).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> onGridTwoTextClick(jumpUrl, v));
        return this;
    }

    /**
     * The route is parsed from the URL captured when the binding was made, and navigation happens
     * before the trace event is recorded.
     */
    private void onGridOneImageClick(String jumpUrl, Void v) {
        RouteBusFactory.parseString(jumpUrl).navigate(mContext);
        LegoUtil.traceParams("WENWAN-HOME", "ACTIVITY_NINEAUCTION_CLICK");
    }

    private void onGridOneTextClick(String jumpUrl, Void v) {
        RouteBusFactory.parseString(jumpUrl).navigate(mContext);
        LegoUtil.traceParams("WENWAN-HOME", "ACTIVITY_NINEAUCTION_CLICK");
    }

    private void onGridTwoTextClick(String jumpUrl, Void v) {
        RouteBusFactory.parseString(jumpUrl).navigate(mContext);
        LegoUtil.traceParams("WENWAN-HOME", "ACTIVITY_NINEAUCTION_CLICK");
    }

    public MainDynamicView setActivityJumpUrl(boolean isNewUser, String jumpUrl) {
        // The whole content layout is the click target, and isNewUser is fixed at bind time.
        RxView.clicks(contentLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> onContentClick(jumpUrl, isNewUser, v));

        return this;
    }

    private void onContentClick(String jumpUrl, boolean isNewUser, Void v) {
        RouteBusFactory.parseString(jumpUrl).navigate(mContext);
        // isNewUser only chooses which event name is traced. Navigation is the same either way.
        if (isNewUser) {
            LegoUtil.traceParams("WENWAN-HOME", "ACTIVITY_NEWUSER_CLICK");
        } else {
            LegoUtil.traceParams("WENWAN-HOME", "ACTIVITY_LEAKDETECTION_CLICK");
        }
    }

    public MainDynamicView setLivePic(String url) {
        ImageUtils.setImageUrl(identifyImage, ImageUtils.resizeUrlDefault(url, AppUtils.getDisplayHelper().dp2px(67.0F)));
        return this;
    }

    public MainDynamicView setActivityTitle(String content) {
        titleText.setText(content);
        return this;
    }

    public MainDynamicView setProductTitle(String content) {
        gridOneText.setText(content);
        return this;
    }

    public MainDynamicView setLiveTitle(String content) {
        identifyText.setText(content);
        return this;
    }

    public MainDynamicView setLiveJumpUrl(String jumpUrl) {
        // Four targets, including the right-hand icon set by setLiveIcon, open the same live URL
        // and record the same event.
        RxView.clicks(identifyImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> onIdentifyImageClick(jumpUrl, v));
        RxView.clicks(identifyText).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> onIdentifyTextClick(jumpUrl, v));
        RxView.clicks(identifyHintText).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> onIdentifyHintClick(jumpUrl, v));
        RxView.clicks(smallImageRight).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> onSideImageTwoClick(jumpUrl, v));
        return this;
    }

    /**
     * All four live handlers navigate first and then record the same event.
     */
    private void onIdentifyImageClick(String jumpUrl, Void v) {
        RouteBusFactory.parseString(jumpUrl).navigate(mContext);
        LegoUtil.traceParams("WENWAN-HOME", "ACTIVITY_IDENTIFY_CLICK");
    }

    private void onIdentifyTextClick(String jumpUrl, Void v) {
        RouteBusFactory.parseString(jumpUrl).navigate(mContext);
        LegoUtil.traceParams("WENWAN-HOME", "ACTIVITY_IDENTIFY_CLICK");
    }

    private void onIdentifyHintClick(String jumpUrl, Void v) {
        RouteBusFactory.parseString(jumpUrl).navigate(mContext);
        LegoUtil.traceParams("WENWAN-HOME", "ACTIVITY_IDENTIFY_CLICK");
    }

    private void onSideImageTwoClick(String jumpUrl, Void v) {
        RouteBusFactory.parseString(jumpUrl).navigate(mContext);
        LegoUtil.traceParams("WENWAN-HOME", "ACTIVITY_IDENTIFY_CLICK");
    }

    public MainDynamicView setProductText(String content) {
        gridTwoText.setText(content);
        return this;
    }

    public MainDynamicView setLiveText(String content) {
        identifyHintText.setText(content);
        return this;
    }

    /**
     * The flipper drops data while it is not VISIBLE, so setFeeMode(true) must come first. The
     * list may be changed in place by the flipper.
     */
    public MainDynamicView setCarouselList(List<HomeChannelVo.ChannelItem> data) {
        // The flipper always uses a fixed 3000 ms interval here.
        flipper.setNewData(data);
        return this;
    }

    public MainDynamicView setActivityIcon(String url) {
        // The small icons are requested at 30 dp.
        ImageUtils.setImageUrl(smallImageLeft, ImageUtils.resizeUrlDefault(url, AppUtils.getDisplayHelper().dp2px(30.0F)));
        return this;
    }

    public MainDynamicView setLiveIcon(String url) {
        ImageUtils.setImageUrl(smallImageRight, ImageUtils.resizeUrlDefault(url, AppUtils.getDisplayHelper().dp2px(30.0F)));
        return this;
    }
}
