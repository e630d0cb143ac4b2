// Stand-in for ExoPlayer 2.11 (not served; 2.19 has another API): only the members the app calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * Plays another source over and over.
 */
public class LoopingMediaSource implements MediaSource {
    private final MediaSource source;

    public LoopingMediaSource(MediaSource source) {
        this.source = source;
    }

    @Override
    public Uri getUri() {
        return source.getUri();
    }

    @Override
    public boolean isLooping() {
        return true;
    }
}
