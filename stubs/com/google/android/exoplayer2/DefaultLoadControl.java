// Stand-in for ExoPlayer 2.11 (not served; 2.19 has another API): only the members the app calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2;

/**
 * Default buffering policy; MediaPlayer buffers on its own here.
 */
public class DefaultLoadControl {

    public static class Builder {
        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl();
        }
    }
}
