/*
 * Drives the video edit screen. The constructor works out crop coordinates, builds a
 * FilterRenderer and a FilterApplier that share it, and wires a VideoPreviewPlayer whose prepared
 * callback applies the selected filter and whose completion callback resets the play state. Taps
 * in the filter list change selectedFilter and restart playback, while controlPlay and the
 * lifecycle methods choose between open(), start() and pause() using the paused and resumePending
 * flags. Export runs a VideoEffectProcessor whose progress, result and failure come back as
 * messages 1, 2 and 3 to mHandler, which forwards them to the editor view.
 */
package com.dortefen.recorder.effect;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.TrackBox;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.recorder.controller.VideoRecordConfig;
import com.dortefen.recorder.effect.player.VideoPreviewPlayer;
import com.dortefen.recorder.ui.CustomGLSurfaceView;
import com.dortefen.video.IWBVideoEditorView;

import java.util.List;

/**
 * 视频编辑presenter
 */
public class VideoEditorModel {

    private static final String TAG = "VideoEditorModel";

    /**
     * editorView视图接口
     */
    private IWBVideoEditorView editorView;

    /**
     * 视频源文件
     */
    private String videoPath;

    /**
     * 预览播放视图、GLSurfaceView
     */
    private CustomGLSurfaceView glPreview;

    private int rotation;

    /**
     * True after a pause, so the next startPlay resumes with start(); false makes startPlay go
     * through open().
     */
    private boolean resumePending = false;

    /**
     * Cleared by startPlay and onPrepared, set by pauses and by playback completing.
     */
    public boolean paused = true;

    /**
     * Set by startPlay and cleared only on completion; onResume checks it with paused before
     * calling setPlayingViewEnable(false).
     */
    private boolean playing = false;

    private float[] cropCoords = null;// 裁剪顶点
    private float[] textureCoords = null;// 裁剪纹理

    private FilterRenderer renderer;//渲染模块
    private VideoPreviewPlayer mediaPlayer;//预览播放模块

    private BaseFilterDes selectedFilter;

    private VideoRecordConfig mRecorderSize;// 合成视频选取的宽*高。

    private FilterApplier filterApplier;

    public VideoEditorModel(IWBVideoEditorView editorView, String videoPath, VideoRecordConfig recorderSize) {

        // A LensFilter stays selected until the user picks another, so the first prepared callback
        // applies it.
        selectedFilter = new LensFilter();

        this.editorView = editorView;

        this.glPreview = editorView.getPreview();

        this.videoPath = videoPath;

        mRecorderSize = recorderSize;

        // Runs before the renderer is built, because the renderer takes cropCoords.
        adjustAspectRatio();

        // The editor view fills the resource id object before it is handed to FilterResources and
        // init runs.
        FilterResources.setFilterResourceID(createFilterResourceId());

        FilterResources.init(editorView.getContext());

        if (renderer == null) {
            renderer = new FilterRenderer(false, cropCoords);
            renderer.setActivity((Activity) editorView.getContext());
        }

        filterApplier = new FilterApplier((Activity) editorView.getContext(), renderer);

        // Comes last, since the player's listeners call applyFilter and need filterApplier and
        // renderer. mHandler is a field initializer, already set before this body runs, so
        // startPlay can post to it.
        setupPlayer();
    }

    public FilterResourceID createFilterResourceId() {
        FilterResourceID resourceID = new FilterResourceID();
        editorView.setFilterIconAndSelectId(resourceID);
        return resourceID;
    }

