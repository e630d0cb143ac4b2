// Stand-in for ExoPlayer 2.11 (not served; 2.19 has another API): only the members the app calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player over {@link MediaPlayer}: prepare a source, then play, pause and seek; state changes
 * and errors go to the listeners.
 */
public class SimpleExoPlayer implements Player {

    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int bufferedPercentage;
    private float volume = 1f;
    private Surface surface;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Builds a player; the selector and load control are accepted and left to MediaPlayer.
     */
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The renderers factory is ignored in this stub; in ExoPlayer the player is built with its
         * renderers.
         */
        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
            this.context = context;
        }

        /**
         * This stub ignores the selector and returns the builder unchanged, unlike ExoPlayer,
         * where the player uses it.
         */
        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        /**
         * The load control is ignored in this stub as well; ExoPlayer buffers according to it.
         */
        public Builder setLoadControl(DefaultLoadControl loadControl) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * Loads the source; playback starts once ready if playWhenReady is set. Without resetPosition
     * the current position is kept.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        final int keepPosition = resetPosition || mediaPlayer == null || !prepared ? 0 : mediaPlayer.getCurrentPosition();
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(mediaSource.isLooping());
        mediaPlayer.setVolume(volume, volume);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (keepPosition > 0) {
                    mp.seekTo(keepPosition);
                }
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercentage = percent;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri());
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (final Exception e) {
            // As in ExoPlayer, an error reaches the listeners later on the player's looper, not
            // from inside prepare.
            new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    fail(new ExoPlaybackException(String.valueOf(e.getMessage())));
                }
            });
        }
    }

    private void fail(ExoPlaybackException error) {
        prepared = false;
        setState(STATE_IDLE);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    /**
     * This stub tells every listener about each call, even when nothing changed, whereas ExoPlayer
     * reports onPlayerStateChanged only on a change.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady && state == STATE_READY) {
                mediaPlayer.start();
            } else if (!playWhenReady && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /**
     * Before preparation this stub drops the seek, while ExoPlayer keeps the position and starts
     * from it once prepared.
     */
    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                setState(STATE_READY);
                if (playWhenReady) {
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * When no duration is known, this stub returns 0, where ExoPlayer returns C.TIME_UNSET.
     */
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Renders into the texture view; null stops rendering.
     */
    public void setVideoTextureView(TextureView textureView) {
        surface = textureView != null && textureView.getSurfaceTexture() != null
                ? new Surface(textureView.getSurfaceTexture()) : null;
        if (textureView != null && surface == null) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    surface = new Surface(texture);
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    surface = null;
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        setState(STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        listeners.clear();
        state = STATE_IDLE;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
