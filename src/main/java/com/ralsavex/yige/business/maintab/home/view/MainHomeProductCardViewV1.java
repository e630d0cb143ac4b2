/*
 * A product card for the home feed. It inflates a layout with a main picture, a name, a tag, price
 * texts, a seller avatar and name, and a flexbox row of service tags, then gives itself a white
 * rounded background. Callers fill each field through its own setter, and setServiceTag rebuilds
 * the whole tag row from a list on each call. The margin setters edit the layout params the parent
 * has already attached and do nothing when there are none of the margin kind, so they only take
 * effect once the card is inside a parent.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.common.ui.util.DimenUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.util.ColorUtils;
import com.ralsavex.yige.common.util.ShapeDrawables;

import java.util.List;

/**
 * 首页商品卡片
 */
public class MainHomeProductCardViewV1 extends ZZRelativeLayout {

    private ZZSimpleDraweeView mainPic;
    private ZZTextView productName;

    private ZZTextView productTag;
    private ZZRelativeLayout tagContainer;
    private ZZTextView priceDesc;
    private ZZTextView priceSuffix;
    private ZZTextView productPrice;
    private ZZRelativeLayout userContainer;
    private ZZSimpleDraweeView userHeader;
    private ZZTextView userName;
    private FlexboxLayout serviceTagLayout;

    public MainHomeProductCardViewV1(Context context) {
        this(context, null);
    }

    public MainHomeProductCardViewV1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHomeProductCardViewV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initView(context);
        // setupDefaults runs after initView. It only touches this view, so it does not depend on
        // the child lookups.
        setupDefaults();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.je, this);
        mainPic = view.findViewById(R.id.p8);
        productName = view.findViewById(R.id.a8q);
        productTag = view.findViewById(R.id.a8r);
        tagContainer = view.findViewById(R.id.a1j);
        priceDesc = view.findViewById(R.id.a8m);
        priceSuffix = view.findViewById(R.id.a8n);
        productPrice = view.findViewById(R.id.a8l);
        userContainer = view.findViewById(R.id.a1l);
        userHeader = view.findViewById(R.id.pg);
        userName = view.findViewById(R.id.a9_);
        serviceTagLayout = view.findViewById(R.id.l8);
    }

    private void setupDefaults() {
        // The background is a white fill with corners rounded by the a52 dimension.
        setRootViewBg(ShapeDrawables.createRoundedDrawable(getContext(), Color.WHITE, DimenUtils.getDimen(getContext(), R.dimen.a52)));
        // Setting any click listener marks the view clickable, so the card reports taps as handled
        // even though the handler does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });
    }

    /**
     * A null list returns early and keeps the current tags, while an empty list clears the row.
     * Otherwise each string becomes its own inflated chip, so three strings give three children.
     */
    public void setServiceTag(@Nullable List<String> tagList) {
        if (tagList == null) {
            return;
        }
        serviceTagLayout.removeAllViews();
        for (String tag : tagList) {
            // The chip is inflated with a null parent, so its root layout params from XML are
            // dropped. addView then gives it the flexbox's default params.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.jh, null);
            TextView tagText = itemView.findViewById(R.id.a8o);
            tagText.setText(tag);
            // Each chip's background is built from white, the y3 dimension and the stroke colour
            // parsed from the hex string.
            tagText.setBackground(ShapeDrawables.createStrokedRoundedDrawable(getContext(), Color.WHITE,
                    DimenUtils.getDimen(getContext(), R.dimen.y3),
                    ColorUtils.parseColorSafely("#FF7149")));
            serviceTagLayout.addView(itemView);
        }
    }

    /**
     * Changes the left margin in place on the existing params object. The call is ignored when the
     * card has no params or its params lack margins. The other three margin setters follow the
     * same rule.
     */
    public void setLeftMargin(int left) {
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marginParams.leftMargin = left;
        }
    }

    public void setRightMargin(int right) {
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marginParams.rightMargin = right;
        }
    }

    public void setTopMargin(int topMargin) {
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marginParams.topMargin = topMargin;
        }
    }

    public void setBottomMargin(int bottomMargin) {
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marginParams.bottomMargin = bottomMargin;
        }
    }

    public void setRootViewBg(Drawable drawable) {
        setBackground(drawable);
    }

    public void setMainPic(String url) {
        // The URL passes through resizeUrlDefault with 171dp converted to pixels as the target. On
        // a screen with density 3, for example, that is about 513 px.
        ImageUtils.setImageUrl(mainPic, ImageUtils.resizeUrlDefault(url, AppUtils.getDisplayHelper().dp2px(171.0F)));
    }

    public void setUserHeader(String url) {
        ImageUtils.setImageUrl(userHeader, url);
    }

    public void setProductName(String name) {
        productName.setText(name);
    }

    public void setProductPrice(String price) {
        productPrice.setText(price);
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc.setText(priceDesc);
    }

    public void setUserName(String userName) {
        this.userName.setText(userName);
    }

    public void setProductTag(String tag) {
        productTag.setText(tag);
    }
}
