// Stand-in for Tencent LiteAV's TXLiveBase (the SDK is not served). Holds the licence the app sets;
// the licence check of this stand-in always refuses, so nothing is ever played or pushed.
package com.tencent.rtmp;

import android.content.Context;

/**
 * SDK-wide settings: the licence URL and key.
 */
public class TXLiveBase {

    /** Event code the players and pushers report when the licence check refuses them. */
    public static final int EVT_LICENCE_REFUSED = -5;

    private static final TXLiveBase INSTANCE = new TXLiveBase();

    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    /**
     * Records the licence. It is checked when a player or pusher starts.
     */
    public void setLicence(Context context, String url, String key) {
        this.licenceUrl = url;
        this.licenceKey = key;
    }

    public String getLicenceUrl() {
        return licenceUrl;
    }

    public String getLicenceKey() {
        return licenceKey;
    }

    /**
     * The licence check: this stand-in has no licence server and grants no licence, so it refuses
     * every licence, set or not.
     */
    boolean checkLicence() {
        return false;
    }
}
