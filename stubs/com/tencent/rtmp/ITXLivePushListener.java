// Stand-in for Tencent LiteAV's pusher listener (the SDK is not served).
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Receives pusher events (1002 push begin, negative codes for errors) and network status bundles.
 */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
