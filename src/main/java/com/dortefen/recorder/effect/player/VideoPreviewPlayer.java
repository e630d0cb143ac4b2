/*
 * Wraps one MediaPlayer for previewing a video path. The caller sets a data source, calls
 * createPlayer to build a fresh player wired to internal listeners, then open to reset it and
 * prepare it asynchronously. The prepared callback records the duration, applies any seek
 * requested earlier and starts playback. playState is set to -1 on error, 0 after creation or
 * release, 1 while preparing, 2 once prepared, 3 after start, 4 after pause and 5 on completion.
 * The internal listeners update this state before forwarding to listeners the caller registered.
 */
package com.dortefen.recorder.effect.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.dortefen.recorder.effect.PlaybackSource;
import com.dortefen.recorder.util.StringUtils;
import com.dortefen.video.IWBVideoEditorView;

public class VideoPreviewPlayer {
    private MediaPlayer mediaPlayer;
    MediaPlayer.OnPreparedListener internalPreparedListener;
    private MediaPlayer.OnCompletionListener internalCompletionListener;
    private MediaPlayer.OnErrorListener internalErrorListener;
    private MediaPlayer.OnSeekCompleteListener internalSeekListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private Context mContext;
    private String dataSource;
    private PlaybackSource source;
    private int duration;
    private StateListener stateListener = null;
    private int seekPosition = 0;
    private int playState = 0;
    private IWBVideoEditorView editorView;


    public VideoPreviewPlayer(Context context, PlaybackSource source) {
        this.mediaPlayer = null;
        // Placeholder until a player is created; createPlayer sets -1 and the prepared callback
        // replaces it with the real duration.
        this.duration = 2000;
        this.internalPreparedListener = new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                VideoPreviewPlayer.this.setState(2);
                duration = mediaPlayer.getDuration();
                // A seek made before preparation only stored seekPosition; with the state now 2,
                // isPlayable passes and the seek is applied before start.
                if (seekPosition > 0) {
                    seekTo(seekPosition);
                }
                start();
                if (preparedListener != null)
                    preparedListener.onPrepared(mediaPlayer);
            }
        };
        this.internalCompletionListener = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Clears any stored seek so the next preparation plays from the beginning.
                seekPosition = 0;
                setState(5);
                if (stateListener != null)
                    stateListener.onStateChanged(false, false);
                if (completionListener != null)
                    completionListener.onCompletion(mp);
            }
        };
        this.internalErrorListener = new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("VideoPreviewPlayer", "Error: " + what + "," + extra);
                playState = -1;
                setState(playState);
                if (errorListener != null)
                    errorListener.onError(mp, what, extra);
                // Returning true tells MediaPlayer the error was handled, so its completion
                // callback does not follow the error.
                return true;
            }
        };
        this.internalSeekListener = new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
            }
        };
        this.mContext = context;
        this.source = source;
        this.playState = 0;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void setState(int state) {
        this.playState = state;
    }

    /**
     * Returns null without a data source; otherwise releases any existing player before building a
     * new one.
     */
    public MediaPlayer createPlayer() {
        if (this.dataSource == null || this.dataSource.length() <= 0) {
            return null;
        }
        release();
        mediaPlayer = new MediaPlayer();
        this.playState = 0;
        try {
            duration = -1;
            mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
            mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
            mediaPlayer.setOnErrorListener(this.internalErrorListener);
            mediaPlayer.setOnSeekCompleteListener(this.internalSeekListener);
            mediaPlayer.setLooping(false);
        } catch (Exception e) {
            this.playState = -1;
            this.setState(playState);
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    /**
     * createPlayer must come first; without a player startPreparing returns quietly, yet this
     * still returns true.
     */
    public boolean open() {
        if (StringUtils.isBlank(dataSource) || source == null) {
            return false;
        }
        startPreparing();
        return true;
    }

    private synchronized void startPreparing() {
        if (this.dataSource == null || mediaPlayer == null) {
            return;
        }
        try {
            // reset puts the player back into its idle state so setDataSource is accepted even on
            // a reused player.
            mediaPlayer.reset();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            mediaPlayer.setDataSource(this.dataSource);
        } catch (Exception e2) {
            playState = -1;
            this.setState(playState);
            e2.printStackTrace();
            // Failures are routed through the internal error listener so the state becomes -1 and
            // the caller's error listener is told.
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Marked preparing before prepareAsync; start, pause and a direct seek are refused
            // until the prepared callback sets 2.
            playState = 1;
            mediaPlayer.prepareAsync();
        } catch (Throwable e3) {
            e3.printStackTrace();
            internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setEditorView(IWBVideoEditorView editorView) {
        this.editorView = editorView;
    }

    public void showPlayError() {
        // Requires setEditorView to have been called.
        editorView.showMediaPlayError();
    }

    public void start() {
        if (!isPlayable())
            return;
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            showPlayError();
            e.printStackTrace();
        }
        if (this.stateListener != null) {
            this.stateListener.onStateChanged(true, false);
        }
        this.playState = 3;
    }

    public void pause() {
        if (!isPlayable())
            return;
        // State and listener change only if the player was actually playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            this.playState = 4;
            if (this.stateListener != null) {
                this.stateListener.onStateChanged(false, true);
            }
        }
    }

    public boolean isPlayable() {
        // not playable while in error (-1), idle (0) or preparing (1)
        if (this.mediaPlayer == null || playState == -1 || playState == 0 || playState == 1)
            return false;
        return true;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
        }
    }

    public void seekTo(int time) {
        if (mediaPlayer == null) {
            return;
        }
        if (isPlayable()) {
            // seekPosition keeps the requested time; the player is sent 150 earlier, floored at 0,
            // so 1000 seeks to 850 and 100 seeks to 0.
            seekPosition = time;
            int ts = seekPosition;
            ts -= 150;
            ts = ts < 0 ? 0 : ts;
            try {
                mediaPlayer.seekTo(ts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Stored and applied by the prepared callback once the player becomes playable.
            seekPosition = time;
        }
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public interface StateListener {
        void onStateChanged(boolean isPlaying, boolean isPaused);
    }
}
