// Stand-in for ExoPlayer 2.11 (not served; 2.19 has another API): only the members the app calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows a player's video on a TextureView.
 */
public class PlayerView extends FrameLayout {
    private final TextureView textureView;
    private SimpleExoPlayer player;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    private boolean useController = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the video output to this view; null detaches the current player.
     */
    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.setVideoTextureView(null);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(textureView);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setResizeMode(int resizeMode) {
        // Only stored here; ExoPlayer's PlayerView applies it to the video frame.
        this.resizeMode = resizeMode;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public View getVideoSurfaceView() {
        return textureView;
    }
}
