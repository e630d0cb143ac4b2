package com.ralsavex.uilib.dialog.config;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.dialog.CountDownDialog;
import com.ralsavex.uilib.dialog.module.BottomSingleSelectMenuDialog;
import com.ralsavex.uilib.dialog.module.CallPhoneTipDialog;
import com.ralsavex.uilib.dialog.module.CommonContentDialog;
import com.ralsavex.uilib.dialog.module.ContentStyleB2Dialog;
import com.ralsavex.uilib.dialog.module.ContentStyleBDialog;
import com.ralsavex.uilib.dialog.module.ContentStyleCDialog;
import com.ralsavex.uilib.dialog.module.ContentStyleD2Dialog;
import com.ralsavex.uilib.dialog.module.ContentStyleDDialog;
import com.ralsavex.uilib.dialog.module.ContentStyleE2Dialog;
import com.ralsavex.uilib.dialog.module.ContentStyleEDialog;
import com.ralsavex.uilib.dialog.module.ContentStyleFDialog;
import com.ralsavex.uilib.dialog.module.ContentStyleGDialog;
import com.ralsavex.uilib.dialog.module.ContentStyleG2Dialog;
import com.ralsavex.uilib.dialog.module.ImageContentAllHighDialog;
import com.ralsavex.uilib.dialog.module.ImageContentAllHighVerticalDialog;
import com.ralsavex.uilib.dialog.module.ImageContentBottomHighVerticalDialog;
import com.ralsavex.uilib.dialog.module.ImageContentDialog;
import com.ralsavex.uilib.dialog.module.ImageContentLeftHighDialog;
import com.ralsavex.uilib.dialog.module.ImageContentNoHighDialog;
import com.ralsavex.uilib.dialog.module.ImageContentNoHighVerticalDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleB2Dialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleBAllHighDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleBAllHighVerticalDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleBDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleBLeftHighDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleBNoHighDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleBNoHighVerticalDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleBTopHighDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleCDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleC2Dialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleDDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleD2Dialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleEDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleE2Dialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleFDialog;
import com.ralsavex.uilib.dialog.module.ImageContentStyleDialog;
import com.ralsavex.uilib.dialog.module.ImageContentTopHighDialog;
import com.ralsavex.uilib.dialog.module.ImageDialog;
import com.ralsavex.uilib.dialog.module.ImageDialogVo;
import com.ralsavex.uilib.dialog.module.ImageTitleButtonD2Dialog;
import com.ralsavex.uilib.dialog.module.ImageTitleButtonDialog;
import com.ralsavex.uilib.dialog.module.ImageTitleSingleButtonAltDialog;
import com.ralsavex.uilib.dialog.module.ImageTitleSingleButtonDialog;
import com.ralsavex.uilib.dialog.module.ImageTitleTwoButtonAltDialog;
import com.ralsavex.uilib.dialog.module.ImageTitleTwoButtonDialog;
import com.ralsavex.uilib.dialog.module.RealPersonVerifyDialog;
import com.ralsavex.uilib.dialog.module.VideoGuideDialog;
import com.ralsavex.uilib.dialog.module.VideoGuideDialogVo;
import com.ralsavex.uilib.dialog.presenter.DialogView;
import com.ralsavex.uilib.zzcommand.JudgeContentVo;
import com.ralsavex.uilib.zzcommand.JudgeResultDialog;
import com.ralsavex.uilib.zzcommand.QrCodeTipsDialog;
import com.ralsavex.uilib.zzcommand.RecognizeUrlDialog;

import java.util.HashMap;

/**
 * 弹窗名称与弹窗类、参数类型的对照表
 */
public final class DialogRegistry {

    /**
     * 弹窗名称 -> 弹窗类
     */
    static HashMap<String, Class<? extends DialogView>> classMap = new HashMap<>();
    /**
     * 弹窗名称 -> 参数类型
     */
    static HashMap<String, Class<?>> paramMap = new HashMap<>();


    /**
     * 注册 Dialog
     *
     * @param key             弹窗名称
     * @param viewDialogClass 弹窗类
     * @param classObject     弹窗参数类型
     */
    public static void register(String key, Class<? extends DialogView> viewDialogClass, Class<?> classObject) {
        // Both maps are written together, so a key always has a class and a parameter type.
        // Registering an existing key replaces both earlier entries.
        classMap.put(key, viewDialogClass);
        paramMap.put(key, classObject);
    }

    /**
     * Registers a dialog of another module by class name, so this registry builds without that
     * module. A class that cannot be loaded is logged and left unregistered (an unknown key).
     */
    @SuppressWarnings("unchecked")
    static void registerByName(String key, String viewDialogClassName, String classObjectName) {
        try {
            register(key, (Class<? extends DialogView>) Class.forName(viewDialogClassName), Class.forName(classObjectName));
        } catch (ClassNotFoundException | LinkageError e) {
            ZLog.warn("弹窗未注册: " + key + " " + e);
        }
    }

