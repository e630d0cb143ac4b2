/*
 * Tracks connectivity from the system CONNECTIVITY_ACTION broadcast and fans each change out to
 * registered NetStateListener callbacks. register installs one shared receiver instance on the
 * application context. Each broadcast updates the static connected flag and network type, then
 * notifies listeners only when TransferManager reports running tasks. The state and listener list
 * are static, so every caller sees the same values.
 */
package com.ralsavex.module.filetransfer.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.ralsavex.module.filetransfer.TransferManager;

import java.util.ArrayList;

/**
 * Function: Android原生监听网络状态的广播定义，
 */
public class NetStateReceiver extends BroadcastReceiver {
    /**
     * log tag
     */
    private static final String TAG = "NetStateReceiver";

    /**
     * 网络是否已连接，可通过{@link #isNetworkConnected()} 查询
     */
    private static boolean sNetworkConnected;

    /**
     * 网络类型
     */
    private static NetUtils.NetType sNetType;

    /**
     * 监听者列表
     */
    private static ArrayList<NetStateListener> sListeners = new ArrayList<>();

    /**
     * 单例获取网络广播
     */
    private static BroadcastReceiver getInstance() {
        // Created lazily on first use, so repeated register calls hand the same receiver object to
        // the context.
        if (sInstance == null) {
            synchronized (NetStateReceiver.class) {
                if (sInstance == null) {
                    sInstance = new NetStateReceiver();
                }
            }
        }
        return sInstance;
    }

    private static BroadcastReceiver sInstance;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Bundle bundle = intent.getExtras();
            NetworkInfo networkInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
            // On disconnect only the flag is cleared; sNetType keeps the last connected type.
            if (networkInfo != null && networkInfo.isConnected()) {
                sNetworkConnected = true;
                sNetType = NetUtils.getNetType(context, networkInfo);
            } else {
                sNetworkConnected = false;
            }
            // Broadcasts that arrive while no task is running still update sNetworkConnected and
            // sNetType, but listeners are not notified.
            if (TransferManager.getInstance().getRunningTasks() == null
                    || TransferManager.getInstance().getRunningTasks().isEmpty()) {
                //如果内存中不存在正在运行的或者回调使用中的任务列表，则不响应该网络广播回调
                return;
            }
            notifyListeners();
        }
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(getInstance(), filter);
    }

    /**
     * False until the first connectivity broadcast arrives, since the flag starts at its default
     * value.
     */
    public static boolean isNetworkConnected() {
        return sNetworkConnected;
    }

    /**
     * 通知所有的监听者；
     */
    private void notifyListeners() {
        if (sListeners.isEmpty()) {
            return;
        }
        // Iterates a copy, so a listener that calls addListener or removeListener inside its
        // callback does not disturb the loop.
        ArrayList<NetStateListener> listeners = new ArrayList<>(sListeners);
        for (int i = 0, size = listeners.size(); i < size; i++) {
            NetStateListener listener = listeners.get(i);
            if (listener != null) {
                // Every listener receives the same event, chosen once from the current flag; null
                // entries are skipped.
                if (isNetworkConnected()) {
                    listener.onNetConnected(sNetType);
                } else {
                    listener.onNetDisconnected();
                }
            }
        }
    }

    public static void addListener(NetStateListener listener) {
        if (sListeners == null) {
            sListeners = new ArrayList<>();
        }
        // Duplicates are not filtered, so a listener added twice gets each event twice.
        sListeners.add(listener);
    }

    public static void removeListener(NetStateListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        if (sListeners == null || !sListeners.contains(listener)) {
            return;
        }
        sListeners.remove(listener);
    }
}
