package com.dortefen.recorder.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dortefen.recorder.util.AlertDialogFragment;
import com.dortefen.recorder.util.MediaSaveUtil;
import com.dortefen.video.WBVideoUtils;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.ralsavex.yige.R;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.common.media.videopreview.VideoPreviewActivity;
import com.ralsavex.yige.common.media.videorecord.WBVideoRecordActivity;
import com.ralsavex.yige.common.media.videorecord.fragment.WBVideoRecordFragment;
import com.ralsavex.yige.common.webview.JSCall;
import com.ralsavex.yige.common.webview.ShadowSkeletonAnims;
import com.ralsavex.yige.common.webview.WebHostList;
import com.ralsavex.yige.common.webview.WebviewActivity;
import com.ralsavex.yige.stub.StubBackend;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Job: the recorder started from WBVideoRecordFragment on Robolectric's camera records two clips
 * (preview frames and microphone audio encoded per clip and muxed into an MP4 each), stitches them
 * into one video and hands it to the preview page. The native encoders are not shipped, so
 * ShadowEncoder / ShadowVoAacEncoder stand in for them (robolectric.properties); the microphone gives
 * silence at its real pace.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowSkeletonAnims.class)
public class RecorderJobTest {

    private ActivityController<WBVideoRecordActivity> page;
    private final List<AutoCloseable> toClose = new ArrayList<>();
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
    public void tearDown() throws Exception {
        if (page != null) {
            page.pause().stop().destroy();
        }
        ShadowAudioRecord.clearSource();
        for (AutoCloseable c : toClose) {
            c.close();
        }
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
        return openRecorder(new Intent(RuntimeEnvironment.getApplication(), WBVideoRecordActivity.class)
                .putExtra("recordType", 2).putExtra("recordTime", 9 * 1000));
    }

    /**
     * Opens the record page for the route's intent; the preview surface appears, as the device
     * creates it (Robolectric does not), and the camera preview starts.
     */
    private WBVideoRecordFragment openRecorder(Intent route) throws Exception {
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

    /**
     * A web page asks recordVideo through the bridge: the recorder opens for the page, a clip is
     * recorded and previewed, "use it" hands it back with its cover, and the cover then the video are
     * uploaded (to the fixed https://appeal.example/upload, which the run's proxy setting leads to
     * the stand-in backend); the page's callback gets both uploads. Closing the recorder afterwards returns.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // bitmaps as on a device (an unscaled copy is the bitmap itself)
    public void clipRecordedForAWebPageIsUploadedAndHandedToIt() throws Exception {
        StubBackend backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
        toClose.add(backend::stop);
        WebHostList hosts = WebHostList.serve("127.0.0.1:1");
        toClose.add(hosts);
        ActivityController<WebviewActivity> web = Robolectric.buildActivity(WebviewActivity.class,
                WebHostList.route("http://127.0.0.1:1/publish.html")).setup();
        WebHostList.awaitFetched();
        ShadowWebView webView = shadowOf(web.get().getFragment().getWebview().getOrignalWebView());
        ((JSCall) webView.getJavascriptInterface("ralsavexMApplication"))
                .invoke("recordVideo", "{\"callback\":\"onVideo\",\"requestId\":\"v1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult toRecorder = shadowOf(web.get()).getNextStartedActivityForResult();
        assertEquals(WBVideoRecordActivity.class.getName(), toRecorder.intent.getComponent().getClassName());

        WBVideoRecordFragment fragment = openRecorder(toRecorder.intent);
        // Longer than the shortest video (2 s), the ok button is then shown.
        recordClip(fragment, 2300);
        page.get().findViewById(R.id.xk).performClick();
        ShadowActivity.IntentForResult[] toPreview = new ShadowActivity.IntentForResult[1];
        // Started activities are listed app-wide: the web page's own start is passed over.
        runUntil(() -> (toPreview[0] = shadowOf(page.get()).getNextStartedActivityForResult()) != null
                && toPreview[0].intent.getComponent().getClassName().equals(VideoPreviewActivity.class.getName()), 30000);
        String clip = toPreview[0].intent.getStringExtra(WBVideoUtils.FileNameArg);
        // The clip's first frame, as the device's decoder gives it to the preview's cover grab.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip), 1000L,
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, toPreview[0].intent).setup().get();
        preview.findViewById(R.id.dv).performClick();
        runUntil(preview::isFinishing, 4000);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        shadowOf(page.get()).receiveResult(toPreview[0].intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(page.get().isFinishing());

        shadowOf(web.get()).receiveResult(toRecorder.intent, shadowOf(page.get()).getResultCode(), shadowOf(page.get()).getResultIntent());
        String[] js = new String[1];
        runUntil(() -> (js[0] = webView.getLastEvaluatedJavascript()) != null && js[0].contains("上传成功"), 20000);
        assertNotNull(js[0]);
        assertTrue(js[0], js[0].startsWith("onVideo('0',"));
        JSONObject answer = new JSONObject(js[0].substring("onVideo('0',".length(), js[0].length() - 1));
        assertEquals("0", answer.getString("code"));
        assertEquals("v1", answer.getString("requestId"));
        // The cover goes up first, then the video.
        assertEquals("https://appeal.example/files/upload/2.mp4", answer.getString("videoString"));
        assertEquals("https://appeal.example/files/upload/1.jpg", answer.getString("videoCoverString"));
        web.pause().stop().destroy();
    }

    /** The recorder's dialog tells its listener which button was pressed: cancel is the negative one. */
    @Test
    public void dialogCancelButtonIsReportedAsNegative() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] pressed = {0};
        AlertDialogFragment dialog = new AlertDialogFragment.Builder(activity).setMessage("录制失败")
                .setPositiveButton("重试", (d, which) -> pressed[0] = which)
                .setNegativeButton("取消", (d, which) -> pressed[0] = which)
                .show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(com.dortefen.video.R.id.negative_button).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, pressed[0]);
    }

    /** The recorder's retry dialog is not cancelable: the back key leaves it open. */
    @Test
    public void backKeyLeavesANonCancelableDialogOpen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialogFragment dialog = new AlertDialogFragment.Builder(activity).setCancelable(false)
                .setMessage("录制失败").setNeutralButton("重试", (d, which) -> { }).show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    /** The back key cancels a cancelable dialog: the caller's cancel and dismiss listeners hear it. */
    @Test
    public void backKeyReachesTheCallersCancelAndDismissListeners() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] heard = {0, 0};
        AlertDialogFragment dialog = new AlertDialogFragment.Builder(activity).setMessage("录制失败")
                .setOnCancelListener(d -> heard[0]++).setOnDismissListener(d -> heard[1]++).show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard[0]);
        assertEquals(1, heard[1]);
    }

    /** A video copied to the camera folder is handed to the media scanner, so the gallery lists it. */
    @Test
    public void videoCopiedToTheCameraFolderIsScanned() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[2500]);
        MediaSaveUtil.copyDICMFile(RuntimeEnvironment.getApplication(), video.getPath());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        runUntil(() -> !sent.isEmpty(), 5000);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
        assertEquals(2500, new File(sent.get(0).getData().getPath()).length());
    }
}
