/*
 * Compound view pairing an icon with a label, filled from the share_icon and share_text XML
 * attributes at construction and changeable later through setShareContent.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZImageView;

public class LiveShareItemView extends ZZLinearLayout {

    private ZZImageView shareIconView;
    private ZZTextView shareTextView;

    public LiveShareItemView(Context context) {
        this(context, null);
    }

    public LiveShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read and the TypedArray recycled before inflation. When the view is
        // created from code, attrs is null, so both values come back null and the view starts
        // blank.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, LiveResources.StyleableResources.LiveShareItemView);
        Drawable shareIconSRC = typedArray.getDrawable(LiveResources.StyleableResources.LiveShareItemView_share_icon);
        String title = typedArray.getString(LiveResources.StyleableResources.LiveShareItemView_share_text);
        typedArray.recycle();

        // initView must run before setShareContent because it assigns the two fields that
        // setShareContent writes to.
        initView();
        setShareContent(shareIconSRC,title);
    }

    private void initView() {
        inflate(getContext(), LiveResources.LayoutRes.layout_live_share_item, this);
        shareIconView = findViewById(LiveResources.IdRes.share_icon);
        shareTextView = findViewById(LiveResources.IdRes.share_text);
    }

    public void setShareContent(Drawable drawable, String text) {
        shareTextView.setText(text);
        shareIconView.setImageDrawable(drawable);
    }

}
