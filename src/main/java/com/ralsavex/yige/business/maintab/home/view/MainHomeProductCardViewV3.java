/*
 * A rounded feed card that shows a cover image with a badge, a thumbnail, a type icon, hot and
 * view-count texts, a title, a user name, an avatar and a tag. Unlike the other cards, it does not
 * inflate in its constructor. Its layout is inflated into itself in onFinishInflate, which Android
 * calls only when the card itself comes from XML, so every setter requires the card to have been
 * created that way. Each setter returns this so calls can be chained. Several setters hide their
 * view when given an empty string or a count of zero or less.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.ui.util.DimenUtils;
import com.ralsavex.module.live.liveroom.view.RoundConstraintLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleCornerDraweeView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;

public class MainHomeProductCardViewV3 extends RoundConstraintLayout {

    private Context mContext;
    private View rootView;

    /**
     * 主图
     */
    private ZZSimpleDraweeView coverImage;
    private ImageView badgeIcon;
    private ZZSimpleCornerDraweeView thumbnail;
    private ImageView typeIcon;
    private ZZTextView hotText;
    private ZZTextView viewCountText;
    private ZZTextView titleView;
    private ZZTextView userName;
    private ZZSimpleDraweeView avatarView;
    private ZZTextView tagText;

    public MainHomeProductCardViewV3(Context context) {
        this(context, null);
    }

    public MainHomeProductCardViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHomeProductCardViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The corner radius, in pixels, comes from the a52 dimension.
        setRoundLayoutRadius(DimenUtils.getDimenPx(mContext, R.dimen.a52));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflating with this view as the root appends the inner layout's views after any children
        // declared in the XML that created the card.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.jg, this);

        coverImage = rootView.findViewById(R.id.p0);
        badgeIcon = rootView.findViewById(R.id.p6);

        thumbnail = rootView.findViewById(R.id.ox);
        typeIcon = rootView.findViewById(R.id.pf);
        hotText = rootView.findViewById(R.id.a7t);
        viewCountText = rootView.findViewById(R.id.a9b);

        titleView = rootView.findViewById(R.id.a97);
        userName = rootView.findViewById(R.id.a9_);
        avatarView = rootView.findViewById(R.id.pd);
        tagText = rootView.findViewById(R.id.a92);
    }


    /**
     * 浏览人数
     */
    public MainHomeProductCardViewV3 setViewCount(int viewCount) {
        // A count of zero or less hides the text instead of showing "0人看过". For a count of 128,
        // the text reads "128人看过".
        if (viewCount <= 0) {
            viewCountText.setVisibility(GONE);
        } else {
            viewCountText.setVisibility(VISIBLE);
            viewCountText.setText(String.format("%s人看过", viewCount));
        }
        return this;
    }

    /**
     * 设置标题
     */
    public MainHomeProductCardViewV3 setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * 设置视图缩略图
     */
    public MainHomeProductCardViewV3 setThumbnail(String thumbnailUrl) {
        // An empty or null URL shows the local drawable at the vo size. Otherwise the remote image
        // loads at the xg size. The width and height are changed on the existing params object.
        ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();

        if (TextUtils.isEmpty(thumbnailUrl)) {
            thumbnail.setImageResource(R.drawable.nc);
            layoutParams.width = DimenUtils.getDimenPx(mContext, R.dimen.vo);
            layoutParams.height = DimenUtils.getDimenPx(mContext, R.dimen.vo);
        } else {
            ImageUtils.setImageUrl(thumbnail, thumbnailUrl);
            layoutParams.width = DimenUtils.getDimenPx(mContext, R.dimen.xg);
            layoutParams.height = DimenUtils.getDimenPx(mContext, R.dimen.xg);
        }

        return this;
    }

    /**
     * 设置用户名
     */
    public MainHomeProductCardViewV3 setUserName(String userName) {
        this.userName.setText(userName);
        return this;
    }

    /**
     * 设置主图
     */
    public MainHomeProductCardViewV3 setCoverImage(String coverImageUrl) {
        // The cover URL is loaded as given, without the resizing that the avatar gets.
        ImageUtils.setImageUrl(this.coverImage, coverImageUrl);
        return this;
    }

    /**
     * 设置头像
     */
    public MainHomeProductCardViewV3 setAvatar(String avatar) {
        // An empty or null avatar hides the view. Otherwise the URL is resized toward 50dp in
        // pixels before loading.
        if (TextUtils.isEmpty(avatar)) {
            avatarView.setVisibility(GONE);
        } else {
            avatarView.setVisibility(VISIBLE);
            ImageUtils.setImageUrl(avatarView, ImageUtils.resizeUrlDefault(avatar, AppUtils.getDisplayHelper().dp2px(50.0F)));
        }
        return this;
    }

    /**
     * 设置标签文字
     */
    public MainHomeProductCardViewV3 setTagText(String tag) {
        // An empty or null tag hides the view. Otherwise the text is set before the view is made
        // visible.
        if (TextUtils.isEmpty(tag)) {
            tagText.setVisibility(GONE);
        } else {
            tagText.setText(tag);
            tagText.setVisibility(VISIBLE);
        }
        return this;
    }
}
