// Stand-in for ExoPlayer 2.11 (not served; 2.19 has another API): only the members the app calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

/**
 * Loads media over http with the given user agent.
 */
public class DefaultHttpDataSourceFactory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        // Only kept here; ExoPlayer sends it as the User-Agent header.
        this.userAgent = userAgent;
    }
}
