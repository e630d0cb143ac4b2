/*
 * Draws MediaPlayer video through an OpenGL external texture into a CustomGLSurfaceView and swaps
 * the filter chained after the EglImageFilter. setGLView must come first, since setMediaPlayer,
 * setFilter, applyFilter and release all queue work on the view's GL thread. The player writes to
 * a Surface over a SurfaceTexture. Each new frame sets frameAvailable and requests a render, and
 * onDrawFrame latches the image, updates the texture matrix and renders through eglImageFilter and
 * its next filter into glFrame. setFilter and release block their caller on a ConditionVariable
 * until the queued GL work has run or a timeout passes.
 */
package com.dortefen.recorder.effect;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.ConditionVariable;
import android.view.Surface;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.recorder.ui.CustomGLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the MediaPlayer output through an external texture and the filter chain.
 */
public class PlaybackSource implements SurfaceTexture.OnFrameAvailableListener, CustomGLSurfaceView.Renderer {
    private static final String TAG = "i";
    /**
     * 用来设置OpenGl渲染类型的常量
     */
    public static int GL_TEXTURE_EXTERNAL_OES = 0x8D65;

    private CustomGLSurfaceView glView;
    private int viewWidth;
    private int viewHeight;
    private int oesTextureId = -1;
    private int lastFrameId = -1;
    private final float[] transformMatrix = new float[16];
    private GLFrame glFrame;
    private EglImageFilter eglImageFilter = null;
    private BaseFilter mFilter;
    private SurfaceTexture surfaceTexture = null;
    /**
     * volatile because onFrameAvailable may run off the GL thread while renderFrame reads and
     * clears it there.
     */
    private volatile boolean frameAvailable = false;
    private boolean forceRefresh;
    private Surface surface = null;
    private boolean playerSurfaceSet = false;
    private Activity activity = null;
    private MediaPlayer mediaPlayer = null;

    private ConditionVariable releaseLock = new ConditionVariable();

    private ConditionVariable filterLock = new ConditionVariable();
    /**
     * Optional matrix multiplied with the SurfaceTexture transform on every new frame; null leaves
     * the transform unchanged.
     */
    private float[] extraMatrix = null;
    private FilterController filterController;
    /**
     * Added to the player position, in 50 ms steps per rendered frame, while timeOffsetEnabled is
     * set.
     */
    private int timeOffsetSteps = 0;
    private boolean timeOffsetEnabled = false;

    /**
     * Instantiates a new PlaybackSource.
     *
     * @param needRgbToYuv passed to the EGL image filter
     * @param matrix       the matrix
     */
    public PlaybackSource(boolean needRgbToYuv, float[] matrix) {
        eglImageFilter = new EglImageFilter(needRgbToYuv);
        extraMatrix = matrix;
    }

    /**
     * Sets gl surface view.
     *
     * @param glSurfaceView the gl surface view
     */
    public void setGLView(CustomGLSurfaceView glSurfaceView) {
        this.glView = glSurfaceView;
        this.glView.setEGLContextClientVersion(2);
        this.glView.setRenderer(this);
        this.glView.setRenderMode(0);
        this.glView.requestRender();
    }

