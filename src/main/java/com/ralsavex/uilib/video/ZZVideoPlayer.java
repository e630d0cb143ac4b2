/*
 * Plays a URL with MediaPlayer onto a lazily created TextureView and reports each state change to
 * an attached controller. Call setUp before start: from IDLE, start builds a new MediaPlayer and
 * prepares it asynchronously, and onPrepared starts playback. The info, completion and error
 * callbacks then move the shared state field. The Surface and the MediaPlayer can appear in either
 * order, so whichever arrives second connects them. release tears everything down so the next
 * start begins from scratch.
 */
package com.ralsavex.uilib.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortefen.ralsavex.log.core.ZLog;

import java.util.Map;

/**
 * 视频播放视图：TextureView 上用系统 MediaPlayer 播放，控制层（{@link ZZControllerProtocol}）盖在上面，
 * 每次状态变化都通知控制层。
 */
public class ZZVideoPlayer extends FrameLayout implements VideoPlayer, TextureView.SurfaceTextureListener {

    /**
     * Holds the TextureView at index 0 and the controller above it; setContainerHeight resizes
     * only this box.
     */
    private final FrameLayout container;
    private TextureView textureView;
    private MediaPlayer mediaPlayer;
    /**
     * Created when the TextureView's SurfaceTexture becomes available. It may appear before or
     * after the MediaPlayer.
     */
    private Surface surface;
    private ZZControllerProtocol controller;
    private String url;
    private Map<String, String> headers;
    /**
     * Always one of the VideoPlayer state codes.
     */
    private int state = STATE_IDLE;
    /**
     * Last percentage, 0 to 100, reported by MediaPlayer's buffering callback; 0 until the first
     * report.
     */
    private int bufferPercentage;

    public ZZVideoPlayer(Context context) {
        this(context, null);
    }

    public ZZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 设置播放地址与请求头。 */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /** 设置控制层，替换原有的。 */
    public void setController(ZZControllerProtocol controller) {
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        // The new controller is reset before it is given this player, and is added after any
        // TextureView, which always sits at index 0 below it.
        controller.reset();
        controller.setVideoPlayer(this);
        container.addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 视频区域的高度（居中）。 */
    public void setContainerHeight(int height) {
        // The container was added to this FrameLayout, so its params are FrameLayout.LayoutParams;
        // setting them again triggers a relayout.
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        lp.gravity = Gravity.CENTER;
        container.setLayoutParams(lp);
    }

    /**
     * The only path that notifies the controller. extra carries MediaPlayer's error code for
     * STATE_ERROR and 0 otherwise.
     */
    private void setState(int newState, int extra) {
        state = newState;
        if (controller != null) {
            controller.onPlayStateChanged(extra, newState);
        }
    }

    @Override
    public void start() {
        // PREPARING, PLAYING and BUFFERING_PLAYING fall through every branch, so start is a no-op
        // in those states.
        if (state == STATE_IDLE) {
            openMediaPlayer();
        } else if (state == STATE_PAUSED || state == STATE_PREPARED) {
            mediaPlayer.start();
            setState(STATE_PLAYING, 0);
        } else if (state == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING, 0);
        } else if (state == STATE_COMPLETED || state == STATE_ERROR) {
            restart();
        }
    }

    @Override
    public void restart() {
        // From COMPLETED or PAUSED the existing player rewinds to 0 and plays. From ERROR it is
        // discarded and a new one is opened. Other states ignore the call.
        if (state == STATE_COMPLETED || state == STATE_PAUSED) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            setState(STATE_PLAYING, 0);
        } else if (state == STATE_ERROR) {
            // releasePlayer sets IDLE without notifying the controller; openMediaPlayer then
            // reports PREPARING.
            releasePlayer();
            openMediaPlayer();
        }
    }

    private void openMediaPlayer() {
        // The TextureView is created once and kept across restarts; release removes it so the next
        // open makes a new one.
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            container.addView(textureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        // A new MediaPlayer on each open; restart and release drop the previous one first.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as preparation ends, so the controller sees PREPARED and
                // then PLAYING in the same callback.
                setState(STATE_PREPARED, 0);
                mp.start();
                setState(STATE_PLAYING, 0);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED, 0);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                setState(STATE_ERROR, what);
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // Buffering keeps the paused flag. For example, PAUSED becomes
                    // BUFFERING_PAUSED and returns to PAUSED when buffering ends, while PLAYING
                    // goes through BUFFERING_PLAYING and back to PLAYING.
                    setState(state == STATE_PAUSED ? STATE_BUFFERING_PAUSED : STATE_BUFFERING_PLAYING, 0);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(state == STATE_BUFFERING_PAUSED ? STATE_PAUSED : STATE_PLAYING, 0);
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), android.net.Uri.parse(url), headers);
            // If no surface exists yet, onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // prepareAsync returns without waiting; onPrepared moves the state on afterwards.
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING, 0);
        } catch (Exception e) {
            // Any failure while setting the source or preparing ends in STATE_ERROR with extra 0,
            // from which start or restart can reopen.
            ZLog.warn("ZZVideoPlayer open failed: " + url + " " + e);
            setState(STATE_ERROR, 0);
        }
    }

    @Override
    public void pause() {
        // Only the two playing states can pause; the buffering variant stays buffering so that the
        // end of buffering lands in PAUSED.
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED, 0);
        } else if (state == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED, 0);
        }
    }

    @Override
    public void seekTo(long position) {
        // Ignored until MediaPlayer has been prepared. Positions above Integer.MAX_VALUE
        // milliseconds wrap when cast to int.
        if (mediaPlayer != null && state != STATE_IDLE && state != STATE_PREPARING && state != STATE_ERROR) {
            mediaPlayer.seekTo((int) position);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Writes IDLE directly without notifying the controller; release follows it with
        // controller.reset().
        state = STATE_IDLE;
    }

    @Override
    public void release() {
        releasePlayer();
        if (textureView != null) {
            container.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (controller != null) {
            controller.reset();
        }
    }

    @Override
    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return state == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return state == STATE_BUFFERING_PAUSED;
    }

    @Override
    public long getDuration() {
        // Returns 0 while there is no prepared player, that is in IDLE, PREPARING or ERROR.
        return mediaPlayer != null && state != STATE_IDLE && state != STATE_PREPARING && state != STATE_ERROR
                ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && state != STATE_IDLE && state != STATE_PREPARING && state != STATE_ERROR
                ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // Attaches the surface when a player was opened before the texture became available.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            if (mediaPlayer != null) {
                // Detaches the player from the surface before releasing it. Returning true lets
                // the TextureView release the SurfaceTexture itself.
                mediaPlayer.setSurface(null);
            }
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