    /**
     * 根据视频宽高计算裁剪坐标
     */
    private void adjustAspectRatio() {
        // A missing config falls back to a default VideoRecordConfig; then, with both sides of &
        // evaluated, any case other than a ratio not equal to 1 with rotation 90 or 270 returns
        // with cropCoords untouched.
        if (mRecorderSize == null) {
            mRecorderSize = new VideoRecordConfig();
        }

        //比例不是1且旋转角度不是0或180时，需要做裁剪
        if (mRecorderSize == null || !((mRecorderSize.getRatio() != 1 ? true : false) & (rotation % 180 != 0 ? true : false)))
            return;

        double width = 0, height = 0;

        // 获取视频录制的宽高
        try {
            IsoFile mp4Movie = new IsoFile(videoPath);
            List<Box> boxes = mp4Movie.getMovieBox().getBoxes();
            // The first track with positive width and height supplies the size; a read error
            // leaves both at 0, and nothing is cropped.
            for (Box box : boxes) {
                if (box instanceof TrackBox) {
                    width = ((TrackBox) box).getTrackHeaderBox().getWidth();
                    height = ((TrackBox) box).getTrackHeaderBox().getHeight();
                    if (width > 0 && height > 0) {
                        break;
                    }
                }
            }
            mp4Movie.close();
        } catch (Exception e) {
            Log.d(TAG, "read file header exception");
        }

        if (width > 0 && height > 0) {
            // For 1920x1080 the ratio 1.78 is at least 4/3, so marginWidth is 1920 - 1440 = 480
            // and the right edge x becomes 1 - 480/1920 = 0.75.
            if (width / height >= 4.0f / 3.0f) {
                float marginWidth = (float) width - (float) height * 4.0f / 3.0f;// 从较长一边切除
                cropCoords[0] = 0f;
                cropCoords[1] = 0f;
                cropCoords[2] = 0f;
                cropCoords[3] = 1.0f;
                cropCoords[4] = 1.0f - marginWidth / (float) width;
                cropCoords[5] = 1.0f;
                cropCoords[6] = cropCoords[4];
                cropCoords[7] = 0.0f;
            } else {
                // For 1080x1920, marginHeight is 1920 - 810 = 1110, so cropCoords[1] and [7]
                // become 1110/1920, about 0.58.
                float marginHeight = (float) height - (float) width * 3.0f / 4.0f;// 从较长一边切除
                cropCoords[0] = 0f;
                cropCoords[1] = marginHeight / (float) height;
                cropCoords[2] = 0f;
                cropCoords[3] = 1.0f;
                cropCoords[4] = 1.0f;
                cropCoords[5] = 1.0f;
                cropCoords[6] = 1.0f;
                cropCoords[7] = cropCoords[1];
            }
        }

    }

