package com.ralsavex.yige.common.webview;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.base.share.framework.ShareManager;
import com.ralsavex.base.share.model.ShareCallback;
import com.ralsavex.base.share.model.SharePlatform;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.business.realpersonauth.vo.PictureResultConfig;
import com.ralsavex.yige.common.share.ShareInfoFactory;
import com.ralsavex.yige.common.webview.vo.BackInterceptPopVo;
import com.ralsavex.yige.common.webview.vo.CalendarResultConfig;
import com.ralsavex.yige.common.webview.vo.PlatformShareVo;
import com.ralsavex.yige.common.webview.vo.ShareBaseVo;
import com.ralsavex.yige.common.webview.vo.VideoResultConfig;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The native side of the JS bridge of one page: what H5 asked for (callbacks, right button, share,
 * back handling) and the answers sent back through {@link IWebviewFramgent#callJS}.
 * Answers are {@code callback(code, {"code":..,"msg":..,...})}.
 */
public class WebviewAPI {

    private static final Gson GSON = new Gson();

    private IWebviewFramgent fragment;

    // callbacks H5 registered
    public String pageCallback;
    public String pageBackActionCallback;
    public String keyboardCallback;
    public String areaCallback;
    public String checkWechatLoginCallback;
    public String chooseAndUploadPhotosCallback;
    public String selectImageV2Callback;
    public String communityPublishCallback;
    /** requestId -> JS callback of a chooseMedia call. */
    public Map<String, String> chooseMediaCallback = new HashMap<>();
    /** requestId -> true once H5 cancelled that media upload. */
    public Map<String, Boolean> cancelMediaRequest = new HashMap<>();
    public List<String> selectImageV2SelectedImagePaths;
    public List<String> selectImageV2SelectedImageUrls;
    public boolean hasSelectedList;

    /** Result handed to the opener (PageResultEvent) when the page finishes. */
    public String pageResult;
    public boolean needHiddenClose;

    // right button: type 0/2 text, 1 share
    public int rightBtnType = -1;
    public String rightBtnLabel;
    public String rightBtnUrl;
    public String newPageTitle;
    public boolean needLoginWhenClickRightBtn;
    public ShareBaseVo shareVo;

    /** Run once the system write-settings page returns. */
    public Runnable writeSettingRunnable;

    public WebviewAPI(IWebviewFramgent fragment) {
        this.fragment = fragment;
    }

    /**
     * Serves one call from the page; {@code params} holds the call's arguments as strings and
     * "callback" the JS function to answer.
     */
    public void dispatch(String method, Map<String, String> params) {
        // After onDestroy the fragment is null, so calls still queued on the main thread do
        // nothing.
        if (fragment == null || method == null) {
            return;
        }
        // An empty map lets the get calls below return null instead of throwing.
        if (params == null) {
            params = new HashMap<>();
        }
        String callback = params.get("callback");
        // Only a page on a host of the web host list (getwebhostlist) is served.
        if (!WebDomainResolver.getInstance().isUrlAllowed(fragment.getLoadUrl())) {
            // The refusal keeps the answer shape of unknown methods: outer code "0", inner "code"
            // "-1".
            callbackJS(callback, "0", getJSParamMap("-1", "not allowed: " + method));
            return;
        }
        switch (method) {
            case "setTitle":
                fragment.setTitle(params.get("title"));
                break;
            case "setPageCallback":
                // The set*Callback methods only remember the function name; the answer comes
                // later.
                pageCallback = callback;
                break;
            case "setBackActionCallback":
                pageBackActionCallback = callback;
                break;
            case "setKeyboardCallback":
                keyboardCallback = callback;
                break;
            case "setPageResult":
                pageResult = params.get("result");
                break;
            case "hideClose":
                // Only "1" hides it; any other value, or none, shows it again.
                needHiddenClose = "1".equals(params.get("hide"));
                break;
            case "setRightButton":
                // Each setRightButton replaces every right-button field: a missing "type" gives
                // -1, a missing "needLogin" false.
                rightBtnType = parseInt(params.get("type"), -1);
                rightBtnLabel = params.get("label");
                rightBtnUrl = params.get("url");
                newPageTitle = params.get("newPageTitle");
                needLoginWhenClickRightBtn = "1".equals(params.get("needLogin"));
                shareVo = params.get("shareInfo") == null ? null : GSON.fromJson(params.get("shareInfo"), ShareBaseVo.class);
                fragment.setRightButtonStyle(params.get("color"));
                break;
            case "resetRightButton":
                fragment.resetRightButton();
                break;
            case "setBackInterceptPop":
                // Gson turns an absent "pop" into null, which is passed on as is.
                fragment.setBackInterceptPop(GSON.fromJson(params.get("pop"), BackInterceptPopVo.class));
                break;
            case "cancelBackInterceptPop":
                fragment.cancelBackInterceptPop();
                break;
            case "login":
                fragment.checkLoginBeforeDoSomething("login", new Object[]{callback}, true);
                break;
            case "share":
                fragment.specialShare(GSON.fromJson(params.get("shareInfo"), ShareBaseVo.class));
                break;
            case "shareToPlatform":
                fragment.shareToPlatform(GSON.fromJson(params.get("shareInfo"), PlatformShareVo.class));
                break;
            case "saveCalendarRemind":
                saveCalendarRemind(GSON.fromJson(params.get("remind"), CalendarResultConfig.class));
                break;
            case "closePage":
                fragment.closePage();
                break;
            case "cancelUpload":
                ((WebviewFragment) fragment).cancelUpload(callback, params.get("requestId"));
                break;
            case "uploadLog":
                ((WebviewFragment) fragment).uploadLog(params.get("url"), callback);
                break;
            case "chooseAndUploadPhotos":
                chooseAndUploadPhotosCallback = callback;
                hasSelectedList = "1".equals(params.get("hasSelectedList"));
                // One callback field, so a second call before the result replaces the first call's
                // callback.
                pickMedia(WebviewFragment.SELECTED_PIC_REQUEST_CODE, params, null);
                break;
            case "chooseMedia":
                // Keyed by requestId so pending picks keep their own callbacks; calls without one
                // share the null key.
                chooseMediaCallback.put(params.get("requestId"), callback);
                pickMedia(WebviewFragment.SELECTED_PIC_OR_VIDEO_REQUEST_CODE, params, null);
                break;
            case "selectImageV2":
                selectImageV2Callback = callback;
                // 12 when "maxCount" is missing or not an integer, the same default pickMedia
                // gives the picker as SIZE.
                int slots = parseInt(params.get("maxCount"), 12);
                // Both lists are padded to at least slots entries; longer lists are not cut.
                selectImageV2SelectedImagePaths = splitSlots(params.get("imagePaths"), slots);
                selectImageV2SelectedImageUrls = splitSlots(params.get("imageUrls"), slots);
                // Its empty slots are dropped in pickMedia; only real paths start out chosen.
                pickMedia(WebviewFragment.SELECT_PICTURE_V2_REQUEST_CODE, params, selectImageV2SelectedImagePaths);
                break;
            case "recordVideo":
                // The string params go through JSON so the config's fields are filled from
                // same-named keys.
                fragment.setVideoResultConfig(GSON.fromJson(GSON.toJson(params), VideoResultConfig.class));
                // The recorder's mode and longest recording as the picture picker opens it; without a
                // length it stops each clip at once.
                RouteBusFactory.createJumpBus().setTradeLine("core").setPageType("recordVideo").setAction("jump")
                        .putInt("recordType", 2).putInt("recordTime", 9 * 1000)
                        .setRequestCode(WebviewFragment.TAKE_VIDEO_RESULT_CODE).jump(fragment);
                break;
            case "takePicture":
                // The system camera writes the shot to the config's path; the result (code 2) uploads it.
                PictureResultConfig picture = GSON.fromJson(GSON.toJson(params), PictureResultConfig.class);
                // A millisecond timestamp gives each shot its own file name.
                File shot = new File(AppUtils.getApplicationProvider().getPictureDir(), System.currentTimeMillis() + ".jpg");
                picture.setPath(shot.getAbsolutePath());
                fragment.setPictureResultConfig(picture);
                try {
                    // The write grant lets the camera app write through the FileProvider uri; a
                    // failure here is only logged, the config stays set.
                    fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(fragment.getContext(), "com.ralsavex.yige.file-provider", shot)),
                            WebviewFragment.TAKE_PICTURE_RESULT_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Unknown methods get outer code "0" and inner "code" "-1", like the host refusal
                // above.
                callbackJS(callback, "0", getJSParamMap("-1", "unsupported: " + method));
                break;
        }
    }

    /**
     * Opens the picture picker (route core/selectPic) for a media call; its result comes back to
     * the fragment under {@code requestCode}. "maxCount" caps the pick, "canTakeVideo" offers video;
     * the non-empty {@code pickedPaths} start out chosen.
     */
    private void pickMedia(int requestCode, Map<String, String> params, List<String> pickedPaths) {
        ArrayList<String> picked = new ArrayList<>();
        // A null list counts as empty.
        for (String path : pickedPaths == null ? new ArrayList<String>() : pickedPaths) {
            // Empty slots from splitSlots are skipped.
            if (!TextUtils.isEmpty(path)) {
                picked.add(path);
            }
        }
        RouteBusFactory.createJumpBus().setTradeLine("core").setPageType("selectPic").setAction("jump")
                .putInt("SIZE", parseInt(params.get("maxCount"), 12))
                .putString("key_for_request_id", params.get("requestId"))
                .putBoolean("can_take_video", "1".equals(params.get("canTakeVideo")))
                .putStringArrayList("key_for_pic_paths", picked)
                .setRequestCode(requestCode).jump(fragment);
    }

    /**
     * "a||c" -> ["a", "", "c"]: the picked slots as the page last got them (see selectImageV2's
     * answer), then empty ones up to {@code slots}, one for each picture the picker may return.
     */
    private static List<String> splitSlots(String joined, int slots) {
        // The -1 limit keeps trailing empty slots: "a||" gives three entries. Empty input gives
        // none, so all slots are padding, e.g. 12 "".
        List<String> list = new ArrayList<>(Arrays.asList(TextUtils.isEmpty(joined) ? new String[0] : joined.split("\\|", -1)));
        while (list.size() < slots) {
            list.add("");
        }
        return list;
    }

    /** Asks for the calendar permissions, then saves the reminder; a refusal is answered as a failure. */
    private void saveCalendarRemind(final CalendarResultConfig remind) {
        PermissionRequester.getInstance().request(fragment.getActivity(), false, new PermissionValue[]{
                new PermissionValue(Manifest.permission.READ_CALENDAR, true, false),
                new PermissionValue(Manifest.permission.WRITE_CALENDAR, true, false)}, new PermissionRequester.Callback() {
            @Override
            public void onGrant() {
                // The result may arrive after onDestroy cleared the fragment.
                if (fragment != null) {
                    // 0 reports the grant, -1 below a refusal.
                    fragment.saveCalendarRemind(remind, 0, null);
                }
            }

            @Override
            public void onCancel() {
                if (fragment != null) {
                    fragment.saveCalendarRemind(remind, -1, null);
                }
            }
        });
    }

    private static int parseInt(String s, int def) {
        try {
            // " 5 " gives 5; "5.0", "abc" or a value beyond int range give def.
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * A JSON answer with "code" and "msg" followed by key/value pairs of strings.
     */
    public static Map<String, String> getJSParamMap(String code, String msg, String... keyValues) {
        // Linked so "code" and "msg" come first in the JSON.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        // A trailing key without a value is dropped: ("a", "1", "b") adds only a.
        for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Like {@link #getJSParamMap} with values of any type (lists, objects), serialized as JSON.
     */
    public static Map<String, Object> getJSMap(String code, String msg, Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
            // A null key becomes the string "null".
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return map;
    }

    public void callbackJS(String callback, String code, Map<String, String> params) {
        if (fragment != null && !TextUtils.isEmpty(callback)) {
            // A null map becomes the JSON text "null".
            fragment.callJS(callback, code, GSON.toJson(params));
        }
    }

    public void callbackJsObj(String callback, String code, Map<String, Object> params) {
        if (fragment != null && !TextUtils.isEmpty(callback)) {
            fragment.callJS(callback, code, GSON.toJson(params));
        }
    }

    /**
     * Shares the page content: to the platform a {@link PlatformShareVo} names, else to WeChat.
     */
    public void specialShare(ShareBaseVo vo, ShareCallback callback, boolean needExtraData, boolean tracePage, BaseActivity activity) {
        if (vo == null || activity == null) {
            return;
        }
        // A platform share needs the fragment; with none it falls through to the WeChat share.
        if (vo instanceof PlatformShareVo && fragment != null) {
            fragment.shareToPlatform((PlatformShareVo) vo);
            return;
        }
        ShareInfoProxy proxy = ShareInfoFactory.createShareInfoWithExtra(activity, vo.getTitle(), vo.getContent(), vo.getPicPath(),
                vo.getUrl(), vo.getLogParam(), vo.getJsCallback(), tracePage ? "mPage" : null);
        if (needExtraData) {
            setMShareExtraData(proxy, vo);
        }
        // Every share that reaches here goes to WeChat, whatever the vo says.
        proxy.setPlatform(SharePlatform.WEIXIN);
        ShareManager.share(proxy, callback);
    }

    /**
     * Copies the mini-app, command and moments-picture parts of the share request onto the proxy.
     */
    public void setMShareExtraData(ShareInfoProxy proxy, ShareBaseVo vo) {
        if (proxy == null || vo == null) {
            return;
        }
        proxy.setMiniAppShare(vo.getMiniAppShare());
        proxy.setCommandShare(vo.getCommandShare());
        proxy.setWechatZonePic(vo.getWechatZonePic());
        // The proxy's share info is replaced only when the request carries one.
        if (vo.getShareParamVo() != null && vo.getShareParamVo().getShareInfo() != null) {
            proxy.setShareInfo(vo.getShareParamVo().getShareInfo());
        }
    }

    /**
     * Makes the share a poster: the picture and where its QR code goes.
     */
    public void productShare(ShareInfoProxy proxy, String posterPicPath, String x, String y, String w, String color) {
        if (proxy == null) {
            return;
        }
        ShareInfoProxy.PosterShareInfo poster = proxy.createShareLink();
        poster.picUrl = posterPicPath;
        // Reads the proxy's url now, so it must be set before this call.
        poster.url = proxy.getUrl();
        poster.x = x;
        poster.y = y;
        poster.w = w;
        poster.c = color;
    }

    public void onDestroy() {
        // Later dispatches and permission answers become no-ops; the other callback fields are
        // kept.
        fragment = null;
        writeSettingRunnable = null;
        chooseMediaCallback.clear();
        cancelMediaRequest.clear();
    }
}
