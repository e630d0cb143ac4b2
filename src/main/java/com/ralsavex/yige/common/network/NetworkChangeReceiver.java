/*
 * Network change listener that refreshes the image size config and logs the network info on each
 * change. The info may be null, and the refresh runs either way.
 */
package com.ralsavex.yige.common.network;

import android.content.Context;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.network.NetworkChangedReceiver;
import com.ralsavex.uilib.image2.ImageSizeConfig;

public class NetworkChangeReceiver implements NetworkChangedReceiver.NetworkChangeListener{

    @Override
    public void onReceive(Context context, @Nullable NetworkInfo info) {
        ImageSizeConfig.refreshConfig();
        ZLog.d("onReceive:" + info);
    }
}
