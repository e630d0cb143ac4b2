/*
 * Fetches the device advertising identifiers through the bundled identifier SDK, and only on
 * brands and SDK levels listed in isOaidSupported. requestOaid starts the SDK with a callback,
 * then blocks on a shared lock object for up to 6000 ms until the callback stores a result and
 * calls notifyAll. The static oaidResult is shared between the caller and the callback thread and
 * is reset at the start of each request. initLibrary runs the library's entry initialisation under
 * the same support check.
 */
package com.ralsavex.module.oaid;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.dortefen.ralsavex.log.core.ZLog;

public class OaidHelper {

    /**
     * Holds the three identifiers read from the supplier; only the OAID has a getter, and only an
     * OaidInfo with a non-empty OAID is kept as a result.
     */
    public static class OaidInfo {

        private String oaid;

        private String vaid;

        private String aaid;

        public String getOAID() {
            return oaid;
        }
    }

    /**
     * Used only as a monitor: the callback sets the done flag and notifies on it, and requestOaid
     * waits on it.
     */
    private static final OaidInfo lock = new OaidInfo();

    /**
     * Written under lock by the callback and read by requestOaid after its wait; null means no
     * usable OAID.
     */
    private static OaidInfo oaidResult;

    public static boolean isOaidSupported()
    {
        // A null brand counts as unsupported before any comparison.
        String brand = Build.BRAND;
        if(null == brand)
            return false;

        // On SDK level 28 only four brands qualify; above 28 the list grows to eight, and levels
        // below 28 always return false.
        if(Build.VERSION.SDK_INT == 28)
            return brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("redmi");

        if(Build.VERSION.SDK_INT > 28)
            return brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor")
                    || brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("redmi")
                    || brand.equalsIgnoreCase("vivo") || brand.equalsIgnoreCase("oppo")
                    || brand.equalsIgnoreCase("meizu") || brand.equalsIgnoreCase("samsung");

        return false;
    }
    /**
     * Unsupported devices skip JLibrary.InitEntry completely.
     */
    public static void initLibrary(Context context)
    {
        if(isOaidSupported())
            JLibrary.InitEntry(context);
    }

    private static void logDebug(String msg, Object... args) {
        // String.format applies the args to msg, so every call passes a format string.
        Log.d("msasdkhelper", String.format(msg, args));
    }

    /**
     * Returns null when the device is unsupported, the SDK reports no support, the OAID is empty,
     * or the wait ends before a result arrives. Being static synchronized, only one request runs
     * at a time.
     */
    @Nullable
    public static synchronized OaidInfo requestOaid(Context context) {
        // Cleared first so an OAID from an earlier call is never returned for this one.
        oaidResult = null;

        if(isOaidSupported()) {
            final long startTime = SystemClock.elapsedRealtime();
            // A one-element array lets the anonymous callback set the flag that the waiting code
            // reads under lock.
            final boolean[] callbackDone = {false};

            final int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    OaidInfo result = null;
                    try {
                        logDebug("MSA requestTokenSync callback isSupport=%s timeCost=%sms", isSupport, SystemClock.elapsedRealtime() - startTime);
                        if (!isSupport || idSupplier == null) {
                            logDebug("MSA requestTokenSync onUnsupported: code=-1 callback_error");
                            // 设置为null 唤起wait的线程
                            result = null;
                        } else {
                            logDebug("MSA requestTokenSync onSupported");


                            // Fields are set after the object exists, so if a getter throws,
                            // result stays non-null with an empty OAID and is dropped by the check
                            // below.
                            result = new OaidInfo();
                            result.oaid = idSupplier.getOAID();
                            result.vaid = idSupplier.getVAID();
                            result.aaid = idSupplier.getAAID();
                        }
                    } catch (Throwable throwable) {
                        ZLog.debug("requestTokenSync throwable " + throwable);
                    } finally {
                        // Runs in finally, so the waiter is woken even when the callback throws.
                        // Setting callbackDone first means a callback that finishes before the
                        // wait starts stops the caller from waiting the full 6000 ms.
                        synchronized (OaidHelper.lock) {
                            if (result != null && !TextUtils.isEmpty(result.getOAID())) {
                                oaidResult = result;
                            }
                            callbackDone[0] = true;
                            OaidHelper.lock.notifyAll();
                        }
                    }
                    // The supplier is shut down after the waiter is released, outside the lock.
                    if (idSupplier != null) {
                        idSupplier.shutDown();
                    }
                }
            });

            String message = "default_err_msg";
            // The switch only chooses a label for the log line; the success decision is made by
            // isSuccessCode.
            switch (code) {
                case 1008611: {
                    message = "INIT_ERROR_MANUFACTURER_NOSUPPORT";//不支持的厂商
                    break;
                }
                case 1008612: {
                    message = "INIT_ERROR_DEVICE_NOSUPPORT";//sdk未放机器列表内
                    break;
                }
                case 1008613: {
                    message = "INIT_ERROR_LOAD_CONFIGFILE";//配置文件加载失败
                    break;
                }
                case 1008614: {
                    message = "INIT_ERROR_RESULT_DELAY";
                    break;
                }
                case 1008615: {
                    message = "INIT_HELPER_CALL_ERROR";
                    break;
                }
                default:
                    break;
            }
            logDebug("MSA requestTokenSync code=%s %s", code, message);
            // The caller waits only when the init code is a success code; otherwise it returns
            // oaidResult as set so far.
            if (isSuccessCode(code)) {
                try {
                    logDebug("MSA requestTokenSync wait start");

                    synchronized (OaidHelper.lock) {
                        // Checking the flag under the same lock the callback uses closes the gap
                        // between the callback's notifyAll and this wait.
                        if (!callbackDone[0]) {

                            // wait releases only the lock object's monitor, so the callback can
                            // enter its block while the static synchronized method still holds the
                            // class monitor.
                            OaidHelper.lock.wait(6000);
                        }
                    }

                    logDebug("MSA requestTokenSync wait end");
                } catch (InterruptedException e) {
                    logDebug("MSA requestTokenSync wait exception " + e);
                    e.printStackTrace();
                }
            }
        }
        else
        {
            logDebug("MSA requestTokenSync onUnsupported: code=-1 sdk_unsupported");
        }
        return oaidResult;
    }

    /**
     * Code 0 and the code logged as INIT_ERROR_RESULT_DELAY both count as success, because in both
     * cases a callback is still expected.
     */
    public static boolean isSuccessCode(final int code) {
        return code == 0 || 1008614 == code;
    }
}
