/*
 * Sets up device push delivery: initialize keeps the context and configuration in static fields,
 * fills empty vendor keys from the manifest metadata, saves a few identifiers to preferences and
 * can then call initServer. initServer picks the enabled push channels on a background thread and
 * encodes them as bits of pushChannel. The choice comes from the configured interceptor, from a
 * request to PushConstants.channelUrl or from a stored fallback, and it is persisted. A
 * main-thread task then clears tokens of disabled channels, sizes PushHelper.readyLatch to the
 * enabled channels, hands the preferences to PushReporter.postToken and loads each enabled vendor
 * client by reflection through registerChannel. initialize must run first, because that later work
 * reads config, appContext and clients.
 */
package com.dortefen.ralsavex.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dortefen.ralsavex.push.core.LogSink;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.PushRegistrar;
import com.dortefen.ralsavex.push.core.PushResumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class PushManager {
    /**
     * Shared by initialize, the background request and the main-thread registration; it is
     * replaced on each initialize call, and its key fields can be filled from manifest metadata.
     */
    static PushConfig config;
    /**
     * Collects the resumers returned by successful registerChannel calls; it is created by
     * initialize, so registerChannel needs initialize to have run.
     */
    private static List<PushResumer> clients;
    static Context appContext;

    /**
     * Bit set of enabled channels, written by the background thread and read by the main-thread
     * task; -1 means no decision, and the main-thread task then returns without registering
     * anything.
     */
    private static int pushChannel = -1;

    /**
     * 初始化推送相关接口
     *
     * @param context 当前项目上下文
     * @param config  当前项目推送相关配置信息
     */
    public static void initialize(@NonNull Context context, @NonNull PushConfig config, boolean initPush) {
        // The check exits early with logging only, so a null context leaves all static state
        // unchanged.
        if (context == null) {
            Exception exception = new Exception("initialize context is null");
            PushLogger.logError(PushConstants.TAG, "PushManager", exception);
            PushLogger.logException("PushManager", exception);
            return;
        }
        appContext = context;//上下文
        PushManager.config = config;

        try {
            // Each key below is copied from metadata only when the config field is still empty, so
            // values set in code take precedence over the manifest.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.getString("XIAOMI_APP_ID");
            if (value != null && TextUtils.isEmpty(PushManager.config.xiaomiAppId)) {
                // The first underscore is stripped, so a metadata value of "_12345" is stored as
                // "12345".
                PushManager.config.xiaomiAppId = value.toString().replaceFirst("_", "");
            } else {
                PushLogger.logException("InitMetaData", new Exception("get metaData xm appId is null or default = " + PushManager.config.xiaomiAppId));
            }
            value = ai.metaData.getString("XIAOMI_APP_KEY");
            if (value != null && TextUtils.isEmpty(PushManager.config.xiaomiAppKey)) {
                PushManager.config.xiaomiAppKey = value.toString().replaceFirst("_", "");
            } else {
                PushLogger.logException("InitMetaData", new Exception("get metaData xm appKey is null or default = " + PushManager.config.xiaomiAppKey));
            }
            value = ai.metaData.getString("OPPO_APP_KEY");
            if (value != null && TextUtils.isEmpty(PushManager.config.oppoAppKey)) {
                PushManager.config.oppoAppKey = value.toString();
            } else {
                PushLogger.logException("InitMetaData", new Exception("get metaData oppo appKey is null or default = " + PushManager.config.oppoAppKey));
            }
            value = ai.metaData.getString("OPPO_APP_SECRET");
            if (value != null && TextUtils.isEmpty(PushManager.config.oppoAppSecret)) {
                PushManager.config.oppoAppSecret = value.toString();
            } else {
                // 不在日志中输出密钥本身
                PushLogger.logException("InitMetaData", new Exception("get metaData oppo appSecret is null or default = "
                        + (TextUtils.isEmpty(PushManager.config.oppoAppSecret) ? PushManager.config.oppoAppSecret : "***")));
            }
            // Uses get instead of getString because Bundle.getString returns null for a non-String
            // value, and toString below also handles a numeric entry.
            value = ai.metaData.get("FLYME_APP_ID");
            if (value != null && TextUtils.isEmpty(PushManager.config.flymeAppId)) {
                PushManager.config.flymeAppId = value.toString();
            } else {
                PushLogger.logException("InitMetaData", new Exception("get metaData flyme appId is null or default = " + PushManager.config.flymeAppId));
            }
            value = ai.metaData.getString("FLYME_APP_KEY");
            if (value != null && TextUtils.isEmpty(PushManager.config.flymeAppKey)) {
                PushManager.config.flymeAppKey = value.toString();
            } else {
                PushLogger.logException("InitMetaData", new Exception("get metaData flyme appKey is null or default = " + PushManager.config.flymeAppKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.logException("get_init_meta_data", e);
        }

        // A fresh list is created on every initialize call, so resumers registered before a
        // re-initialization are dropped.
        clients = new ArrayList<PushResumer>();

        if (PushManager.config == null) {
            Log.e(PushConstants.TAG, "PushConfig is null");
            return;
        }

        SharedPreferences sharedPreferences = PushHelper.getPrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Persists the app key, region and alias under the keys "devices_id", "push_id" and
        // "alias" for later reads through PushHelper.getPrefs.
        editor.putString("devices_id", config.appKey);
        editor.putString("push_id", config.region);
        editor.putString("alias", config.alias);
        // apply writes asynchronously, so this call does not block the caller's thread.
        editor.apply();

        // When initPush is false, the caller must invoke initServer later to decide channels and
        // register clients.
        if (initPush) {
            initServer();
        }
    }

    /**
     * 设置输出流
     *
     * @param context 上下文
     * @param sink    输出流
     */
    public static void setLogger(Context context, LogSink sink) {
        PushLogger.logSink = sink;
    }

    /**
     * 通过反射，获取推送的接口
     *
     * @param context    上下文
     * @param adapterCls 反射获取的类
     * @param id         反射类的id
     * @param key        反射类的key
     * @return 是否注册成功
     */
    synchronized static boolean registerChannel(Context context, String adapterCls, String id, String key) {
        // Loads the adapter class by name, instantiates it through its no-argument constructor as
        // a PushRegistrar and calls register with the id and key. Only a non-null resumer is kept
        // and makes the result true. Any Throwable, for example a ClassNotFoundException when that
        // vendor module is absent, is swallowed and yields false, which the callers treat as a
        // failed channel. The method is synchronized because it adds to the shared clients list.
        boolean ret = false;
        try {
            Class<?> cls = Class.forName(adapterCls);
            PushResumer resumer = ((PushRegistrar) cls.newInstance()).register(context, id, key, null);
            PushLogger.logDebug("register " + adapterCls + " success");
            if (resumer != null) {
                clients.add(resumer);
                ret = true;
            }
        } catch (Throwable throwable) {
        }
        return ret;
    }

    public static void initServer() {

        // A null context is logged, but the method does not return here.
        if (appContext == null) {
            Exception exception = new Exception("initServer context is null");
            PushLogger.logError(PushConstants.TAG, "PushManager", exception);
            PushLogger.logException("PushManager", exception);
        }

        try {
            // The channel decision runs off the calling thread because it can involve a blocking
            // network request; registration is posted back to the main looper afterwards.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);

                        // 组装请求参数
                        PushHelper pushHelper = new PushHelper();
                        // Device info is extended with region, host, path and any caller extras;
                        // caller extras are added last and overwrite keys with the same name.
                        Map<String, String> extras = pushHelper.buildDeviceInfo(appContext, config.appKey);
                        if (!TextUtils.isEmpty(config.region)) {//设置需要区分的地区
                            extras.put("appid", config.region);
                        }
                        if (!TextUtils.isEmpty(config.host)) {//设置需要区分的主机
                            extras.put("special", config.host);
                        }
                        if (!TextUtils.isEmpty(config.path)) {//设置需要区分的渠道
                            extras.put("zz_channel", config.path);
                        }
                        if (config.extras != null && config.extras.size() > 0) {//设置需要区分的管道信息
                            extras.putAll(config.extras);
                        }
                        // A configured interceptor decides the channel bits directly from the
                        // extras, and no network request is made.
                        if (config.interceptor != null) {//使用定制的拦截器
                            pushChannel = config.interceptor.getPriority(extras);
                        } else {
                            // 发送请求
                            pushChannel = -1;
                            // 判断网络是否可用
                            ConnectivityManager connectivityManager = (ConnectivityManager)
                                    appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager
                                    .getActiveNetworkInfo();
                            // The value stays -1 when there is no connectivity or no
                            // ConnectivityManager.
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                PushLogger.logWarn("network not connected");
                            } else {
                                Map<String, String> infos;
                                if (config.interceptor != null) {
                                    infos = config.interceptor.transformExtras(extras);
                                } else {
                                    infos = extras;
                                }
                                String response = PushReporter.request(PushConstants.channelUrl, infos);
                                // Only a body starting with "{" is parsed; an empty or non-JSON
                                // response falls back to 1, the Xiaomi bit alone.
                                if (!TextUtils.isEmpty(response) && response.startsWith("{")) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A missing "push_type" field also defaults to 1; the server's
                                    // timestamp is stored in the config preferences.
                                    int channel = jsonObject.optInt("push_type", 1);
                                    String timestamp = jsonObject.optString("timestamp", "");
                                    pushChannel = config.interceptor != null ? config.interceptor.getRetryDelay(channel) : channel;
                                    PushHelper.putConfigString(appContext, "timestamp", timestamp);
                                } else {
                                    pushChannel = 1;
                                }
                            }
                        }
                        // Stored even when it is -1.
                        PushHelper.putConfigInt(appContext, "push_channel_v1", pushChannel);
                    } catch (Exception ex) {
                        PushLogger.logError(PushConstants.TAG, "PushManager init server", ex);
                        pushChannel = PushHelper.getConfigInt(appContext, "push_channel_last_v1", 1);
                    } finally {
                        PushLogger.logDebug("state = " + pushChannel);
                        // Posted from finally, so the registration step is attempted whether the
                        // decision succeeded or failed.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                // The return must come before the bit tests, because -1 has every
                                // bit set and would otherwise enable all six channels.
                                if (pushChannel == -1 || appContext == null) {
                                    return;
                                }

                                SharedPreferences preferences = PushHelper.getPrefs(appContext);
                                SharedPreferences.Editor editor = preferences.edit();
                                // Example: pushChannel 0x101 enables Xiaomi (bit 1) and Huawei
                                // (bit 0x100), gives count 2 and removes the GeTui, Flyme, OPPO
                                // and vivo tokens.
                                int count = 0;
                                boolean isOpenXiaomi = false;
                                boolean isOpenHW = false;
                                boolean isOpenGT = false;
                                boolean isOpenFlyme = false;
                                boolean isOpenOPPO = false;
                                boolean isOpenVivo = false;
                                // 每个推送通道占 pushChannel 中的一位，未开启的通道清除其 token
                                if ((pushChannel & 1) != 0) {
                                    isOpenXiaomi = true;
                                    count++;
                                } else {
                                    editor.remove("xm_token").remove("xm_token_last_v1");
                                }
                                if ((pushChannel & 0x100) != 0) {
                                    isOpenHW = true;
                                    count++;
                                } else {
                                    editor.remove("hw_token").remove("hw_token_last_v1");
                                }
                                if ((pushChannel & 0x1000) != 0) {
                                    isOpenGT = true;
                                    count++;
                                } else {
                                    editor.remove("gt_token").remove("gt_token_last_v1");
                                }

                                if ((pushChannel & 0x10000) != 0) {
                                    isOpenFlyme = true;
                                    count++;
                                } else {
                                    editor.remove("flyme_token").remove("flyme_token_last_v1");
                                }
                                if ((pushChannel & 0x100000) != 0) {
                                    isOpenOPPO = true;
                                    count++;
                                } else {
                                    editor.remove("oppo_token").remove("oppo_token_last_v1");
                                }
                                if ((pushChannel & 0x1000000) != 0) {
                                    isOpenVivo = true;
                                    count++;
                                } else {
                                    editor.remove("vivo_token").remove("vivo_token_last_v1");
                                }

                                // commit is synchronous and returns whether the write succeeded,
                                // which the log line prints; removals are done before the
                                // preferences are handed to postToken.
                                PushLogger.logDebug("reset tokens " + editor.commit());

                                //异常判断
                                if (count == 0) {
                                    PushLogger.logWarn(PushConstants.TAG, "channel is null , init by def channel xiaomi");
                                    isOpenXiaomi = true;
                                    count = 1;
                                }

                                // Reports which channels are enabled, with "1" for an enabled
                                // channel and null for a disabled one.
                                PushLogger.reportEvent("getchannel", "mi", isOpenXiaomi ? "1" : null, "flyme", isOpenFlyme ? "1" : null,
                                        "gt", isOpenGT ? "1" : null, "hw", isOpenHW ? "1" : null, "vivo", isOpenVivo ? "1" : null, "oppo", isOpenOPPO ? "1" : null);

                                // The latch starts at the number of enabled channels, and each
                                // registration that fails counts it down below. A fresh latch
                                // replaces any earlier one on every run.
                                PushHelper.readyLatch = new CountDownLatch(count);
                                PushHelper.status = pushChannel;

                                // 上报推送 token
                                PushReporter.postToken(appContext, config.region, config.appKey, preferences);

                                if (isOpenXiaomi) {
                                    // Xiaomi, OPPO and Flyme receive their app id and key from
                                    // config; Huawei, GeTui and vivo are registered with empty
                                    // strings.
                                    boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.xiaomi.XMPushClient", config.xiaomiAppId, config.xiaomiAppKey);
                                    if (result) {
                                        PushLogger.logDebug("start reflect xiaomi success");
                                    } else {
                                        PushLogger.logWarn(PushConstants.TAG, "start xiaomi fail");
                                        // Counting down for a failed channel lowers the count the
                                        // latch waits for, so the latch does not wait on a channel
                                        // that never registered.
                                        if (PushHelper.readyLatch != null) {
                                            PushHelper.readyLatch.countDown();
                                            PushLogger.logDebug("register reflect mi push count down -1");
                                        }
                                    }
                                }

                                if (isOpenHW) {
                                    boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.huawei.HWPushClient", "", "");
                                    if (result) {
                                        PushLogger.logDebug("start reflect hawei success");
                                    } else {
                                        PushLogger.logWarn(PushConstants.TAG, "Start hawei fail");
                                        if (PushHelper.readyLatch != null) {
                                            PushHelper.readyLatch.countDown();
                                            PushLogger.logDebug("register reflect hw push count down -1");
                                        }
                                    }
                                }

                                if (isOpenGT) {
                                    boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.getui.GTPushClient", "", "");
                                    if (result) {
                                        PushLogger.logDebug("start reflect getui success");
                                    } else {
                                        PushLogger.logWarn(PushConstants.TAG, "Start getui fail");
                                        if (PushHelper.readyLatch != null) {
                                            PushHelper.readyLatch.countDown();
                                            PushLogger.logDebug("register reflect gt push count down -1");
                                        }
                                    }
                                }
                                if (isOpenOPPO) {
                                    boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.oppo.OPPushClient", config.oppoAppKey, config.oppoAppSecret);
                                    if (result) {
                                        PushLogger.logDebug("start reflect oppo success");
                                    } else {
                                        PushLogger.logWarn(PushConstants.TAG, "Start oppo fail");
                                        if (PushHelper.readyLatch != null) {
                                            PushHelper.readyLatch.countDown();
                                            PushLogger.logDebug("register reflect oppo push count down -1");
                                        }
                                    }
                                }
                                if (isOpenVivo) {
                                    boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.vivo.VIPushClient", "", "");
                                    if (result) {
                                        PushLogger.logDebug("start reflect vivo success");
                                    } else {
                                        PushLogger.logWarn(PushConstants.TAG, "Start oppo fail");
                                        if (PushHelper.readyLatch != null) {
                                            PushHelper.readyLatch.countDown();
                                            PushLogger.logDebug("register reflect oppo push count down -1");
                                        }
                                    }
                                }

                                if (isOpenFlyme) {
                                    boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.flyme.FlymePushClient", config.flymeAppId, config.flymeAppKey);
                                    if (result) {
                                        PushLogger.logDebug("start reflect flyme success");
                                    } else {
                                        PushLogger.logWarn(PushConstants.TAG, "Start flyme fail");
                                        if (PushHelper.readyLatch != null) {
                                            PushHelper.readyLatch.countDown();
                                            PushLogger.logDebug("register reflect flyme push count down -1");
                                        }
                                    }
                                }


                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the value stored under "push_channel_last_v1", or 1 (Xiaomi only) when
            // that key is absent.
            pushChannel = PushHelper.getConfigInt(appContext, "push_channel_last_v1", 1);
            //异常判断
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    // Same early return as in the main path: -1 would set every channel bit.
                    if (pushChannel == -1 || appContext == null) {
                        return;
                    }

                    SharedPreferences preferences = PushHelper.getPrefs(appContext);
                    SharedPreferences.Editor editor = preferences.edit();
                    int count = 0;
                    boolean isOpenXiaomi = false;
                    boolean isOpenHW = false;
                    boolean isOpenGT = false;
                    boolean isOpenFlyme = false;
                    boolean isOpenOPPO = false;
                    boolean isOpenVivo = false;
                    // 每个推送通道占 pushChannel 中的一位，未开启的通道清除其 token
                    if ((pushChannel & 1) != 0) {
                        isOpenXiaomi = true;
                        count++;
                    } else {
                        editor.remove("xm_token").remove("xm_token_last_v1");
                    }
                    if ((pushChannel & 0x100) != 0) {
                        isOpenHW = true;
                        count++;
                    } else {
                        editor.remove("hw_token").remove("hw_token_last_v1");
                    }
                    if ((pushChannel & 0x1000) != 0) {
                        isOpenGT = true;
                        count++;
                    } else {
                        editor.remove("gt_token").remove("gt_token_last_v1");
                    }

                    if ((pushChannel & 0x10000) != 0) {
                        isOpenFlyme = true;
                        count++;
                    } else {
                        editor.remove("flyme_token").remove("flyme_token_last_v1");
                    }
                    if ((pushChannel & 0x100000) != 0) {
                        isOpenOPPO = true;
                        count++;
                    } else {
                        editor.remove("oppo_token").remove("oppo_token_last_v1");
                    }
                    if ((pushChannel & 0x1000000) != 0) {
                        isOpenVivo = true;
                        count++;
                    } else {
                        editor.remove("vivo_token").remove("vivo_token_last_v1");
                    }

                    PushLogger.logDebug("reset tokens " + editor.commit());

                    //异常判断
                    if (count == 0) {
                        PushLogger.logWarn(PushConstants.TAG, "channel is null , init by def channel xiaomi");
                        isOpenXiaomi = true;
                        count = 1;
                    }

                    PushLogger.reportEvent("getchannel", "mi", isOpenXiaomi ? "1" : null, "flyme", isOpenFlyme ? "1" : null,
                            "gt", isOpenGT ? "1" : null, "hw", isOpenHW ? "1" : null, "vivo", isOpenVivo ? "1" : null, "oppo", isOpenOPPO ? "1" : null);

                    // Sized to the enabled channel count and lowered once for each failed
                    // registration below.
                    PushHelper.readyLatch = new CountDownLatch(count);
                    PushHelper.status = pushChannel;

                    // 上报推送 token
                    PushReporter.postToken(appContext, config.region, config.appKey, preferences);

                    // The registration order and the id and key arguments match the main path, so
                    // a change to one block needs the same change in the other.
                    if (isOpenXiaomi) {
                        boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.xiaomi.XMPushClient", config.xiaomiAppId, config.xiaomiAppKey);
                        if (result) {
                            PushLogger.logDebug("start reflect xiaomi success");
                        } else {
                            PushLogger.logWarn(PushConstants.TAG, "start xiaomi fail");
                            if (PushHelper.readyLatch != null) {
                                PushHelper.readyLatch.countDown();
                                PushLogger.logDebug("register reflect mi push count down -1");
                            }
                        }
                    }

                    if (isOpenHW) {
                        boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.huawei.HWPushClient", "", "");
                        if (result) {
                            PushLogger.logDebug("start reflect hawei success");
                        } else {
                            PushLogger.logWarn(PushConstants.TAG, "Start hawei fail");
                            if (PushHelper.readyLatch != null) {
                                PushHelper.readyLatch.countDown();
                                PushLogger.logDebug("register reflect hw push count down -1");
                            }
                        }
                    }
                    if (isOpenGT) {
                        boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.getui.GTPushClient", "", "");
                        if (result) {
                            PushLogger.logDebug("start reflect getui success");
                        } else {
                            PushLogger.logWarn(PushConstants.TAG, "Start getui fail");
                            if (PushHelper.readyLatch != null) {
                                PushHelper.readyLatch.countDown();
                                PushLogger.logDebug("register reflect gt push count down -1");
                            }
                        }
                    }

                    if (isOpenOPPO) {
                        boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.oppo.OPPushClient", config.oppoAppKey, config.oppoAppSecret);
                        if (result) {
                            PushLogger.logDebug("start reflect oppo success");
                        } else {
                            PushLogger.logWarn(PushConstants.TAG, "Start oppo fail");
                            if (PushHelper.readyLatch != null) {
                                PushHelper.readyLatch.countDown();
                                PushLogger.logDebug("register reflect oppo push count down -1");
                            }
                        }
                    }
                    if (isOpenVivo) {
                        boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.vivo.VIPushClient", "", "");
                        if (result) {
                            PushLogger.logDebug("start reflect vivo success");
                        } else {
                            PushLogger.logWarn(PushConstants.TAG, "Start oppo fail");
                            if (PushHelper.readyLatch != null) {
                                PushHelper.readyLatch.countDown();
                                PushLogger.logDebug("register reflect oppo push count down -1");
                            }
                        }
                    }

                    if (isOpenFlyme) {
                        boolean result = registerChannel(appContext, "com.dortefen.ralsavex.push.flyme.FlymePushClient", config.flymeAppId, config.flymeAppKey);
                        if (result) {
                            PushLogger.logDebug("start reflect flyme success");
                        } else {
                            PushLogger.logWarn(PushConstants.TAG, "Start flyme fail");
                            if (PushHelper.readyLatch != null) {
                                PushHelper.readyLatch.countDown();
                                PushLogger.logDebug("register reflect flyme push count down -1");
                            }
                        }
                    }


                }
            });
        }
    }
}
