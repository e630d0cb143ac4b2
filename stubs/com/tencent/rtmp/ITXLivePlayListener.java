// Stand-in for Tencent LiteAV's player listener (the SDK is not served).
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Receives player events (codes such as 2004 play begin, 2006 play end, negative codes for errors)
 * and network status bundles.
 */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
