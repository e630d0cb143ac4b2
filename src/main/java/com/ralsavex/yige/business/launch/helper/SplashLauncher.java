/*
 * Holds the cached launch data used while the splash screen is shown and moves from the splash
 * screen to MainActivity. init must run first, because it parses the JSON saved under LAUNCH_DATA
 * into the shared static launchData. getRandomSplash reads launchData and returns null until it is
 * set. launchMainActivity posts LaunchDoneEvent and then hands the launching Intent over to
 * MainActivity.
 */
package com.ralsavex.yige.business.launch.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.business.launch.event.LaunchDoneEvent;
import com.ralsavex.yige.business.launch.vo.BaseSplash;
import com.ralsavex.yige.business.launch.vo.LaunchDataVo;
import com.ralsavex.yige.business.launch.vo.SplashImageVo;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.common.event.EventManager;

import java.util.List;
import java.util.Random;

/**
 * 作用：启动逻辑中,有跟广告页相关的逻辑,可以放进来
 */
public class SplashLauncher {
    /**
     * 管理的广告数据
     */
    private static LaunchDataVo launchData;

    /**
     * Shared request binder whose cancel only logs a debug line naming this class.
     */
    private static Binder2 cancellable = new Binder2() {
        @Override
        protected void onCancel() {
            ZLog.debugFormat("netlib", "cancelCurrentPageRequest:" + SplashLauncher.class.getName());
        }
    };

    public static void init() {
        // 读取缓存的广告数据，供启动期间使用
        String data = AppUtils.getPersistentPreferences().getString("LAUNCH_DATA", null);
        if (!TextUtils.isEmpty(data)) {
            // Left unchanged when the stored string is empty or missing, so a previously parsed
            // value stays in place.
            launchData = AppUtils.getFileProvider().fromJson(data, LaunchDataVo.class);
        }
    }


    /**
     * 获得随机的广告数据
     */
    public static BaseSplash getRandomSplash() {
        if (launchData != null) {
            List<SplashImageVo> availableImages = launchData.getAvailableImages();
            if (availableImages != null && availableImages.size() > 0) {
                // Picks uniformly from the available images. With 3 images, nextInt(3) returns 0,
                // 1 or 2.
                return availableImages.get(new Random().nextInt(availableImages.size()));
            }
        }
        return null;
    }// getRandomSplash()结束

    public static void launchMainActivity(final Activity activity, String jumpUrl) {
        // 直接启动主界面
        EventManager.postResult(new LaunchDoneEvent());
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            // Retargets the existing Intent so its extras and data reach MainActivity.
            intent.setComponent(new ComponentName(activity, MainActivity.class));
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        if (!TextUtils.isEmpty(jumpUrl)) {
            intent.putExtra("KEY_FOR_JUMP_URL", jumpUrl);
        }
        activity.startActivity(intent);
        // Finishes the splash activity after starting MainActivity, so the splash screen is not
        // left in the back stack.
        activity.finish();
    }

    public static void release() {
    }
}
