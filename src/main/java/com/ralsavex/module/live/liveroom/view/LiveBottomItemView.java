/*
 * A bottom-bar button of the live room: bind puts the label and icon from a LiveRoomButtonInfo
 * into the inflated layout, and a tap on either is passed with that info to the listener.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.helper.LiveRoomButtonListener;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.image.ImageUtils;

public class LiveBottomItemView extends ZZLinearLayout implements View.OnClickListener {
    private ZZSimpleDraweeView iconView;
    private ZZTextView nameView;
    public LiveRoomButtonInfo buttonInfo;

    private LiveRoomButtonListener actionListener;

    public LiveBottomItemView(Context context) {
        this( context, null );
    }

    public LiveBottomItemView(Context context, AttributeSet attrs) {
        super( context, attrs );
        setGravity( Gravity.CENTER );
        setOrientation( VERTICAL );
        inflate( getContext(), LiveResources.LayoutRes.item_live_room_bottom_with_anchor, this );
        iconView = findViewById( LiveResources.IdRes.action_icon );
        nameView = findViewById( LiveResources.IdRes.action_name );
    }

    /**
     * A null info becomes an empty LiveRoomButtonInfo, so buttonInfo is never null once bound. The
     * listener may be null, and taps are then ignored.
     */
    public void bind(LiveRoomButtonInfo info, LiveRoomButtonListener actionListener) {
        if (info == null) {
            info = new LiveRoomButtonInfo();
        }
        this.buttonInfo = info;
        this.actionListener = actionListener;
        nameView.setText( info.desc );
        nameView.setOnClickListener( this );
        ImageUtils.setImageUrl( iconView, info.getIconUrl() );
        iconView.setOnClickListener( this );
    }

    public void setIconUrl(String url) {
        ImageUtils.setImageUrl( iconView, url );
    }

    /**
     * Gives callers direct access to the icon view, for changes beyond what setIconUrl does.
     */
    public ZZSimpleDraweeView getIconView() {
        return iconView;
    }

    @Override
    public void onClick(View v) {
        // Only the icon and label use this view as their click listener. Before bind, buttonInfo
        // and actionListener are both null, so nothing is sent.
        int id = v.getId();
        if (id == LiveResources.IdRes.action_icon || id == LiveResources.IdRes.action_name) {
            if (actionListener != null) {
                actionListener.onButtonInfo( buttonInfo );
            }
        }
    }
}
