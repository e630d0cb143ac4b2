/*
 * A rounded live-stream card for the home page. The constructors set the corner radius,
 * onFinishInflate inflates the card's content into itself and caches its child views, and chained
 * setters fill in the title, avatar, subtitle, sold count and images. Each image is requested
 * resized to a width in dp. The setters use fields assigned in onFinishInflate, which the
 * framework calls only when the view is inflated from XML, so the card must be created that way
 * before any setter is called.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.ui.util.DimenUtils;
import com.ralsavex.module.live.liveroom.view.RoundConstraintLayout;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.ui.ZZBubbleView;

/**
 * 首页直播卡片
 *
 */
public class LiveCardView extends RoundConstraintLayout {
    private ZZSimpleDraweeView backgroundImage;
    private ZZSimpleDraweeView avatarImage;
    private TextView titleText;
    private TextView subtitleText;
    private TextView soldCountText;
    private ZZSimpleDraweeView coverImage;
    private ZZBubbleView bubbleView;

    private View rootView;
    private Context mContext;

    public LiveCardView(@NonNull Context context) {
        this(context, null);
    }

    public LiveCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        // The corner radius comes from a dimension resource, so it scales with the screen.
        setRoundLayoutRadius(DimenUtils.getDimensionPixelSize(mContext, R.dimen.a52));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout is inflated with this view as its root, so its children are added directly to
        // the card.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.fh, this);

        avatarImage = rootView.findViewById(R.id.pc);
        titleText = rootView.findViewById(R.id.a8e);
        soldCountText = rootView.findViewById(R.id.a91);
        subtitleText = rootView.findViewById(R.id.a8a);
        coverImage = rootView.findViewById(R.id.p0);
        backgroundImage = rootView.findViewById(R.id.p3);
        bubbleView = rootView.findViewById(R.id.em);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the card square, with its height
        // following its width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public LiveCardView setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public LiveCardView setAvatar(String url) {
        // An empty or null URL hides the avatar, and a non-empty one shows it again, so a reused
        // card recovers correctly.
        if (TextUtils.isEmpty(url)) {
            avatarImage.setVisibility(GONE);
        } else {
            // Requests the image at 50 dp, converted to pixels.
            ImageUtils.setImageUrl(avatarImage, ImageUtils.resizeUrlDefault(url, AppUtils.getDisplayHelper().dp2px(50.0F)));
            avatarImage.setVisibility(VISIBLE);
        }
        return this;
    }

    public LiveCardView setSubtitle(String subTitle) {
        subtitleText.setText(subTitle);
        return this;
    }

    public LiveCardView setSoldCount(String num) {
        // The value is inserted as text, so "12" shows as 已售12件, and a null value shows as the
        // word null.
        soldCountText.setText(String.format("已售%s件", num));
        return this;
    }

    public LiveCardView setCoverImage(String url) {
        // Unlike setAvatar, there is no empty check here, and the cover stays visible.
        ImageUtils.setImageUrl(coverImage, ImageUtils.resizeUrlDefault(url, AppUtils.getDisplayHelper().dp2px(171.0F)));
        return this;
    }

    public LiveCardView setBackgroundImage(String url) {
        // Uses the setImageUrlSafe variant, and the background is requested at only 10 dp.
        ImageUtils.setImageUrlSafe(backgroundImage, ImageUtils.resizeUrlDefault(url, AppUtils.getDisplayHelper().dp2px(10.0F)));
        return this;
    }
}
