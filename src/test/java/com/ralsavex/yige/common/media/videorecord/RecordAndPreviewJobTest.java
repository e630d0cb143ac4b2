package com.ralsavex.yige.common.media.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.dortefen.video.WBVideoUtils;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.media.videopreview.VideoPreviewActivity;
import com.ralsavex.yige.common.media.videorecord.fragment.WBVideoRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job: a video recorded and previewed. The recorder hands its finished clip to the preview page;
 * "use it" grabs a cover frame, and the clip with its cover goes back through the recorder as
 * "recordVideoVo". The native encoder does not run here, so the clip is a file the test writes
 * and the recorder's "clip done" callback is called as the encoder would.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAndPreviewJobTest {

    @Test
    public void recordedClipIsPreviewedAndReturnedWithItsCover() throws Exception {
        // The clip's content is never decoded; its cover frame comes from the retriever shadow
        // below.
        File clip = new File(System.getProperty("java.io.tmpdir"), "clip-" + System.nanoTime() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        // The clip's first frame, as a decoder would give it.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getAbsolutePath()), 1000L,
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

        // Permissions are granted before the recorder is built, so it does not stop to ask for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WBVideoRecordActivity recorder = Robolectric.buildActivity(WBVideoRecordActivity.class).setup().get();
        WBVideoRecordFragment fragment = (WBVideoRecordFragment) recorder.getSupportFragmentManager().findFragmentById(R.id.lg);
        // This calls the encoder's "clip done" callback directly, with a null second argument.
        fragment.onVideoResultPath(clip.getAbsolutePath(), null);

        // The recorder must open the preview for a result, passing the clip's path under
        // FileNameArg.
        ShadowActivity.IntentForResult toPreview = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(VideoPreviewActivity.class.getName(), toPreview.intent.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), toPreview.intent.getStringExtra(WBVideoUtils.FileNameArg));

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, toPreview.intent).setup().get();
        // The "use it" button.
        preview.findViewById(R.id.dv).performClick();
        // The cover is grabbed off the main looper, so this polls for up to 4 s until the preview
        // finishes.
        for (int i = 0; i < 200 && !preview.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // The preview's result is handed back to the recorder, as the system would.
        shadowOf(recorder).receiveResult(toPreview.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        VideoVo video = shadowOf(recorder).getResultIntent().getParcelableExtra("recordVideoVo");
        assertNotNull(video);
        assertEquals(clip.getAbsolutePath(), video.getVideoLocalPath());
        // The width comes from the 64-pixel frame registered above.
        assertEquals(64, video.getWidth());
        assertTrue(video.getPicLocalPath(), new File(video.getPicLocalPath()).isFile());
    }

    /** After the page is recreated (e.g. rotation), back with no clip still leaves it. */
    @Test
    public void backLeavesTheRecorderAfterRecreation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // recreate() rebuilds the page before back is pressed.
        WBVideoRecordActivity recorder = Robolectric.buildActivity(WBVideoRecordActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With no clip, back must finish the page after recreation.
        recorder.onBackPressed();
        assertTrue(recorder.isFinishing());
    }
}
