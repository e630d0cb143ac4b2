/*
 * Bottom-bar button that reuses the normal button's inflation and click handling, but fixes the
 * icon height at 34dp and draws the count label in an extra-bold typeface.
 */
package com.ralsavex.module.live.liveroom.view;

import android.view.View;
import android.view.ViewGroup;

import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.uilib.image.Typefaces;
import com.ralsavex.util.impl.AppUtils;

/**
 * 底部加厚按钮，用于处理页面跳转事件
 */
public class BottomBoldButton extends BottomNormalButton {

    /**
     * Converted to pixels once, at class initialization; the parent applies it during createView
     * because this override returns it instead of -1.
     */
    private final static int ICON_HEIGHT = AppUtils.getDisplayHelper().dp2px(34.0F);

    public BottomBoldButton(LiveRoomContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public View createView(ViewGroup parent) {
        super.createView(parent);
        countView.setTypeface(Typefaces.getExtraBoldFont());
        return mView;
    }

    @Override
    protected int getIconHeight() {
        return ICON_HEIGHT;
    }
}
