/*
 * Shows a full-screen, keep-screen-on recording page that hosts a single WBVideoRecordFragment. On
 * first creation it passes the injected route parameters to a new fragment. After a recreate it
 * looks the existing fragment up again. Touch-down and back presses are forwarded to the fragment,
 * and the preview result is returned to the caller. The static trackEvent lets the fragment tag
 * its traces with the launch source.
 */
package com.ralsavex.yige.common.media.videorecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.dortefen.cache.util.WBCommonUtils;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.media.videorecord.fragment.WBVideoRecordFragment;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteParam;

/**
 * 视频录制的Activity
 */
@Route(action = "jump", pageType = "recordVideo", tradeLine = "core")
@RouteParam
public class WBVideoRecordActivity extends BaseActivity {

    /**
     * Created on first launch and looked up again from the fragment manager after a recreate, so the
     * touch and back handlers below can reach it.
     */
    private WBVideoRecordFragment fragment;

    /**
     * 录像时长 单位毫秒
     */
    @RouteParam(name = "recordTime")
    private int recordTime;
    /**
     * 录像模式
     */
    @RouteParam(name = "recordType")
    private int recordType;
    /**
     * 录像的输出宽度
     */
    @RouteParam(name = "recordOutputWidth")
    private int outputWidth;
    /**
     * 录像的输出高度
     */
    @RouteParam(name = "recordOutputHeight")
    private int outputHeight;
    /**
     * 录像最小时长 单位毫秒
     */
    @RouteParam(name = "recordMinTime")
    private int recordMinTime;
    /**
     * 录像缓存的文件目录
     */
    @RouteParam(name = "recordFolder")
    private String recordFolder;
    /**
     * Static so that the static trackEvent, called from the fragment, can attach it to every
     * traced event; it holds whatever value the most recent launch injected.
     */
    @RouteParam(name = "recordFromSource")
    private static String fromSource;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes the application context through a static field of WBCommonUtils before the
        // fragment and recorder are created.
        WBCommonUtils.mContext = getApplicationContext();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.kg);

        ZLog.warn(TAG + "--recordTime:" + recordTime + ",recordType:" + recordType + "，recordFolder：" + recordFolder + ",fromSource:" + fromSource);
        // A new fragment is built only on first creation; after a recreate the fragment manager
        // restores the previous one, and adding another would place two in the container.
        if (savedInstanceState == null) {
            fragment = new WBVideoRecordFragment();
            fragment.setRecordType(recordType);
            fragment.setRecordTime(recordTime);
            fragment.setRecordFolder(recordFolder);
            // Zero is the int default when the route parameter is absent, so the fragment keeps
            // its own defaults (2000 ms minimum, 480x480 output).
            if (recordMinTime != 0) {
                fragment.setRecordMinTime(recordMinTime);
            }
            if (outputWidth != 0) {
                fragment.setOutputWidth(outputWidth);
            }
            if (outputHeight != 0) {
                fragment.setOutputHeight(outputHeight);
            }
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // has already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.lg, fragment).commitAllowingStateLoss();

        } else {
            // Re-acquires the restored fragment so the touch and back handlers below have a
            // target.
            fragment = (WBVideoRecordFragment) getSupportFragmentManager().findFragmentById(R.id.lg);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass always dispatches first, so views still get every event. Only ACTION_DOWN
        // is offered to the fragment, which reports whether it dismissed a hint; all other actions
        // return false.
        super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN && null != fragment) {
            return fragment.dispatchTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the fragment alone decides between finishing and showing the
        // exit dialog; with no fragment, back does nothing.
        if (fragment != null) {
            fragment.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 222 is the request code the fragment uses to open the preview. Any non-null result is
        // passed back as RESULT_OK and closes this page, whatever resultCode was.
        if (requestCode == 222 && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }
    /**
     * Callable without an instance; it adds the static launch source as "fromType" to each event.
     */
    public static void trackEvent(final String pageName, final String actionName) {
        LegoUtil.traceParams(pageName, actionName,"fromType",fromSource);
    }
}
