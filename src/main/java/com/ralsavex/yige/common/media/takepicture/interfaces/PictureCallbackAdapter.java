/*
 * Adapts the camera library's CameraListener to the narrower ShootCallback. Captured bytes are
 * passed straight through, and capture outcomes become integer states: 2 for a successful result,
 * 1 for an unsuccessful one and -1 for an error. Each override calls super first and then forwards
 * only when a callback was given. Because the constructor is private, create is the only way to
 * build one.
 */
package com.ralsavex.yige.common.media.takepicture.interfaces;

import com.ralsavex.wizcamera.CameraListener;

public class PictureCallbackAdapter extends CameraListener{

    private ShootCallback shootCallback;

    private PictureCallbackAdapter(ShootCallback callback) {
        this.shootCallback = callback;
    }

    @Override
    public void onPictureTaken(byte[] bytes) {
        super.onPictureTaken(bytes);
        if (shootCallback != null) {
            shootCallback.onPictureTaken(bytes);
        }
    }

    @Override
    public void onCaptureResult(boolean result) {
        super.onCaptureResult(result);
        if (shootCallback != null) {
            shootCallback.onShootStateChanged(result ? 2 : 1);
        }
    }

    @Override
    public void onCaptureError() {
        super.onCaptureError();
        if (shootCallback != null) {
            shootCallback.onShootStateChanged(-1);
        }
    }

    public static CameraListener create(ShootCallback shootCallback) {
        return new PictureCallbackAdapter(shootCallback);
    }

    public interface ShootCallback {
        /**
         * 拍照状态回调
         * state:  2.成功, 1.失败, -1.出错
         */
        void onShootStateChanged(int state);

        /**
         * 图片获取
         */
        void onPictureTaken(byte[] imgData);
    }
}
