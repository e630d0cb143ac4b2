/*
 * Watches touches for a fixed sequence of eight swipes, then opens a picker for switching the
 * server environment or the debug flag. onTouch records where each touch starts and, on release,
 * offers the move to four matchers in turn. Each matcher acts only while stepCount is inside its
 * own two-step window; it advances the count on a match and resets it to zero on a wrong direction
 * or shape. The picker's callback rewrites the cached ServerAndIpListVo through ConfigFileStore.
 * It then relaunches the app in a new process.
 */
package com.ralsavex.yige.debug.env;

import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.business.launch.LaunchActivity;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.config.HostConfig;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowCallback;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowResult;
import com.ralsavex.yige.common.ui.custompopwindow.callback.impl.EnvSwitchView;
import com.ralsavex.yige.common.ui.custompopwindow.callback.impl.EnvSwitchView.OptionItem;
import com.ralsavex.yige.common.ui.custompopwindow.container.DialogFragment;
import com.ralsavex.yige.debug.vo.ServerAndIpListVo;

import java.io.File;
import java.util.ArrayList;

public class DebugGestureListener implements View.OnTouchListener {
    /**
     * Set on ACTION_DOWN and read on ACTION_UP, so the listener must see the down event of every
     * gesture it judges.
     */
    private Point downPoint;
    private int swipeTolerance = 500; // 副轴方向滑动容忍度
    private int swipeMinLength = 100; // 主轴方向最小滑动长度
    private int stepTimeoutMs = 3000; // 闯关时间
    private long lastStepTime;
    /**
     * Runs from 0 to 8. Steps 0–1 need the finger to move up the screen, 2–3 down, 4–5 left and
     * 6–7 right.
     */
    private int stepCount = 0; // 闯关步骤数目
    private int spare = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point();
            downPoint.set((int) event.getX(), (int) event.getY());
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            Point point = new Point((int) event.getX(), (int) event.getY());
            // Outside its window a matcher returns false with no side effect, so at most one
            // matcher can advance the count. When a matcher resets to 0, no later matcher accepts
            // 0, so the same swipe is never counted again.
            if (matchSwipeDownStep(downPoint, point)) {

            } else if (matchSwipeUpStep(downPoint, point)) {

            } else if (matchSwipeRightStep(downPoint, point)) {

            } else if (matchSwipeLeftStep(downPoint, point)) {
                // Reached only by the rightward swipe that lifts stepCount from 7 to 8. The
                // counter restarts, so the whole sequence must be repeated.
                if (stepCount == 8) {
                    showDialog();
                    stepCount = 0;
                }
            }
        }

        // Returning true for every event, ACTION_DOWN included, keeps the rest of each gesture
        // coming here. The view's own onTouchEvent never receives these touches.
        return true;
    }

    public void showDialog() {
        showServerPicker(BaseActivity.getCurrentFragmentActivity());
    }

    public void showServerPicker(FragmentActivity context) {
        if (context == null) {
            return;
        }
        // Row i shows envOptions[i]'s text with allowedHosts[i] on a second line, so envOptions
        // must be at least as long as allowedHosts. New OptionItems are built, so the shared
        // entries keep their text.
        final ArrayList<OptionItem> items = new ArrayList<>(HostConfig.allowedHosts.size()+1);
        for (int i = 0; i< HostConfig.allowedHosts.size(); i++) {
            OptionItem optionItem = HostConfig.envOptions.get(i);
            OptionItem option = new OptionItem();
            option.url = optionItem.url;
            option.url += "\n" +HostConfig.allowedHosts.get(i);
            option.showEditor = optionItem.showEditor;
            items.add(option);
        }
        // The extra last row, at index allowedHosts.size(), is the debug toggle. The callback
        // recognizes it as items.size()-1.
        items.add(new OptionItem("change debug state",false));
        final ArrayList<String> hostOptions = new ArrayList<>();
        for (int i =0; i<HostConfig.imHosts.size(); i++) {
            hostOptions.add(HostConfig.envNames.get(i) + HostConfig.imHosts.get(i));
        }
        // The host of the current transfer URL picks the preselected row.
        String transferKey = android.net.Uri.parse(EnvConfig.transferUrl).getEncodedAuthority();
        // indexOf needs an exact match on the authority, port included. A miss gives -1, which is
        // clamped to 0 and preselects the first host.
        int defaultIndex = HostConfig.allowedHosts.indexOf(transferKey);
        String extraUrl = EnvConfig.extraUrl;
        int extraUrlSelectedIndex = HostConfig.imHosts.indexOf(extraUrl);
        showPickerDialog(context.getSupportFragmentManager(), items, defaultIndex<0?0:defaultIndex, hostOptions, extraUrlSelectedIndex < 0 ? 0 : extraUrlSelectedIndex, new PopWindowCallback() {
            @Override
            public void callback(PopWindowResult popWindowResult) {
                // Index 0 is the host row and index 1 the IM host row. A shorter result is ignored
                // and nothing changes.
                if (popWindowResult == null || popWindowResult.getSelectedValues().length < 2) {
                    return;
                }
                final String fileName = "ServerAndIpListVo.lxc";
                // loadConfig prefers the external copy, so that copy is deleted first. The load
                // below then starts from the cached config, and the saved result is what the next
                // load reads.
                String f =  ConfigFileStore.findConfigFile(fileName);
                if (f != null) {
                    Toast.makeText(AppUtils.getApplicationProvider()
                            .getContext(), String.format("切换环境中，已删除 %s 的环境配置文件", f), Toast.LENGTH_LONG).show();
                    new File(f).delete();
                }
                ServerAndIpListVo config = ConfigFileStore.loadConfig(fileName, ServerAndIpListVo.class);
                // A null comes back when no cache file exists or ConfigFileStore.debugEnabled is
                // false. The blank object then carries only the fields set below.
                if (config == null) {
                    config = new ServerAndIpListVo();
                }
                // The toggle stores the opposite of the running EnvConfig.DEBUG, not of the stored
                // debug_state, and leaves the URL fields as loaded.
                if(popWindowResult.getSelectedValues()[0].intValue() == items.size()-1) {
                        //切换debug状态
                    if(EnvConfig.DEBUG){
                        config.debug_state = false;
                        ToastUtil.makeText("切换Debug为:false", ToastStyle.INFO).show();
                    }else{
                        config.debug_state = true;
                        ToastUtil.makeText("切换Debug为:true", ToastStyle.INFO).show();
                    }
                } else {
                    ToastUtil.makeText("切换到:" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "  " + HostConfig.imHosts.get(popWindowResult.getSelectedValues()[1])+":"+HostConfig.imPorts.get(popWindowResult.getSelectedValues()[1]), ToastStyle.INFO).show();
                    config.currHttpurl = "https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zz/transfer/";
                    config.currHttpsurl = "https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zzx/transfer/";
                    config.currHttpsurlV2InfoShow = "https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zz/v2/zzinfoshow/";
                    config.currHttpsurlV2 ="https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zz/v2/";
                    config.currOpenHttpsurl = "https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zzopen/bizportallogic/";
                    config.currIM = HostConfig.imHosts.get(popWindowResult.getSelectedValues()[1]);
                    config.currRedirecturl = "https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zz/redirect/";
                    config.currVerticalHttp = "https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zz/zzcz/";
                    config.currIMPort = HostConfig.imPorts.get(popWindowResult.getSelectedValues()[1]);
                    config.currRedirecturl = "https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zz/redirect/";
                    config.currMuyingServer = "https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zzczapp/";
                    config.currGiftServer = "https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zzgift/";
                    config.currCheckHttpurl = "https://" + HostConfig.allowedHosts.get(popWindowResult.getSelectedValues()[0]) + "/zzopen/";
                    config.ChangeNetWork = true;
                }
                // Reaches the cache only while ConfigFileStore.debugEnabled is true. Otherwise the
                // restart still happens, with nothing saved.
                ConfigFileStore.saveConfig(config,fileName);
                Toast.makeText(context, "切换中...", Toast.LENGTH_LONG).show();
                restartApp();
            }
        });
    }

    /**
     * After 1500 ms on the calling thread's Looper, starts LaunchActivity and kills this process,
     * so the app comes back in a fresh process. FLAG_ACTIVITY_NEW_TASK is required because the
     * start uses the application context rather than an Activity.
     */
    private void restartApp() {
        new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Intent startLaunch = new Intent(AppUtils.getApplicationProvider().getContext(), LaunchActivity.class);
                startLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.getApplicationProvider().getContext().startActivity(startLaunch);

                Process.killProcess(Process.myPid());
            }
        }.sendEmptyMessageDelayed(0,1500);
    }

    /**
     * Accepts a move up the screen, where y does not increase, at steps 0 and 1. Its bounds are
     * inclusive, so exactly 100 px passes here, while the other matchers use strict bounds.
     * Example: a touch from (200,800) to (260,650) moves 60 px sideways and 150 px vertically, so
     * step 0 becomes 1.
     */
    private boolean matchSwipeDownStep(Point originPoint, Point currentPoint) {
        long now = System.currentTimeMillis();

        if (!(stepCount == 0 || stepCount == 1)) {
            return false;
        }
        if (currentPoint.y > originPoint.y) {
            stepCount = 0;
            return false;
        }

        if (Math.abs(originPoint.x - currentPoint.x) <= swipeTolerance &&
                Math.abs(originPoint.y - currentPoint.y) >= swipeMinLength) {
            if (lastStepTime != 0) {
                if ((now - lastStepTime) > stepTimeoutMs) {
                    stepCount = 0;
                    return false;
                }
            }
            stepCount++;
            return true;
        } else {
            stepCount = 0;
        }

        return false;
    }

    /**
     * Accepts a move down the screen, where y does not decrease, at steps 2 and 3. It needs more
     * than 100 px vertically and less than 500 px sideways.
     */
    private boolean matchSwipeUpStep(Point originPoint, Point currentPoint) {
        long now = System.currentTimeMillis();

        if (!(stepCount == 2 || stepCount == 3)) {
            return false;
        }
        if (currentPoint.y < originPoint.y) {
            stepCount = 0;
            return false;
        }

        if (Math.abs(originPoint.x - currentPoint.x) < swipeTolerance &&
                Math.abs(currentPoint.y - originPoint.y) > swipeMinLength) {
            if (lastStepTime != 0) {
                if ((now - lastStepTime) > stepTimeoutMs) {
                    stepCount = 0;
                    return false;
                }
            }
            stepCount++;
            return true;
        } else {
            stepCount = 0;
        }

        return false;
    }

    /**
     * Accepts a leftward move, where x does not increase, at steps 4 and 5. It needs more than 100
     * px horizontally and less than 500 px of vertical drift.
     */
    private boolean matchSwipeRightStep(Point originPoint, Point currentPoint) {
        long now = System.currentTimeMillis();

        if (!(stepCount == 4 || stepCount == 5)) {
            return false;
        }
        if (currentPoint.x > originPoint.x) {
            stepCount = 0;
            return false;
        }

        if (Math.abs(originPoint.y - currentPoint.y) < swipeTolerance &&
                Math.abs(originPoint.x - currentPoint.x) > swipeMinLength) {
            if (lastStepTime != 0) {
                if ((now - lastStepTime) > stepTimeoutMs) {
                    stepCount = 0;
                    return false;
                }
            }
            stepCount++;
            return true;
        } else {
            stepCount = 0;
        }

        return false;
    }

    /**
     * Accepts a rightward move, where x does not decrease, at steps 6 and 7. The match that
     * reaches 8 lets onTouch open the picker.
     */
    private boolean matchSwipeLeftStep(Point originPoint, Point currentPoint) {
        long now = System.currentTimeMillis();

        if (!(stepCount == 6 || stepCount == 7)) {
            return false;
        }
        if (currentPoint.x < originPoint.x) {
            stepCount = 0;
            return false;
        }

        if (Math.abs(originPoint.y - currentPoint.y) < swipeTolerance &&
                Math.abs(currentPoint.x - originPoint.x) > swipeMinLength) {
            if (lastStepTime != 0) {
                if ((now - lastStepTime) > stepTimeoutMs) {
                    stepCount = 0;
                    return false;
                }
            }
            stepCount++;
            return true;
        } else {
            stepCount = 0;
        }

        return false;
    }

    /**
     * Returns null when there is no FragmentManager or no fragment could be created. Otherwise it
     * returns the dialog it has just shown.
     */
    public static DialogFragment showPickerDialog(FragmentManager fm, ArrayList<OptionItem> options, int defaultSelected, ArrayList<String> hosts, int imSelectIndex ,PopWindowCallback callback) {
        if (fm == null) {
            return null;
        }

        EnvSwitchView pickerView = new EnvSwitchView(options, defaultSelected, hosts, imSelectIndex,callback);
        DialogFragment dialog = DialogFragment.newInstance(
                pickerView, 1);

        if (dialog == null) {
            return null;
        }

        dialog.showInContent(fm);

        return dialog;
    }
}
