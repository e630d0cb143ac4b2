package com.ralsavex.module.live.liveroom.helper;

import android.content.Context;
import android.view.View;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.view.paster.LiveStickerOperationView;

/**
 * Inflates the sticker operation layout with no parent and casts its root to
 * LiveStickerOperationView, so that layout's root element must be that view type.
 */
public class StickerViewFactory {
    public static LiveStickerOperationView createOperationView(Context context) {
        return (LiveStickerOperationView) View.inflate(context, LiveResources.LayoutRes.live_layout_paster_operation_view, null);
    }
}
