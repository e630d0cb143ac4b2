/*
 * A single icon tile that inflates an image-plus-label layout into itself during construction. Its
 * setters push a URL into the image view and a string into the label. Both child views are looked
 * up once in initView, so the setters rely on the inflated layout containing those ids.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.yige.R;

public class MainHomeIconView extends ZZRelativeLayout {

    public MainHomeIconView(Context context) {
        this(context, null);
    }

    public MainHomeIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHomeIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ZZSimpleDraweeView iconImage;
    private ZZTextView iconName;

    private void init(Context context) {
        initView(context);
        setupListeners();
    }

    private void initView(Context context) {
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this view itself. The findViewById lookups therefore search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.jc, this);
        iconImage = view.findViewById(R.id.p2);
        iconName = view.findViewById(R.id.a7r);
    }

    public void setIconImage(String url) {
        ImageUtils.setImageUrl(iconImage, url);
    }

    public void setIconName(String name) {
        iconName.setText(name);
    }

    /**
     * Registers no listeners. It runs after initView, so any listener added here can use the
     * looked-up children.
     */
    private void setupListeners() {

    }
}
