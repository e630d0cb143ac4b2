/*
 * Full-screen router target for the page type WizCamera. It reads fromSource, maxCapture and
 * currentCapture from route parameters and hands them to a CameraFragment that fills the content
 * area. It also traces whether the device reports a camera and how many there are. Back presses go
 * to the fragment back stack first, then to the camera fragment's own handler.
 */
package com.ralsavex.yige.common.media.takepicture;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.WindowManager;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.media.takepicture.fragment.CameraFragment;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteParam;

@Route(action = "jump", pageType = "WizCamera", tradeLine = "core")
@RouteParam
public class CameraActivity extends BaseActivity {
    @RouteParam(name = "fromSource")
    private String fromSource;
    @RouteParam(name = "maxCapture")
    private int maxCapture;
    @RouteParam(name = "currentCapture")
    private int curCapture;

    private CameraFragment cameraFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ZLog.i("CameraActivity", "fromSource:" + fromSource + ",maxShoot:" + maxCapture + ",curCapture:" + curCapture);
        // The fragment is created and added only on first creation. After recreation the restored
        // fragment is left to the fragment manager, and this field is not reassigned.
        if (savedInstanceState == null) {
            cameraFragment = CameraFragment.newInstance(fromSource, maxCapture, curCapture);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, cameraFragment).commitAllowingStateLoss();
        }

        logCameraInfo();
    }

    public void logCameraInfo(){

        boolean hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        // This value is the number of cameras, not a camera id.
        int cameraId = Camera.getNumberOfCameras();
        LegoUtil.traceParams("CameraActivity","CameraInfo","hasCamera",String.valueOf(hasCamera),"cameraNum",String.valueOf(cameraId));
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (cameraFragment != null) {
            cameraFragment.onBackPressedDispatch();
        } else {
            finish();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }
}