    /**
     * Sets activity.
     *
     * @param activity the activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Gets media player.
     *
     * @return the media player
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Sets media player.
     *
     * @param mp the mp
     */
    public void setMediaPlayer(MediaPlayer mp) {
        this.mediaPlayer = mp;
        // Runs on the GL thread because initSurfaceTexture issues GL calls. playerSurfaceSet makes
        // the surface hand-off happen once, until release resets it.
        this.glView.queueEvent(new Runnable() {

            @Override
            public void run() {
                if (mediaPlayer == null) {
                    return;
                }
                if (!playerSurfaceSet) {
                    playerSurfaceSet = true;
                    initSurfaceTexture();
                    // From Ice Cream Sandwich a Surface wraps the SurfaceTexture. Older versions
                    // lack the Surface(SurfaceTexture) constructor, so there the player draws to
                    // the view's holder instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        mediaPlayer.setSurface(surface);
                    } else {
                        mediaPlayer.setDisplay(glView.getHolder());
                    }
                    Activity currentActivity = activity;
                }
            }
        });
    }

    /**
     * Init surface texture.
     */
    void initSurfaceTexture() {
        // Skipped when both objects exist, so repeated calls reuse one texture.
        if (surfaceTexture != null && surface != null) {
            return;
        }
        int[] textures = new int[1];
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glGenTextures(1, textures, 0);
        // Bound to the external target because SurfaceTexture writes frames as external images.
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textures[0]);
        oesTextureId = textures[0];
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            surface = new Surface(surfaceTexture);
        }
    }

    public void setFilter(BaseFilterDes des) {
        timeOffsetEnabled = false;
        timeOffsetSteps = 0;

        // Closed before queuing so that block below waits for this task; block returns after 2000
        // ms if the GL thread has not run it by then.
        filterLock.close();
        final BaseFilterDes fdes = des;
        this.glView.queueEvent(new Runnable() {

            @Override
            public void run() {
                if (eglImageFilter != null) {
                    // Unlinks the current chain before the controller is built or reconfigured.
                    // configure ends by calling applyFilter, which queues a further task that
                    // installs the new filter after this one.
                    eglImageFilter.setNextFilter(null, null);
                }
                if (filterController == null)
                    filterController = new FilterController(PlaybackSource.this, fdes);
                else {
                    filterController.reset();
                    filterController.configure(PlaybackSource.this, fdes);
                }
                filterLock.open();
            }
        });
        filterLock.block(2000);
    }

    public void applyFilter(BaseFilterDes des) {
        final BaseFilterDes fdes = des;
        this.glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Any controller is released and dropped, and the old filter's GLSL is cleared,
                // before the new filter replaces it.
                if (filterController != null) {
                    filterController.release();
                    filterController = null;
                }

                if (mFilter != null) {
                    mFilter.ClearGLSL();
                }
                mFilter = fdes.newFilter();
                // Compiled here on the GL thread, then linked after the EglImageFilter so that the
                // next render uses it.
                mFilter.ApplyGLSLFilter(true);
                eglImageFilter.setNextFilter(mFilter, null);
            }
        });
    }

    /**
     * Sets force refresh.
     *
     * @param refresh the refresh
     */
    public void setForceRefresh(boolean refresh) {
        forceRefresh = refresh;
    }

    public void renderFrame() {
        try {
            if (frameAvailable && surfaceTexture != null) {
                // Cleared before updateTexImage so that a frame arriving during this render sets
                // it again and triggers another pass.
                frameAvailable = false;
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(transformMatrix);
                if (eglImageFilter != null) {
                    float[] extra = extraMatrix;
                    if (extra != null) {
                        float[] combined = new float[16];
                        // combined = transformMatrix × extra, so extra is applied to the
                        // coordinates first.
                        Matrix.multiplyMM(combined, 0, transformMatrix, 0, extra, 0);
                        eglImageFilter.nativeUpdateMatrix(combined);
                    } else {
                        eglImageFilter.nativeUpdateMatrix(transformMatrix);
                    }
                }
            }
            if (eglImageFilter != null) {
                // Runs on every draw, even without a new frame, so the last latched image is drawn
                // again.
                eglImageFilter.RenderProcess(oesTextureId, viewWidth, viewHeight, 0, 0.0, glFrame);
            }
            if (filterController != null && mediaPlayer != null) {
                if (timeOffsetEnabled) {
                    timeOffsetSteps++;
                }
                // With the offset on, three frames add three steps: a position of 1000 ms becomes
                // 1000 + 3 * 50 = 1150.
                filterController.applyFilters(mediaPlayer.getCurrentPosition() + timeOffsetSteps * 50, forceRefresh);
            }
            if (forceRefresh) {
                forceRefresh = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Release.
     */
    public void release() {
        playerSurfaceSet = false;
        if (glView != null) {
            // Teardown order is controller, frame, EglImageFilter program, SurfaceTexture, the
            // texture it used, and last the player, all on the GL thread where the GL objects were
            // made.
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (filterController != null) {
                        filterController.release();
                        filterController = null;
                    }
                    if (glFrame != null) {
                        glFrame.clear();
                        glFrame = null;
                    }
                    if (eglImageFilter != null) {
                        eglImageFilter.ClearGLSL();
                    }
                    if (surfaceTexture != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            surfaceTexture.release();
                        }
                        surfaceTexture = null;
                    }
                    GLES20.glDeleteTextures(1, new int[]{oesTextureId}, 0);
                    surface = null;
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    releaseLock.open();
                }
            });
        }
        // Waits at most 1000 ms for the queued teardown.
        releaseLock.block(1000);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Falls back to the LensFilter's filter when no filter was installed before the surface
        // existed.
        if (mFilter == null)
            mFilter = new LensFilter().newFilter();
        if (eglImageFilter != null) {
            eglImageFilter.setNextFilter(mFilter, null);
            eglImageFilter.ApplyGLSLFilter(true);
        }

        GLES20.glDisable(GL10.GL_DEPTH_TEST);
        if (glFrame == null)
            glFrame = new GLFrame();

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Kept for renderFrame, which passes them to RenderProcess as the output size.
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        if (glFrame == null)
            glFrame = new GLFrame();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        renderFrame();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May arrive on another thread; it only flags the frame and requests a render, leaving the
        // GL work to onDrawFrame.
        frameAvailable = true;
        glView.requestRender();
    }

    public void onCompletion(MediaPlayer player) {
        timeOffsetEnabled = false;
    }
}
