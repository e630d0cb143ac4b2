// Stand-in for ExoPlayer 2.11 (not served; 2.19 has another API): only the members the app calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

/**
 * A progressive media file (local or http) at a uri.
 */
public class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    public ExtractorMediaSource(Uri uri, Object dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean isLooping() {
        return false;
    }
}
