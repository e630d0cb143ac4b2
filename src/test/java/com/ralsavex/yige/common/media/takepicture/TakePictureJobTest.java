package com.ralsavex.yige.common.media.takepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.media.takepicture.fragment.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Jobs: the system camera and the in-app camera. The system camera: The page asks the camera app for a picture into its file, and when the
 * camera answers it hands the shot back under result 111 / "shootPhotoResult".
 */
@RunWith(RobolectricTestRunner.class)
public class TakePictureJobTest {

    @Test
    public void takesAPictureWithTheSystemCameraAndReturnsIt() throws Exception {
        // nanoTime makes the name unique, so runs do not share a file.
        File shot = new File(System.getProperty("java.io.tmpdir"), "shot-" + System.nanoTime() + ".jpg");
        Activity page = systemCameraPage(shot);

        // The page must have started the camera for a result when it was created.
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera app writes the photo and answers.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // The file must exist before the result arrives; the page hands back the path it was
            // given.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The result carries no data intent: the page relies on the path it passed, not on
        // anything the camera returns.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        // Success is reported as 111, not RESULT_OK.
        assertEquals(111, shadowOf(page).getResultCode());
        ArrayList<ImageViewVo> shots = shadowOf(page).getResultIntent().getParcelableArrayListExtra("shootPhotoResult");
        assertEquals(1, shots.size());
        assertEquals(shot.getAbsolutePath(), shots.get(0).getActualPath());
    }

    /** The page that asks the system camera for a picture into shot. */
    /** The in-app camera page over one back camera, storage mounted. */
    private static CameraActivity inAppCameraPage() {
        // A back-facing camera is registered at index 0 with storage mounted, so the page has a
        // back camera to open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CameraActivity page = Robolectric.buildActivity(CameraActivity.class,
                new Intent().putExtra("maxCapture", 3).putExtra("currentCapture", 0).putExtra("fromSource", "test")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static Activity systemCameraPage(File shot) {
        // Storage is mounted before the page is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(ZZTakePictureActivity.class,
                new Intent().putExtra("picture", shot.getAbsolutePath())).setup().get();
    }

    /** The camera app is left without a shot: the page closes without handing a picture back. */
    @Test
    public void cancelledSystemCameraReturnsNoPicture() throws Exception {
        Activity page = systemCameraPage(new File(System.getProperty("java.io.tmpdir"), "shot-" + System.nanoTime() + ".jpg"));

        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        // A cancelled camera leads to RESULT_CANCELED and the page closing without a picture.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    /**
     * The in-app camera: the page opens the back camera; a shot (handed to the page's camera callback
     * as the camera would, Robolectric's camera gives empty pictures) is saved with its EXIF, and
     * "done" returns it under result 111 / "shootPhotoResult".
     */
    @Test
    public void takesAPictureWithTheInAppCameraAndReturnsIt() throws Exception {
        // The permission is granted before the page is built, so it opens the camera instead of
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity page = inAppCameraPage();
        CameraFragment camera = (CameraFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A decodable 40×30 JPEG, because Robolectric's camera pictures are empty.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        camera.onPictureTaken(jpeg.toByteArray());
        RecyclerView shotList = page.findViewById(R.id.a0t);
        // The shot is saved off the main looper, so this polls for up to 200 × 20 ms = 4 s until
        // it appears in the list.
        for (int i = 0; i < 200 && shotList.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The "done" button.
        page.findViewById(R.id.gn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertEquals(111, shadowOf(page).getResultCode());
        ArrayList<ImageViewVo> shots = shadowOf(page).getResultIntent().getParcelableArrayListExtra("shootPhotoResult");
        assertEquals(1, shots.size());
        // A non-empty file shows the picture was actually written.
        assertTrue(new File(shots.get(0).getActualPath()).length() > 0);
    }

    /** The in-app camera opened without the camera permission asks for it. */
    @Test
    public void inAppCameraAsksForTheCameraPermission() throws Exception {
        // No permission is granted here, and Robolectric denies permissions by default, so the
        // page must ask for CAMERA first.
        CameraActivity page = inAppCameraPage();

        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
    }
}
