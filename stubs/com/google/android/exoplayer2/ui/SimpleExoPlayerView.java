// Stand-in for ExoPlayer 2.11 (not served; 2.19 has another API): only the members the app calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older name of {@link PlayerView}.
 */
public class SimpleExoPlayerView extends PlayerView {
    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
