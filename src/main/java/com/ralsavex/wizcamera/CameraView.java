/*
 * Shows a SurfaceView preview for the legacy Camera API and captures JPEG pictures from it.
 * start() opens the first camera of the chosen facing and applies flash, but the preview begins
 * only once the camera is open and surfaceCreated has set surfaceReady, whichever happens last.
 * captureImage() either encodes one preview frame or takes a still picture and restarts the
 * preview; both paths go through deliver(), which may crop to the view's aspect ratio before
 * calling the CameraListener.
 */
package com.ralsavex.wizcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Camera preview and capture over {@link android.hardware.Camera}. Facing: 0 back, 1 front. Flash:
 * 0 off, 1 on, 2 auto, 3 torch. Method: 0 grabs a preview frame, 1 takes a still picture.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 2;
    public static final int FLASH_TORCH = 3;
    public static final int METHOD_STANDARD = 0;
    public static final int METHOD_STILL = 1;

    private final SurfaceView surfaceView;
    /**
     * Non-null only from a successful open in start() until releaseCamera(); every use in this
     * class checks it first.
     */
    private Camera camera;
    /**
     * While false, startPreview() does nothing, so a camera opened before the surface exists waits
     * for surfaceCreated().
     */
    private boolean surfaceReady;
    private int facing = FACING_BACK;
    private int flash = FLASH_OFF;
    private int method = METHOD_STANDARD;
    private boolean cropOutput;
    private CameraListener cameraListener;
    private CameraErrorListener errorListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setErrorListener(CameraErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * When set, pictures are cut to this view's aspect ratio.
     */
    public void setCropOutput(boolean cropOutput) {
        this.cropOutput = cropOutput;
    }

    /**
     * Opens the camera of the current facing and starts the preview once the surface exists.
     */
    public void start() {
        // A second call on an open camera does nothing, so a facing change needs the release done
        // in toggleFacing().
        if (camera != null) {
            return;
        }
        // With no camera of that facing this returns -1, which is reported as an "open" event
        // rather than an exception.
        int id = findCamera(facing);
        if (id < 0) {
            if (errorListener != null) {
                errorListener.onCameraEvent("open", "no camera for facing " + facing);
            }
            return;
        }
        try {
            camera = Camera.open(id);
            applyFlash();
            startPreview();
        } catch (Exception e) {
            // Drops a camera that opened but failed during flash or preview setup, so the next
            // start() is not skipped because of it.
            releaseCamera();
            if (errorListener != null) {
                errorListener.onCameraError(e);
            }
        }
    }

    public void stop() {
        releaseCamera();
    }

    /**
     * Switches between back and front camera, restarting an open one; returns the new facing.
     */
    public int toggleFacing() {
        // The facing flips even with no open camera; the next start() then uses the new value.
        facing = facing == FACING_BACK ? FACING_FRONT : FACING_BACK;
        if (camera != null) {
            releaseCamera();
            start();
        }
        return facing;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
        // With no open camera this only stores the value, and start() applies it when the camera
        // opens.
        applyFlash();
    }

    /**
     * Takes a picture; the result goes to the camera listener.
     */
    public void captureImage() {
        if (camera == null) {
            if (cameraListener != null) {
                cameraListener.onCaptureError();
            }
            return;
        }
        try {
            // Any method value other than METHOD_STILL takes the preview-frame path.
            if (method == METHOD_STILL) {
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera cam) {
                        deliver(data);
                        // The legacy API stops the preview after takePicture, so it is started
                        // again after delivery.
                        startPreview();
                    }
                });
            } else {
                camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera cam) {
                        // The raw frame is treated as NV21 at the current preview size and encoded
                        // in full at JPEG quality 90.
                        Camera.Size size = cam.getParameters().getPreviewSize();
                        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
                        deliver(out.toByteArray());
                    }
                });
            }
        } catch (Exception e) {
            // Only a camera call that throws here is caught; failures inside the callbacks happen
            // later, outside this try.
            if (cameraListener != null) {
                cameraListener.onCaptureError();
            }
            if (errorListener != null) {
                errorListener.onCameraError(e);
            }
        }
    }

    private void deliver(byte[] jpeg) {
        if (cameraListener == null) {
            return;
        }
        // crop() returns its input unchanged when it cannot decode or the view has no size, so
        // result is null only when the camera gave null.
        byte[] result = cropOutput ? crop(jpeg) : jpeg;
        // onCaptureResult always comes first, and onPictureTaken is skipped on a null result.
        cameraListener.onCaptureResult(result != null);
        if (result != null) {
            cameraListener.onPictureTaken(result);
        }
    }

    /**
     * Cuts the centre of the picture to this view's aspect ratio.
     */
    private byte[] crop(byte[] jpeg) {
        Bitmap bitmap = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return jpeg;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float viewRatio = (float) getWidth() / getHeight();
        int cropWidth = width;
        int cropHeight = height;
        // A picture wider than the view keeps its full height and narrows its width; otherwise it
        // keeps its width and loses height. Example: 1920x1080 in a 1080x1440 view (ratio 0.75)
        // gives cropWidth 810, left 555, top 0; 1000x1000 in a 1000x500 view (ratio 2) gives
        // cropHeight 500, top 250.
        if ((float) width / height > viewRatio) {
            cropWidth = Math.round(height * viewRatio);
        } else {
            cropHeight = Math.round(width / viewRatio);
        }
        // Integer halving centres the cut, and an odd leftover puts the extra pixel at the right
        // or bottom.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static int findCamera(int facing) {
        // Any facing value other than FACING_FRONT looks for a back camera, and the lowest
        // matching index wins.
        int wanted = facing == FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return -1;
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The array order matches FLASH_OFF through FLASH_TORCH, so the flash value indexes it
        // directly.
        String[] modes = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_TORCH};
        List<String> supported = parameters.getSupportedFlashModes();
        // An out-of-range value, no reported modes or an unsupported mode leaves the camera
        // unchanged, while getFlash() still returns the requested value.
        if (flash >= 0 && flash < modes.length && supported != null && supported.contains(modes[flash])) {
            parameters.setFlashMode(modes[flash]);
            camera.setParameters(parameters);
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onCameraError(e);
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open without a surface, and the next surfaceCreated() restarts the
        // preview on it.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