    private void setupPlayer() {

        mediaPlayer = new VideoPreviewPlayer(editorView.getContext(), renderer);

        // 设置视图
        renderer.setGLView(glPreview);
        mediaPlayer.setEditorView(editorView);

        // 设置视频源
        mediaPlayer.setDataSource(videoPath);

        // 定义监听类
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // A forced refresh and a render request redraw the preview once the player stops;
                // paused is set, so the next controlPlay calls startPlay.
                playing = false;
                renderer.setForceRefresh(true);
                renderer.onCompletion(mp);
                glPreview.requestRender();
                paused = true;
                editorView.setPlayingViewEnable(true);
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {

                applyFilter(); // 状态转到PREPARED后应用滤镜

                paused = false;
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // For a MediaPlayer, returning false means the error counts as unhandled and its
                // completion listener is called next.
                Log.e(TAG, "MediaPlayer onError:" + what + "," + extra);
                return false;
            }
        });

        // 创建播放器
        try {
            // An IllegalArgumentException is swallowed without a log; after any failure, startPlay
            // still runs below.
            mediaPlayer.createPlayer();
        } catch (IllegalArgumentException e) {

        } catch (SecurityException e) {
            Log.e(TAG, e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // 开始播放
        startPlay();

    }

    public void applyFilter() {
        filterApplier.applyFilter(selectedFilter);
    }

    public void startPlay() {
        paused = false;
        playing = true;
        // Posted rather than called directly, so the view change runs on mHandler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                editorView.setPlayingViewEnable(false);
            }
        });

        // Fresh starts and restarts go through open(); a resume after controlPlay or onPause goes
        // through start(). Either way the flag ends false.
        if (!resumePending) {
            if (mediaPlayer != null) {
                mediaPlayer.open();
            }
            resumePending = false;
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            resumePending = false;
        }

    }

    public void pausePlayback() {

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        paused = true;

        editorView.setPlayingViewEnable(true);
    }

    /**
     * 暂停或开始视频
     */
    public void controlPlay() {
        // pausePlayback sets paused again and calls setPlayingViewEnable(true); resumePending
        // makes the following startPlay resume with start().
        if (!paused) {// 正在播放，暂停视频

            paused = true;

            resumePending = true;

            pausePlayback();

        } else {// 暂停播放，开始视频

            paused = false;
            startPlay();
        }
    }

    /**
     * 进度返回
     */
    public void postProgress(int progress) {
        // Callers need not be on the handler's thread; case 1 in handleMessage passes the Integer
        // on to the view.
        Message toMainThread = new Message();
        toMainThread.what = 1;
        toMainThread.obj = progress;
        mHandler.sendMessage(toMainThread);
    }

    /**
     * 处理结果返回
     */
    public void postResultPath(String path) {
        Message toMainThread = new Message();
        toMainThread.what = 2;
        toMainThread.obj = path;
        mHandler.sendMessage(toMainThread);
    }

    /**
     * 合成导出
     */
    public void exportVideo() {
        // The processor gets a new filter instance from selectedFilter.newFilter(), not the one
        // the preview renderer holds, and the preview is paused once startRecording has been
        // called.
        new VideoEffectProcessor(editorView.getContext(), editorView.getStickModel(), new ProcessCallback(), videoPath, selectedFilter.newFilter()).startRecording(mRecorderSize);
        pausePlayback();
    }

    /**
     * 生命周期onResume
     */
    public void onResume() {
        // setMediaPlayer is posted, so it runs after this method returns; any exception from it is
        // printed and ignored.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    renderer.setMediaPlayer(mediaPlayer.getMediaPlayer());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        glPreview.onResume();

        // The play view is disabled again only when playback was running and not paused.
        if (!paused && playing) {
            editorView.setPlayingViewEnable(false);
        }
    }

    /**
     * 生命周期onPause
     */
    public void onPause() {

        // With resumePending set, returning to play resumes through start() rather than open().
        paused = true;

        resumePending = true;

        pausePlayback();
    }

    /**
     * 生命周期onDestroy
     */
    public void onDestroy() {
        // Each member is released once and then nulled, so a second call skips it; an exception
        // stops the remaining releases and is only printed.
        try {
            Log.d(TAG, "onDestroy");
            if (glPreview != null) {
                glPreview.onDestroy();
                glPreview = null;
            }
            if (renderer != null) {
                renderer.release();
                renderer = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resetToNormalFilter() {
        Log.d("NYF", "setFilterNormal");
        // The first filter of group 1 is the default. setEffectDuration stores 1000 on the
        // applier, but applyFilter then replaces it with that filter's own id.
        selectedFilter = ((FilterResources.FilterGroup) FilterResources.getFilterGroups().get(1)).filters.get(0);

        setEffectDuration(1000);
        applyFilter();
    }

    /**
     * This stores the id on the applier and clears resumePending so playback reopens through
     * open(). It also sends message 4 to mHandler, which has no case for it; message 3 would
     * report a failed export.
     */
    public void setEffectDuration(int effectId) {

        filterApplier.selectedFilterId = effectId;

        try {
            resumePending = false;

            Message message = new Message();
            message.what = 4;
            mHandler.sendMessage(message);

            startPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选取滤镜点击
     */
    public class OnEffectItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (view.getTag() != null && view.getTag() instanceof BaseFilterDes) {
                BaseFilterDes filter = (BaseFilterDes) view.getTag();
                Log.d("NYF", "1===filter.getId():" + filter.getId());
                // A tap on the filter already selected, matched by id, does nothing.
                if (selectedFilter.getId() == filter.getId()) {
                    return;
                }

                selectedFilter = filter;

                if (parent.getAdapter() != null) {
                    ((FilterListAdapter) parent.getAdapter()).setSelectedPosition(view, position);
                }

                Log.d("NYF", "2===filter.getId():" + filter.getId());
                // Restarts playback through open(); the new filter reaches the renderer from the
                // prepared callback, not here.
                setEffectDuration(selectedFilter.getId());
                view.setSelected(true);

                if (editorView.getStickModel() != null) {
                    editorView.getStickModel().removeView();
                }

                editorView.setOnItemClick(selectedFilter.id, selectedFilter.label, selectedFilter.description);
            }
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 1 and 2 carry an Integer progress and a String path, and 3 has no payload;
            // other codes fall through.
            if (mHandler == null || msg == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    editorView.setEffectProgress((Integer) msg.obj);
                    break;
                case 2:
                    editorView.getVideoEditPath((String) msg.obj);
                    break;
                case 3:
                    editorView.setGenVideoFailed();
                    break;
            }
        }
    };

    /**
     * 转码状态回调
     */
    private class ProcessCallback implements VideoEffectProcessor.ProcessListener {

        public ProcessCallback() {
        }

        @Override
        public void onError(int errCode) {
            Log.i(TAG, "errCode:" + errCode);
            // Failure is sent as an empty message 3, which handleMessage turns into
            // setGenVideoFailed.
            mHandler.sendEmptyMessage(3);
        }

        @Override
        public void onSuccess(String path) {
            Log.i(TAG, "onSuccess:" + path);
            postResultPath(path);
        }

        @Override
        public void onProgressChanged(int porgress) {
            Log.i(TAG, "post VideoProcessProgressChangeEvent:" + porgress);
            postProgress(porgress);
        }

    }

}
