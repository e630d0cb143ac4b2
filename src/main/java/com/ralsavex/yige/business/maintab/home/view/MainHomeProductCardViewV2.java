/*
 * A picture-only card that inflates a layout with one image and gives itself a white rounded
 * background and a click listener with an empty body. It offers four margin setters and a setter
 * for the image URL. Unlike MainHomeProductCardViewV1, it loads the URL without resizing it. The
 * margin setters edit the parent-supplied layout params in place.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.ui.util.DimenUtils;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.util.ShapeDrawables;

public class MainHomeProductCardViewV2 extends ZZRelativeLayout {


    private ZZSimpleDraweeView mainPic;

    public MainHomeProductCardViewV2(Context context) {
        this(context, null);
    }

    public MainHomeProductCardViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHomeProductCardViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // initView runs before setupDefaults so that mainPic is assigned before the constructor
        // returns and setMainPic can be called.
        initView(context);
        setupDefaults();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.jf, this);
        mainPic = view.findViewById(R.id.p8);
    }

    private void setupDefaults() {
        // The corner radius comes from the a52 dimension, the same value MainHomeProductCardViewV1
        // uses.
        setRootViewBg(ShapeDrawables.createRoundedDrawable(getContext(), Color.WHITE, DimenUtils.getDimen(getContext(), R.dimen.a52)));
        // Registering even an empty listener marks the card clickable, so taps on it are consumed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });
    }

    /**
     * Writes into the params the parent supplied. The call is ignored when there are none or when
     * they lack margins, for example before the card is added to a parent.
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

    /**
     * setBackground replaces any earlier background, including the rounded default set during
     * construction.
     */
    public void setRootViewBg(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * The URL goes to ImageUtils unchanged, with no resizing step.
     */
    public void setMainPic(String url) {
        ImageUtils.setImageUrl(mainPic, url);
    }

}
