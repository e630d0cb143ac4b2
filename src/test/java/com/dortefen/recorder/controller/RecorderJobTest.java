package com.dortefen.recorder.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.dortefen.video.WBVideoUtils;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.media.videopreview.VideoPreviewActivity;
import com.ralsavex.yige.common.media.videorecord.WBVideoRecordActivity;
import com.ralsavex.yige.common.media.videorecord.fragment.WBVideoRecordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Job: the recorder started from WBVideoRecordFragment on Robolectric's camera records two clips
 * (preview frames and microphone audio encoded per clip and muxed into an MP4 each), stitches them
 * into one video and hands it to the preview page. The native encoders are not shipped, so
 * ShadowEncoder / ShadowVoAacEncoder stand in for them (robolectric.properties); the microphone gives
 * silence at its real pace.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecorderJobTest {

    private ActivityController<WBVideoRecordActivity> page;
    private Camera camera;
    /** One NV21 preview frame of the chosen preview size. */
    private byte[] frame;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        // CameraHolder caches the camera ids of the first lookup in this JVM.
        Field holder = com.dortefen.recorder.CameraHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
        // The microphone: silence, delivered at the pace of its sample rate.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / (record.getSampleRate() * record.getChannelCount() * 2));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** Closing the page releases the recorder (its compose, audio and ticker threads). */
    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        ShadowAudioRecord.clearSource();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Records one clip: frames at 25 fps for the given time, between press and release. */
    private int recordClip(WBVideoRecordFragment fragment, long millis) throws Exception {
        assertTrue(fragment.canStart());
        int frames = 0;
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; frames++) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(40);
        }
        fragment.onRelease();
        shadowOf(Looper.getMainLooper()).idle();
        return frames;
    }

    /** Opens the record page as the picture picker routes to it and waits for the camera preview. */
    private WBVideoRecordFragment openRecorder() throws Exception {
        Intent route = new Intent(RuntimeEnvironment.getApplication(), WBVideoRecordActivity.class)
                .putExtra("recordType", 2).putExtra("recordTime", 9 * 1000);
        page = Robolectric.buildActivity(WBVideoRecordActivity.class, route).setup();
        WBVideoRecordFragment fragment = (WBVideoRecordFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.lg);
        final RecordController controller = (RecordController) field(field(fragment, "videoPresenter"), "mRecordController");

        // The preview surface appears; the camera opens on its own thread and starts the preview.
        controller.surfaceCreated(controller.surfaceView.getHolder());
        runUntil(() -> controller.camera != null && shadowOf(controller.camera.getCamera()).isPreviewing(), 10000);
        camera = controller.camera.getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        frame = new byte[controller.state.previewWidth * controller.state.previewHeight * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) (i % 251);
        }
        return fragment;
    }

    /** Presses ok and returns the number of video samples of the video handed to the preview page. */
    private long finishAndCountVideoSamples() throws Exception {
        page.get().findViewById(R.id.xk).performClick();
        final ShadowActivity shadowActivity = shadowOf(page.get());
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        runUntil(() -> (started[0] = shadowActivity.getNextStartedActivityForResult()) != null, 30000);
        assertNotNull("preview page started", started[0]);
        assertEquals(VideoPreviewActivity.class.getName(), started[0].intent.getComponent().getClassName());

        File video = new File(started[0].intent.getStringExtra(WBVideoUtils.FileNameArg));
        assertTrue(video.getPath(), video.isFile());
        Movie movie = MovieCreator.build(video.getPath());
        assertEquals(2, movie.getTracks().size());
        long videoSamples = 0;
        long audioSamples = 0;
        for (Track track : movie.getTracks()) {
            if ("vide".equals(track.getHandler())) {
                videoSamples = track.getSamples().size();
            } else {
                audioSamples = track.getSamples().size();
            }
        }
        assertTrue(audioSamples > 0);
        return videoSamples;
    }

    @Test
    public void twoClipsAreRecordedMuxedStitchedAndHandedToPreview() throws Exception {
        WBVideoRecordFragment fragment = openRecorder();
        int frames = recordClip(fragment, 1300);
        frames += recordClip(fragment, 1300);
        assertEquals(2, fragment.getVideoClipSize());

        assertEquals(frames, finishAndCountVideoSamples());
    }

    /**
     * Delete takes two presses (the first marks the last clip); the clip left alone is copied, not
     * stitched, to the result.
     */
    @Test
    public void deletedLastClipIsLeftOutOfTheVideo() throws Exception {
        WBVideoRecordFragment fragment = openRecorder();
        int kept = recordClip(fragment, 2300);
        recordClip(fragment, 800);
        View delete = page.get().findViewById(R.id.dk);
        delete.performClick();
        assertEquals(2, fragment.getVideoClipSize());
        delete.performClick();
        assertEquals(1, fragment.getVideoClipSize());

        assertEquals(kept, finishAndCountVideoSamples());
    }
}
