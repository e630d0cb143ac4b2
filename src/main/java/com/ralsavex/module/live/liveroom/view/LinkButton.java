/*
 * Bottom button for link requests. Its icon, border, overlay and two Lottie animations follow the
 * status passed to updateLinkStatus. A login-checked click asks the presenter for live permissions
 * and then routes to pageUrl. Two URL fields work together: jumpUrl keeps the fallback target from
 * button info or status 100, and pageUrl is what the next click opens; some statuses replace it,
 * point it at a toast route or clear it. createView must run before setButtonInfo, which sets the
 * enabled icon and the click listener.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.LoginCheckClickListener;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkStatusInfo;
import com.ralsavex.module.live.util.UrlUtil;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.vo.InvokeRoute;
import com.ralsavex.zzrouter.vo.RouteBus;

public class LinkButton extends AudienceBottomButton {

    private SimpleDraweeView linkView;
    private LottieAnimationView waitingAnim;
    private LottieAnimationView linkingAnim;
    /**
     * Fallback target used when a status carries no icon URL; only button info and status 100
     * update it.
     */
    private String jumpUrl;
    /**
     * Target of the next click; status 300 sets it to null.
     */
    private String pageUrl;

    public LinkButton(LiveRoomContract.Presenter listener) {
        super(listener);
    }

    @Override
    public View createView(ViewGroup container) {
        mView = LayoutInflater.from(container.getContext()).inflate(LiveResources.LayoutRes.view_bottom_common_link, container, false);
        linkView = mView.findViewById(LiveResources.IdRes.live_room_bottom_audience_link);
        waitingAnim = mView.findViewById(LiveResources.IdRes.live_room_bottom_audience_link_status_waiting);
        linkingAnim = mView.findViewById(LiveResources.IdRes.live_room_bottom_audience_link_status_linking);
        return mView;
    }

    @Override
    public void setButtonInfo(LiveRoomButtonInfo buttonInfo) {
        super.setButtonInfo(buttonInfo);
        ImageUtils.setImageUrl(linkView, "res:///" + LiveResources.DrawableRes.live_icon_room_audience_link_enable);
        // An empty URL in the button info keeps the previous targets.
        if(!AppUtils.getCommonHelper().isEmpty(buttonInfo.getJumpUrl())){
            jumpUrl = buttonInfo.getJumpUrl();
            setPageUrl(jumpUrl);
        }
        linkView.setOnClickListener(new LoginCheckClickListener() {
            @Override
            public boolean isLoginRequired() {
                return "1".equals(buttonInfo.login);
            }

            @Override
            public void login() {
                listener.checkLoginAndJump();
            }

            @Override
            public void onValidClick(View v) {
                requestLink();
            }
        });
    }

    /**
     * The URL is built from pageUrl before permissions are requested, so a status change while the
     * request is pending does not change the target. Nothing happens when there is no presenter.
     */
    public void requestLink() {

        String url = UrlUtil.appendParamIfAbsent(pageUrl, "role", LiveCommonHelper.getSharedSubtitle());

        if (listener == null) {
            return;
        }

        listener.requestLivePermissions(new PermissionRequester.Callback() {
            @Override
            public void onGrant() {
                openLinkPage(url);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void openLinkPage(String url) {
        // The click is reported before the empty check, so it is tracked even when there is no
        // target to open.
        reportClick();

        if (AppUtils.getCommonHelper().isEmpty(url)) {
            return;
        }

        // Adds init_from from the shared title. The interceptor handles ui/toast routes by showing
        // their text parameter as a long toast. The URL set for status 101 is such a route, so a
        // tap in that state shows a message instead of opening a page.
        RouteBusFactory
                .parseString(url)
                .putString("init_from", LiveCommonHelper.getSharedTitle())
                .addInterceptor(new InvokeRoute("ui", "toast") {
                    @RouteParam
                    private String text;

                    @Override
                    public void invoke(@NonNull Context context, @NonNull RouteBus routeBus) {
                        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                    }
                })
                .jump(linkView.getContext());
    }

    @Override
    public void startAnimation(Animation animation) {
        linkView.startAnimation(animation);
    }

    @Override
    public void clearAnimation() {
        linkView.clearAnimation();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public View getClickableView() {
        return linkView;
    }

    @Override
    public void setJumpUrl(String jumpUrl) {
        setPageUrl(jumpUrl);
    }

    /**
     * Returns early until createView has run. Each case starts from the defaults below (no border,
     * no overlay, square corners, both animations hidden) and overrides only what it needs. After
     * the switch the styling is applied, so, for example, status 400 after 200 hides the waiting
     * animation and drops the border.
     */
    public void updateLinkStatus(@Nullable LiveLinkStatusInfo lastStatus, @NonNull LiveLinkStatusInfo linkStatus) {
        if (linkView == null || waitingAnim == null) {
            return;
        }

        Drawable linkBgDrawable = null;
        int borderColor = 0;
        float borderWidth = 0;
        int waitingAnimVisibility = View.GONE;
        int linkingAnimVisibility = View.GONE;
        boolean roundAsCircle = false;

        switch (linkStatus.status) {
            case 100:
                // Statuses 100 and 101 leave the URL and icon alone when the previous status was
                // 200 or 300. They still reset the border, overlay and animations after the
                // switch.
                if (lastStatus == null
                        || (lastStatus.status != 200
                        && lastStatus.status != 300)) {
                    // A non-empty icon URL becomes both the page and the new fallback; otherwise
                    // the stored fallback is restored.
                    if (linkStatus.icon != null && !AppUtils.getCommonHelper().isEmpty(linkStatus.icon.url)) {
                        setPageUrl(linkStatus.icon.url);
                        jumpUrl = linkStatus.icon.url;
                    } else {
                        setPageUrl(jumpUrl);
                    }
                    ImageUtils.setImageUrl(linkView, "res:///" + LiveResources.DrawableRes.live_icon_room_audience_link_enable);
                }
                break;

            case 101:
                if (lastStatus == null
                        || (lastStatus.status != 200
                        && lastStatus.status != 300)) {
                    // Points the next click at the toast route that openLinkPage intercepts, and
                    // shows the disabled icon.
                    setPageUrl("ralsavex://jump/ui/toast/invoke?text=当前主播已暂停连麦排队服务，请稍后再试");
                    ImageUtils.setImageUrl(linkView, "res:///" + LiveResources.DrawableRes.live_icon_room_audience_link_disable);
                }
                break;

            case 400:
            case 401:
            case 402:
            case 403:
            case 500:
                // Unlike status 100, these statuses never change jumpUrl. They also ask the
                // presenter to close all web dialogs.
                if (linkStatus.icon != null && !AppUtils.getCommonHelper().isEmpty(linkStatus.icon.url)) {
                    setPageUrl(linkStatus.icon.url);
                } else {
                    setPageUrl(jumpUrl);
                }
                ImageUtils.setImageUrl(linkView, "res:///" + LiveResources.DrawableRes.live_icon_room_audience_link_enable);
                if (listener != null) {
                    listener.transferInfoToWebDialog("closeById", "idCloseAllWebDialog");
                }
                break;

            case 200:
                // Without an icon URL the previous page URL stays. The icon shows the user picture
                // thumbnail in a circle, with a 2dp border, the overlay and the waiting animation.
                if (linkStatus.icon != null && !AppUtils.getCommonHelper().isEmpty(linkStatus.icon.url)) {
                    setPageUrl(linkStatus.icon.url);
                }
                if (linkStatus.icon != null) {
                    ImageUtils.setImageUrl(linkView, ImageUtils.getThumbUrl(linkStatus.icon.userPic));
                }
                borderColor = Color.parseColor("#0ad1e8");
                borderWidth = AppUtils.getDisplayHelper().dp2px(2);
                linkBgDrawable = AppUtils.getApplicationProvider().getDrawable(LiveResources.DrawableRes.bg_live_room_common_link_portrait_overlay);
                waitingAnimVisibility = View.VISIBLE;
                roundAsCircle = true;
                break;

            case 300:
                // Clears the click target. The avatar, border and overlay match status 200, but
                // the linking animation shows instead of the waiting one, and web dialogs are
                // closed.
                setPageUrl(null);
                if (linkStatus.icon != null) {
                    ImageUtils.setImageUrl(linkView, ImageUtils.getThumbUrl(linkStatus.icon.userPic));
                }
                borderColor = Color.parseColor("#0ad1e8");
                borderWidth = AppUtils.getDisplayHelper().dp2px(2);
                linkBgDrawable = AppUtils.getApplicationProvider().getDrawable(LiveResources.DrawableRes.bg_live_room_common_link_portrait_overlay);
                if (listener != null) {
                    listener.transferInfoToWebDialog("closeById", "idCloseAllWebDialog");
                }
                linkingAnimVisibility = View.VISIBLE;
                roundAsCircle = true;
                break;

            // Unlisted statuses return before the shared styling, so the button keeps its current
            // look and URLs.
            default:
                // 其他状态不更新图标样式
                return;
        }

        // Rounding and overlay are skipped when there is no hierarchy, but the animation
        // visibility below is still applied.
        if (linkView.getHierarchy() != null) {
            // A corner radius of 0 gives square corners unless roundAsCircle is set.
            RoundingParams params = RoundingParams.fromCornersRadius(0);
            params.setBorder(borderColor, borderWidth);
            params.setRoundAsCircle(roundAsCircle);
            linkView.getHierarchy().setRoundingParams(params);
            linkView.getHierarchy().setOverlayImage(linkBgDrawable);
        }
        waitingAnim.setVisibility(waitingAnimVisibility);
        linkingAnim.setVisibility(linkingAnimVisibility);
    }

    private void setPageUrl(String url) {
        pageUrl = url;
    }
}
