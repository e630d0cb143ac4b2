/*
 * Maps fully qualified activity class names to short numeric string IDs. A static HashMap is
 * filled once in the static initializer when the class loads, and lookupActivityId only reads it.
 * The keys cover framework base classes and third-party SDK activities as well as the app's own
 * screens. A name that is not in the table yields null.
 */
package com.ralsavex.activityregistry;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * 类名到编号的映射
 */
public class ActivityIdRegistry {
    /**
     * Keys are exact class-name strings and values are decimal IDs; because put replaces existing
     * values, a repeated key would keep only the ID from its later line.
     */
    private static final HashMap<String, String> activityIds = new HashMap<>();

    static {
        // IDs start at "0" and rise by one in insertion order, so every value in the table is
        // distinct.
        activityIds.put("com.tencent.connect.avatar.ImageActivity","0");
        activityIds.put("com.ralsavex.yige.common.share.WBShareActivity","1");
        activityIds.put("com.ralsavex.base.page.lib.ZZSlideBackActivity","2");
        activityIds.put("com.webank.facelight.ui.FaceVerifyActivity","3");
        activityIds.put("com.ralsavex.yige.common.media.videopreview.VideoPreviewActivity","4");
        // A nested class is keyed by its binary name with '$', the form Class.getName() returns,
        // so a lookup using the dotted canonical name would miss.
        activityIds.put("com.tencent.rtmp.video.TXScreenCapture$TXScreenCaptureAssistantActivity","5");
        activityIds.put("com.ralsavex.yige.business.launch.LaunchActivity","6");
        activityIds.put("com.igexin.b.a.c.b","7");
        activityIds.put("com.ralsavex.yige.business.realpersonauth.TakeIDCardActivity","8");
        activityIds.put("com.webank.facelight.ui.FaceProtocalActivity","9");
        activityIds.put("com.ralsavex.yige.common.media.selectpicture.SelectPictureActivityVersionTwo","10");
        activityIds.put("com.tencent.connect.common.AssistActivity","11");
        activityIds.put("com.ralsavex.module.live.LiveRoomActivity","12");
        activityIds.put("com.ralsavex.base.page.MpwHeadBarBaseActivity","13");
        activityIds.put("com.ralsavex.yige.common.media.editpicture.EditPictureActivity","14");
        activityIds.put("com.ralsavex.yige.common.dnka.DNKABaseActivity","15");
        // Two classes share the simple name ComponentActivity here and at the next line, but their
        // packages differ, so they get separate IDs 16 and 17.
        activityIds.put("androidx.activity.ComponentActivity","16");
        activityIds.put("androidx.core.app.ComponentActivity","17");
        activityIds.put("com.ralsavex.yige.business.realpersonauth.PersonVerifyActivity","18");
        activityIds.put("com.ralsavex.yige.common.media.takepicture.CameraActivity","19");
        activityIds.put("com.ralsavex.module.live.liveroom.LiveRoomCameraActivity","20");
        activityIds.put("com.ralsavex.yige.business.launch.DoPushAndWebStartActivity","21");
        activityIds.put("com.ralsavex.module.live.TestActivity","22");
        activityIds.put("com.xiaomi.mipush.sdk.BridgeActivity","23");
        activityIds.put("com.ralsavex.yige.wxapi.WXEntryActivity","24");
        activityIds.put("com.xiaomi.mipush.sdk.help.HelpActivity","25");
        activityIds.put("com.vivo.push.sdk.service.LinkProxyActivity","26");
        activityIds.put("com.ralsavex.module.live.game.view.GameLiveActivity","27");
        activityIds.put("com.ralsavex.yige.common.media.takepicture.ZZTakePictureActivity","28");
        activityIds.put("com.ralsavex.base.page.CheckLoginBaseActivity","29");
        activityIds.put("com.ralsavex.yige.common.webview.apkdownload.DownloadConfirmActivity","30");
        activityIds.put("com.ralsavex.yige.common.webview.WebviewActivity","31");
        activityIds.put("com.ralsavex.yige.business.main.MainActivity","32");
        activityIds.put("com.ralsavex.login.page.LoginActivity","33");
        activityIds.put("com.dortefen.ralsavex.push.getui.GTPushActivity","34");
        activityIds.put("androidx.appcompat.app.AppCompatActivity","35");
        activityIds.put("com.ralsavex.base.page.JumpingEntrancePublicActivity","36");
        activityIds.put("com.ralsavex.base.page.PermissionCheckerActivity","37");
        activityIds.put("androidx.fragment.app.FragmentActivity","38");
        activityIds.put("com.ralsavex.module.live.liveroom.LiveRoomPlayActivity","39");
        activityIds.put("com.vivo.push.sdk.LinkProxyClientActivity","40");
        activityIds.put("com.tencent.tauth.AuthActivity","41");
        activityIds.put("com.getui.gtc.GtcActivity","42");
        activityIds.put("com.ralsavex.login.page.LoginBindActivity","43");
        activityIds.put("com.tencent.open.yyb.AppbarActivity","44");
        activityIds.put("com.dortefen.ralsavex.push.huawei.ActionActivity","45");
        activityIds.put("com.ralsavex.base.page.BaseActivity","46");
        activityIds.put("com.ralsavex.base.page.JumpingEntrancePublicActivityConfigChanged","47");
        activityIds.put("com.dortefen.ralsavex.push.core.ZZPushActivity","48");
        activityIds.put("com.ralsavex.yige.wxapi.WXPayEntryActivity","49");
        activityIds.put("com.ralsavex.yige.debug.apitest.TestAPIActivity","50");
        activityIds.put("com.ralsavex.yige.common.media.videorecord.WBVideoRecordActivity","51");
        activityIds.put("com.sina.weibo.sdk.web.WeiboSdkWebActivity","52");
        activityIds.put("com.igexin.sdk.PushActivity","53");
        activityIds.put("com.igexin.sdk.GActivity","54");
        activityIds.put("com.webank.facelight.ui.FaceGuideActivity","55");
        // IDs run from 0 through 56 with no gaps, which gives 57 entries; a new entry would
        // continue with "57" to keep the sequence.
        activityIds.put("com.huawei.hms.activity.BridgeActivity","56");
    }

    /**
     * Matching is by exact string only, with no walk up the class hierarchy; for example,
     * "com.ralsavex.yige.business.main.MainActivity" gives "32", but a subclass of it gives null.
     * A null argument also gives null, since no null key is stored.
     */
    public static String lookupActivityId(@NonNull String name) {
        return activityIds.get(name);
    }
}
