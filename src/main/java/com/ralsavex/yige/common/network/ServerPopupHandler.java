package com.ralsavex.yige.common.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.netcontroller.interfaces.PopupListener;
import com.ralsavex.netcontroller.zzlogic.CommonDialogConfigVo;
import com.ralsavex.zzrouter.core.RouteBusFactory;

/**
 * Answers the popup config a successful response carries ({@link PopupListener}, called through
 * the remote caller): its jumpUrl is routed over the current page, where a web url asking
 * webShowType=1 opens in the "webViewDialog". AppInitializer registers the one instance.
 */
public class ServerPopupHandler implements PopupListener {
    private static final ServerPopupHandler INSTANCE = new ServerPopupHandler();

    public static ServerPopupHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void onPopup(final CommonDialogConfigVo popupConfig) {
        // Nothing is routed without a jump url.
        if (popupConfig == null || TextUtils.isEmpty(popupConfig.getJumpUrl())) {
            return;
        }
        // The current page is looked up on the main thread when the jump runs, not when the
        // response arrives.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = BaseActivity.getCurrentFragmentActivity();
                // With no page, or a finishing one, the popup is dropped and not tried again.
                if (activity != null && !activity.isFinishing()) {
                    RouteBusFactory.parseString(popupConfig.getJumpUrl()).jump(activity);
                }
            }
        });
    }
}
