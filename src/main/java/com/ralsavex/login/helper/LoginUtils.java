/*
 * Static helpers for the login flow: phone-number validation, a capture-failure dialog, a timed
 * location request that logs coordinates and latency, and a check of the installed WeChat
 * package's signing certificate. It also has a punishment dialog whose button clicks are logged
 * and an IM login notice. The location request and the IM notice go through ApiRouter; the
 * location result comes back through a callback, and the IM notice passes none.
 */
package com.ralsavex.login.helper;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.utils.Log;
import com.ralsavex.base.share.framework.WxApiHolder;
import com.ralsavex.login.vo.LocationVo;
import com.ralsavex.router.api.ApiCallback2;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.uilib.dialog.UserPunishDialog;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.vo.UserPunishVo;
import com.ralsavex.util.impl.AppUtils;
import com.dortefen.lego.clientlog.ActionLogger;

import java.util.regex.Pattern;

public class LoginUtils {
    /**
     * Must match the whole string: either 11 digits, or 7–8 digits that may follow a 3–4 digit
     * area code and dash and may end with a dash and a 1–4 digit extension. For example,
     * "13812345678" and "010-12345678-123" pass, and "138-1234" fails.
     */
    public static boolean isPhoneNumber(CharSequence sequence) {
        return matchesPattern(sequence, "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
    }

    public static boolean matchesPattern(CharSequence sequence, String regex) {
        // Null or empty input returns false before any regex work; the pattern is compiled again
        // on every call.
        return TextUtils.isEmpty(sequence) ? false : Pattern.compile(regex).matcher(sequence).matches();
    }

    public static void showCaptureFailDialog(FragmentManager fragmentManager) {
        DialogManager.create()
                .setDialogType("getCaptureFailDialog")
                .setLayoutParams(new DialogConfig().setPosition(0))
                .show(fragmentManager);
    }

    public static void requestLocation(@NonNull final LocationCallback locationCallback) {
        // The start time is taken before the request, so the logged "ct" value is the round-trip
        // time in milliseconds on a clock that wall-clock changes do not move.
        final long startTime = SystemClock.elapsedRealtime();
        ApiRouter.getInstance()
                .createBus().setModule("main").setController("location").setMethod("load").build()
                .request(new ApiCallback2<LocationVo>(LocationVo.class) {
                    @Override
                    public void onResult(int requestCode, LocationVo locationVo) {
                        handleLocation(requestCode, locationVo);
                    }

                    public void handleLocation(int requestCode, LocationVo locationVo) {

                        // A missing location becomes "0" for both coordinates, in the log and in
                        // the callback, so callers get strings rather than null.
                        final String latitude = locationVo == null ? "0" : String.valueOf(locationVo.getLatitude());
                        final String longitude = locationVo == null ? "0" : String.valueOf(locationVo.getLongitude());

                        ActionLogger.logPairs(
                                AppUtils.getApplicationProvider().getApplicationContext(),
                                "PAGELOGIN",
                                "registerGetLocationResult",
                                "lat", latitude,
                                "lon", longitude,
                                "ct", String.valueOf(SystemClock.elapsedRealtime() - startTime)
                        );
                        // The log call comes first, so the event is recorded before the callback
                        // runs.
                        if (locationCallback != null) {
                            locationCallback.onResult(latitude, longitude);
                        }
                    }
                });
    }

    /**
     * 已安装的微信签名是否错误
     *
     * @return true：签名不匹配
     */
    public static boolean isWechatSignatureInvalid() {
        // Returns true only when a WeChat API object is held, the package is installed and none of
        // its signatures match; a null API, a missing package or a null PackageInfo all return
        // false.
        IWXAPI wxApi = WxApiHolder.getWxApi();
        if (wxApi != null) {
            try {
                PackageInfo packageInfo = null;
                packageInfo = AppUtils.getApplicationProvider().getApplicationContext()
                        .getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
                if (packageInfo == null) {
                    return false;
                } else {
                    return !checkSignatures(packageInfo.signatures, true);
                }
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     *  toUpper 为 false 时不校验签名
     *
     */
    private static boolean checkSignatures(Signature[] sig, boolean toUpper) {
        boolean check = false;
        // With toUpper false the check is skipped and any signature set is accepted.
        if (!toUpper) {
            Log.d("MicroMsg.SDK.WXMsgImplComm", "ignore wechat app signature validation");
            return true;
        }
        for (Signature signature : sig) {
            String str = signature.toCharsString();
            // Each signature is lower-cased before it is compared with the fixed lowercase string,
            // so letter case does not matter. The first match ends the loop with true, and no
            // match leaves false.
            String lowerCase = str.toLowerCase();
            Log.d("MicroMsg.SDK.WXMsgImplComm", "check signature:" + lowerCase);
            if (lowerCase.equals("308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499")) {
                check = true;
                Log.d("MicroMsg.SDK.WXMsgImplComm", "pass");
                break;
            }
        }
        return check;
    }


    public static void showPunishDialog(Activity activity, UserPunishVo userPunishVo){
        // The dialog's callback code goes to onPunishDialogAction, and the show event is logged
        // after showDialog() is called.
        UserPunishDialog.create(activity, userPunishVo).setCallback(i -> onPunishDialogAction(i)).showDialog();
        ActionLogger.logPairs(
                AppUtils.getApplicationProvider().getApplicationContext(),
                "PAGELOGIN",
                "loginDialogShow");
    }

    private static void onPunishDialogAction(int i) {
        // Code 0 logs the acknowledge click and code 1 the reason click; any other code logs
        // nothing.
        switch (i) {
            case 0:
                ActionLogger.logPairs(
                        AppUtils.getApplicationProvider().getApplicationContext(),
                        "PAGELOGIN",
                        "loginDialogKnowClick");
                break;
            case 1:
                ActionLogger.logPairs(
                        AppUtils.getApplicationProvider().getApplicationContext(),
                        "PAGELOGIN",
                        "loginDialogReasonClick");
                break;
        }
    }

    public  static void notifyImLogin(String type){
        // The type goes out as a parameter with a null callback, so no reply is handled here.
        ApiRouter.getInstance()
                .createBus()
                .setModule("mainApp")
                .setController("loginInfo")
                .setMethod("loginImRemote")
                .putParam("type",  type)
                .build()
                .request(null);
    }

    /**
     * Receives the coordinates as strings, "0" for each when no location came back.
     */
    public interface LocationCallback {
        void onResult(String lat, String lon);
    }
}
