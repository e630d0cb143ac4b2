/*
 * Container that inflates a fixed state layout into itself on construction and adds no behaviour.
 * The one-argument constructor delegates to the two-argument one, so inflation runs once.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.uilib.common.ZZRelativeLayout;

public class LiveRecordVideoStateView extends ZZRelativeLayout {
    public LiveRecordVideoStateView(Context context) {
        this(context, null);
    }

    public LiveRecordVideoStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), LiveResources.LayoutRes.layout_live_record_video_state_view, this);
    }
}