    /**
     * Callers must handle null, which covers both an unknown key and a failed creation.
     */
    @Nullable
    public static DialogView<?> createDialog(String key) {
        // Keys match exactly, including case. An unknown key gives null.
        Class<? extends DialogView> clazz = classMap.get(key);
        if (clazz == null) {
            return null;
        }
        try {
            // Creates a new instance on every call, so each registered dialog class needs an
            // accessible no-argument constructor. An abstract class, or one without such a
            // constructor, ends in InstantiationException. An inaccessible constructor ends in
            // IllegalAccessException. Both are logged and turned into null. Anything else the
            // constructor throws reaches the caller.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            ZLog.warnFormat("获取弹窗实体失败", e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            ZLog.warnFormat("获取弹窗实体失败", e.getMessage());
        }
        return null;
    }

    static {
        // Keys are the names callers pass to createDialog, so renaming one breaks every caller
        // that uses it. The order of these calls has no effect; only uniqueness matters, because a
        // repeated key replaces the earlier entry.
        registerByName("mPageBackPopTopH", "com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleH", Object.class.getName());
        registerByName("WebviewLoadingDialog", "com.ralsavex.yige.common.webview.dialog.SplashDialog", "com.ralsavex.yige.common.webview.vo.BgStyleVo");
        registerByName("mPageBackPopTopSmallH", "com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleI", Object.class.getName());
        registerByName("mPageBackPopCenterH", "com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleD", Object.class.getName());
        registerByName("mPageBackPopNormalH", "com.ralsavex.yige.common.webview.dialog.BackInterceptDialog", "com.ralsavex.yige.common.webview.vo.BackInterceptPopVo");
        registerByName("mPageBackPopNormalV", "com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleL", Object.class.getName());
        // The parameter type is an array of items, not a single ListItemVo.
        registerByName("BottomSelectedDialog", "com.ralsavex.yige.common.webview.dialog.ButtonListDialog", "[Lcom.ralsavex.yige.common.webview.vo.ListItemVo;");
        registerByName("SingleSelectBottomDialog", "com.ralsavex.yige.common.webview.dialog.SingleSelectBottomDialog", Object.class.getName());
        registerByName("mPageBackPopTopV", "com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleK", Object.class.getName());
        registerByName("mPageBackPopCenterV", "com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleE", Object.class.getName());
        registerByName("mPageBackPopImage", "com.ralsavex.yige.common.webview.dialog.ImageOnlyDialog", "com.ralsavex.yige.common.webview.vo.BackInterceptPopVo");
        registerByName("mPageBackPopTopSmallV", "com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleJ", Object.class.getName());
        registerByName("CertificateDialog", "com.ralsavex.yige.common.webview.dialog.CertificateDialog", Object.class.getName());
        // The parameter is the nested params class of WebPageDialog itself.
        registerByName("webViewDialog", "com.ralsavex.yige.common.webview.dialog.WebPageDialog", "com.ralsavex.yige.common.webview.dialog.WebPageDialog$WebPageDialogParams");
        registerByName("privacyInterrupt", "com.ralsavex.yige.business.launch.dialog.PrivacyDialog", Object.class.getName());
        // CountDownDialog takes no typed parameter. Its seconds and button index come from its
        // data request.
        register("countDownTitleContentLeftAndRightTwoButtonType", CountDownDialog.class, Object.class);
        // The parameter is a plain array of strings.
        register("BottomSingleSelectMenuDialog", BottomSingleSelectMenuDialog.class, String[].class);
        register("callPhoneTipDialog", CallPhoneTipDialog.class, CallPhoneTipDialog.CallPhoneTipInfo.class);

        // 通用弹窗
        register("titleContentLeftAndRightTwoBtnType", CommonContentDialog.class, Object.class);
        register("titleContentTopAndBottomTwoBtnType", ContentStyleBDialog.class, Object.class);
        register("titleContentTopAndBottomTwoBtnTypeBottomHighLight", ContentStyleB2Dialog.class, Object.class);
        register("titleContentTopAndBottomTwoBtnTypeLeft", ContentStyleCDialog.class, Object.class);
        register("titleContentLeftGravityLeft_AndRightTwoBtnType", ContentStyleDDialog.class, Object.class);
        register("titleContentLeftHighlightAndRightTwoBtnType", ContentStyleD2Dialog.class, Object.class);
        register("titleContentLeftGravityLeftAndRightTwoBtnTypeNoHigh", ContentStyleEDialog.class, Object.class);
        register("titleContentLeftAndRightTwoBtnTypeNoHigh", ContentStyleE2Dialog.class, Object.class);
        register("titleContentTopAndBottomTwoBtnTypeNoHigh", ContentStyleFDialog.class, Object.class);
        // 一个高亮按钮
        register("titleContentHightLightSingleBtnType", ContentStyleGDialog.class, Object.class);
        // 一个按钮
        register("titleContentSingleBtnType", ContentStyleG2Dialog.class, Object.class);

        /**
         * 以下都是顶部带图的dialog
         */
        register("topImageTitleContentLeftAndRightTwoBtnType", ImageContentDialog.class, Object.class);
        register("topImageTitleContentLeftAndRightTwoBtnTypeAllHigh", ImageContentAllHighDialog.class, Object.class);
        register("topImageTitleContentLeftAndRightTwoBtnTypeAllHighVertical", ImageContentAllHighVerticalDialog.class, Object.class);
        register("topImageTitleContentLeftAndRightTwoBtnTypeVertical", ImageContentBottomHighVerticalDialog.class, Object.class);
        register("topImageTitleContentLeftAndRightTwoBtnTypeHigh", ImageContentLeftHighDialog.class, Object.class);
        register("topImageTitleContentLeftAndRightTwoBtnTypeNoHigh", ImageContentNoHighDialog.class, Object.class);
        register("topImageTitleContentLeftAndRightTwoBtnTypeNoHighVertical", ImageContentNoHighVerticalDialog.class, Object.class);


        /**
         * 以下都是中部带图的dialog
         */
        register("middleImageTitleContentLeftAndRightTwoBtnType", ImageContentStyleBDialog.class, Object.class);
        register("middleImageTitleContentTopAndBottomTwoBtnType", ImageContentStyleB2Dialog.class, Object.class);
        register("middleImageTitleContentLeftAndRightTwoBtnTypeAllHigh", ImageContentStyleBAllHighDialog.class, Object.class);
        register("middleImageTitleContentTopAndBottomTwoBtnTypeAllHigh", ImageContentStyleBAllHighVerticalDialog.class, Object.class);
        register("middleImageTitleContentLeftAndRightTwoBtnTypeHigh", ImageContentStyleBLeftHighDialog.class, Object.class);
        register("middleImageTitleContentLeftAndRightTwoBtnTypeNoHigh", ImageContentStyleBNoHighDialog.class, Object.class);
        register("middleImageTitleContentTopAndBottomTwoBtnTypeNoHigh", ImageContentStyleBNoHighVerticalDialog.class, Object.class);
        register("middleImageTitleContentTopAndBottomTwoBtnTypeHigh", ImageContentStyleBTopHighDialog.class, Object.class);

        register("bearImageTitleContentLeftAndRightTwoBtnType", ImageContentStyleCDialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeBottomHighVertical", ImageContentStyleC2Dialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeHigh", ImageContentStyleDDialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeTopHighVertical", ImageContentStyleD2Dialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeNoHigh", ImageContentStyleEDialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeNoHighVertical", ImageContentStyleE2Dialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeAllHighLight", ImageContentStyleFDialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeAllHighVertical", ImageContentStyleDialog.class, Object.class);

        // Belongs with the top-image entries. Its place in the list has no effect.
        register("topImageTitleContentLeftAndRightTwoBtnTypeHighVertical", ImageContentTopHighDialog.class, Object.class);

        /**
         * 以下是直接使用图片来作为弹窗内容的
         */
        register("imageDialogType", ImageDialog.class, ImageDialog.ImageDialogVo.class);
        // These image-title keys take the top-level ImageDialogVo. imageDialogType above takes the
        // nested ImageDialog.ImageDialogVo, which is a different type with the same simple name.
        register("imageTitleButtonDialogType", ImageTitleSingleButtonDialog.class, ImageDialogVo.class);
        register("imageTitleButtonDialogTypeNoHigh", ImageTitleSingleButtonAltDialog.class, ImageDialogVo.class);
        register("imageTitleLeftAndRightTwoBtnTypeRightHighDialogType", ImageTitleTwoButtonDialog.class, ImageDialogVo.class);
        register("imageTitleLeftAndRightTwoBtnTypeLeftHighDialogType", ImageTitleTwoButtonAltDialog.class, ImageDialogVo.class);
        register("imageTitleLeftAndRightTwoBtnTypeAllHighDialogType", ImageTitleButtonDialog.class, ImageDialogVo.class);
        register("imageTitleLeftAndRightTwoBtnTypeNoHighDialogType", ImageTitleButtonD2Dialog.class, ImageDialogVo.class);

        /**
         * 实名验证提示框
         */
        register("realPersonVerifyDialog",RealPersonVerifyDialog.class, RealPersonVerifyDialog.RealPersonVerifyVo.class);
        /**
         * 视频引导dialog
         */
        register("videoGuideDialog",VideoGuideDialog.class, VideoGuideDialogVo.class);

        /**
         * 执行 zz command 的弹窗
         */
        register("zzCommandControllerDialog", RecognizeUrlDialog.class, Integer.class);

        /**
         * zz command 结果的弹窗
         */
        register("zzCommandControllerResultDialog", JudgeResultDialog.class, JudgeContentVo.class);

        /**
         * 扫描二维码无法识别时的弹窗
         */
        register("scanQRDialogUnrecognize", QrCodeTipsDialog.class, Object.class);
        // abtest 测试的弹窗
        registerByName("ABTestMockDialog", "com.ralsavex.base.abtest.ABTestMockDialog", "com.ralsavex.base.abtest.ABTestMockVo");
        // 邀请打开通知的弹窗
        registerByName("grantNotificationPermissionDialog", "com.ralsavex.base.notification.permission.GrantNotificationPermissionDialog", "com.ralsavex.base.notification.permission.GrantNotificationPermissionDialogParam");

        // 分享弹窗
        registerByName("BasePageBaseShareDialog", "com.ralsavex.base.share.dialog.ShareDialog", "com.ralsavex.base.share.vo.ShareParamsVo");
        // The key name does not follow the class name, so look the class up here rather than
        // inferring it from the key.
        registerByName("ModuleMy_Simple", "com.ralsavex.module.filetransfer.dialog.TransferDialog", Object.class.getName());

        // 退出直播
        registerByName("moduleLiveExitLiveAlertDialog", "com.ralsavex.module.live.dialog.ExitAlertDialog", Object.class.getName());
        // This key and moduleLiveWinnerOtherDialog share WinResultVo but create different dialogs.
        registerByName("moduleLiveIWinnerDialog", "com.ralsavex.module.live.dialog.WinResultDialog", "com.ralsavex.module.live.model.WinResultVo");
        registerByName("moduleLaterAlertDialog", "com.ralsavex.module.live.dialog.ErrorAlertDialog", Object.class.getName());
        registerByName("moduleLiveWinnerOtherDialog", "com.ralsavex.module.live.dialog.WinResultOtherDialog", "com.ralsavex.module.live.model.WinResultVo");
        registerByName("moduleLiveQuestionDialog", "com.ralsavex.module.live.dialog.QuestionDialog", "com.ralsavex.module.live.model.QuestionDialogInfo");
        registerByName("moduleLiveQuestionResultDialog", "com.ralsavex.module.live.dialog.QuestionResultDialog", "com.ralsavex.module.live.model.QuestionResultDialogVo");

        registerByName("liveAuctionBanned", "com.ralsavex.module.live.liveroom.dialog.LiveAuctionBannedDialog", "com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuInfo");
        registerByName("liveAuctionBid", "com.ralsavex.module.live.liveroom.dialog.LiveAuctionBidDialog", "com.ralsavex.module.live.liveroom.vo.msg.LiveProductInfo");
        registerByName("liveAuctionFollowPrompt", "com.ralsavex.module.live.liveroom.dialog.LiveFollowPromptDialog", "com.ralsavex.module.live.liveroom.vo.LiveInfo");
        registerByName("liveAuctionMsg", "com.ralsavex.module.live.liveroom.dialog.LiveProductPopDialog", "com.ralsavex.module.live.liveroom.vo.msg.LiveProductPopInfo");
        // 新人红包弹窗
        registerByName("liveAuctionNewPersonRedPackage", "com.ralsavex.module.live.liveroom.dialog.LiveNewPersonRedPacketDialog", "com.ralsavex.module.live.liveroom.vo.msg.LiveRedPacketInfo");
        // 连麦审核（通用）
        registerByName("LiveCommonLinkVerifyWithAudienceDialog", "com.ralsavex.module.live.liveroom.dialog.LiveLinkMicVerifyAudienceDialog", "com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicVerifyWithAudienceInfo");
        // 连麦审核
        registerByName("LiveLinkMicVerifyWithAudienceDialog", "com.ralsavex.module.live.liveroom.dialog.LiveLinkMicVerifySimpleDialog", "com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicVerifyWithAudienceInfo");
        // 选择直播间清晰度
        registerByName("LiveSelectQualityDialog", "com.ralsavex.module.live.liveroom.dialog.LiveQualityDialog", "com.ralsavex.module.live.liveroom.helper.LiveQualityLevels$QualityInfo");
        // 直播工具箱
        registerByName("LiveToolKitDialog", "com.ralsavex.module.live.liveroom.dialog.LiveToolKitDialog", "com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo");

        // 注册时的条款弹窗
        registerByName("registerPlatformTermsDialog", "com.ralsavex.login.dialog.RegisterPlatformDialog", String.class.getName());
    }
}
