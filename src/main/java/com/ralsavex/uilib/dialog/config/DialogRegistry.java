/*
 * Maps dialog names to dialog classes and to the type of the parameter each one takes, so callers
 * can build a dialog from a string. register writes a name into classMap and paramMap together.
 * The static block at the end fills both maps once, when the class is first initialised; the maps
 * are declared above that block, so their initialisers have already run when the register calls
 * start. createDialog looks the name up in classMap only and builds a fresh instance through the
 * class's no-argument constructor. It returns null for an unknown name or a failed construction.
 */
package com.ralsavex.uilib.dialog.config;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.abtest.ABTestMockDialog;
import com.ralsavex.base.abtest.ABTestMockVo;
import com.ralsavex.base.notification.permission.GrantNotificationPermissionDialog;
import com.ralsavex.base.notification.permission.GrantNotificationPermissionDialogParam;
import com.ralsavex.base.share.dialog.ShareDialog;
import com.ralsavex.base.share.vo.ShareParamsVo;
import com.ralsavex.login.dialog.RegisterPlatformDialog;
import com.ralsavex.module.filetransfer.dialog.TransferDialog;
import com.ralsavex.module.live.dialog.ErrorAlertDialog;
import com.ralsavex.module.live.dialog.ExitAlertDialog;
import com.ralsavex.module.live.dialog.QuestionDialog;
import com.ralsavex.module.live.dialog.QuestionResultDialog;
import com.ralsavex.module.live.dialog.WinResultDialog;
import com.ralsavex.module.live.dialog.WinResultOtherDialog;
import com.ralsavex.module.live.liveroom.dialog.LiveAuctionBannedDialog;
import com.ralsavex.module.live.liveroom.dialog.LiveAuctionBidDialog;
import com.ralsavex.module.live.liveroom.dialog.LiveFollowPromptDialog;
import com.ralsavex.module.live.liveroom.dialog.LiveLinkMicVerifyAudienceDialog;
import com.ralsavex.module.live.liveroom.dialog.LiveLinkMicVerifySimpleDialog;
import com.ralsavex.module.live.liveroom.dialog.LiveNewPersonRedPacketDialog;
import com.ralsavex.module.live.liveroom.dialog.LiveProductPopDialog;
import com.ralsavex.module.live.liveroom.dialog.LiveQualityDialog;
import com.ralsavex.module.live.liveroom.dialog.LiveToolKitDialog;
import com.ralsavex.module.live.liveroom.helper.LiveQualityLevels;
import com.ralsavex.module.live.liveroom.vo.LiveInfo;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductPopInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveRedPacketInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicVerifyWithAudienceInfo;
import com.ralsavex.module.live.model.QuestionDialogInfo;
import com.ralsavex.module.live.model.QuestionResultDialogVo;
import com.ralsavex.module.live.model.WinResultVo;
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
import com.ralsavex.yige.business.launch.dialog.PrivacyDialog;
import com.ralsavex.yige.common.webview.dialog.BackInterceptDialog;
import com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleD;
import com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleE;
import com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleH;
import com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleI;
import com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleJ;
import com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleK;
import com.ralsavex.yige.common.webview.dialog.BackInterceptDialogStyleL;
import com.ralsavex.yige.common.webview.dialog.ButtonListDialog;
import com.ralsavex.yige.common.webview.dialog.CertificateDialog;
import com.ralsavex.yige.common.webview.dialog.ImageOnlyDialog;
import com.ralsavex.yige.common.webview.dialog.SingleSelectBottomDialog;
import com.ralsavex.yige.common.webview.dialog.SplashDialog;
import com.ralsavex.yige.common.webview.dialog.WebPageDialog;
import com.ralsavex.yige.common.webview.vo.BackInterceptPopVo;
import com.ralsavex.yige.common.webview.vo.BgStyleVo;
import com.ralsavex.yige.common.webview.vo.ListItemVo;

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
        // A name already present is replaced in both maps, so a later call from outside overrides
        // what the static block set; HashMap accepts a null key as well.
        classMap.put(key, viewDialogClass);
        // Writing both maps with the same key keeps them aligned, since register is the only
        // writer in this class: for example "imageDialogType" maps to ImageDialog in one map and
        // to ImageDialog.ImageDialogVo in the other.
        paramMap.put(key, classObject);
    }

    /**
     * Each call returns a new object, not a cached one, so two calls with the same name give two
     * separate dialogs.
     */
    @Nullable
    public static DialogView<?> createDialog(String key) {
        // Lookup uses exact string equality, so "webViewDialog" and "WebViewDialog" are different
        // names; the recorded parameter type is not checked here.
        Class<? extends DialogView> clazz = classMap.get(key);
        if (clazz == null) {
            // An unknown name returns null without trying to build anything.
            return null;
        }
        try {
            // Needs a no-argument constructor the caller can reach; an abstract class or one with
            // only parameterised constructors ends in InstantiationException and a null result.
            // Other exceptions thrown inside that constructor pass through to the caller.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            // Both failures are logged the same way and fall through to the null below, so a
            // caller cannot tell a failed build from an unknown name.
            e.printStackTrace();
            ZLog.warnFormat("获取弹窗实体失败", e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            ZLog.warnFormat("获取弹窗实体失败", e.getMessage());
        }
        // Reached only after one of the two catch blocks.
        return null;
    }

    static {
        // No name in this block is registered twice, so none of these calls overwrites another,
        // and the order of the calls has no effect on lookups.
        register("mPageBackPopTopH", BackInterceptDialogStyleH.class, Object.class);
        // Names and class names need not match: "WebviewLoadingDialog" builds a SplashDialog, so
        // callers must use the registered name.
        register("WebviewLoadingDialog", SplashDialog.class, BgStyleVo.class);
        register("mPageBackPopTopSmallH", BackInterceptDialogStyleI.class, Object.class);
        // Which back-intercept style is built depends only on the name, e.g. "mPageBackPopCenterH"
        // gives BackInterceptDialogStyleD and "mPageBackPopCenterV" gives
        // BackInterceptDialogStyleE.
        register("mPageBackPopCenterH", BackInterceptDialogStyleD.class, Object.class);
        // Among the mPageBackPop names only this one and mPageBackPopImage record
        // BackInterceptPopVo; the others record Object.
        register("mPageBackPopNormalH", BackInterceptDialog.class, BackInterceptPopVo.class);
        register("mPageBackPopNormalV", BackInterceptDialogStyleL.class, Object.class);
        // An array class can serve as the parameter type: this entry records ListItemVo[], not a
        // single ListItemVo.
        register("BottomSelectedDialog", ButtonListDialog.class, ListItemVo[].class);
        // Here the name equals the class name, unlike "BottomSelectedDialog" above, which resolves
        // to ButtonListDialog.
        register("SingleSelectBottomDialog", SingleSelectBottomDialog.class, Object.class);
        register("mPageBackPopTopV", BackInterceptDialogStyleK.class, Object.class);
        register("mPageBackPopCenterV", BackInterceptDialogStyleE.class, Object.class);
        register("mPageBackPopImage", ImageOnlyDialog.class, BackInterceptPopVo.class);
        register("mPageBackPopTopSmallV", BackInterceptDialogStyleJ.class, Object.class);
        register("CertificateDialog", CertificateDialog.class, Object.class);
        // A nested class, WebPageDialog.WebPageDialogParams, is recorded as the parameter type, as
        // with CallPhoneTipDialog.CallPhoneTipInfo below.
        register("webViewDialog", WebPageDialog.class, WebPageDialog.WebPageDialogParams.class);
        register("privacyInterrupt", PrivacyDialog.class, Object.class);
        // CountDownDialog declares no constructor, so createDialog uses its implicit public
        // no-argument one. It records Object like the CommonContentDialog it extends, which is
        // registered under titleContentLeftAndRightTwoBtnType.
        register("countDownTitleContentLeftAndRightTwoButtonType", CountDownDialog.class, Object.class);
        // String[].class records an array of strings, unlike the single String recorded for
        // registerPlatformTermsDialog at the end.
        register("BottomSingleSelectMenuDialog", BottomSingleSelectMenuDialog.class, String[].class);
        register("callPhoneTipDialog", CallPhoneTipDialog.class, CallPhoneTipDialog.CallPhoneTipInfo.class);

        // 通用弹窗
        register("titleContentLeftAndRightTwoBtnType", CommonContentDialog.class, Object.class);
        // Each style variant has its own class, and every name in this group records Object as the
        // parameter type.
        register("titleContentTopAndBottomTwoBtnType", ContentStyleBDialog.class, Object.class);
        register("titleContentTopAndBottomTwoBtnTypeBottomHighLight", ContentStyleB2Dialog.class, Object.class);
        register("titleContentTopAndBottomTwoBtnTypeLeft", ContentStyleCDialog.class, Object.class);
        // Names are matched character for character, so the underscore in this one must be sent
        // exactly as written.
        register("titleContentLeftGravityLeft_AndRightTwoBtnType", ContentStyleDDialog.class, Object.class);
        register("titleContentLeftHighlightAndRightTwoBtnType", ContentStyleD2Dialog.class, Object.class);
        // This name and the next differ only by "GravityLeft" and build ContentStyleEDialog and
        // ContentStyleE2Dialog respectively.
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
        // The top-image names share one prefix and differ by suffix, each suffix selecting a
        // separate class; the HighVertical one is registered further down, after the bear-image
        // names.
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
        // LeftAndRight and TopAndBottom names with the same suffix still build different classes,
        // e.g. AllHigh gives ImageContentStyleBAllHighDialog or
        // ImageContentStyleBAllHighVerticalDialog.
        register("middleImageTitleContentTopAndBottomTwoBtnType", ImageContentStyleB2Dialog.class, Object.class);
        register("middleImageTitleContentLeftAndRightTwoBtnTypeAllHigh", ImageContentStyleBAllHighDialog.class, Object.class);
        register("middleImageTitleContentTopAndBottomTwoBtnTypeAllHigh", ImageContentStyleBAllHighVerticalDialog.class, Object.class);
        register("middleImageTitleContentLeftAndRightTwoBtnTypeHigh", ImageContentStyleBLeftHighDialog.class, Object.class);
        register("middleImageTitleContentLeftAndRightTwoBtnTypeNoHigh", ImageContentStyleBNoHighDialog.class, Object.class);
        register("middleImageTitleContentTopAndBottomTwoBtnTypeNoHigh", ImageContentStyleBNoHighVerticalDialog.class, Object.class);
        register("middleImageTitleContentTopAndBottomTwoBtnTypeHigh", ImageContentStyleBTopHighDialog.class, Object.class);

        // The bear-image names build the ImageContentStyleC to ImageContentStyleF classes, some
        // with a 2 variant, plus the letterless ImageContentStyleDialog for AllHighVertical.
        register("bearImageTitleContentLeftAndRightTwoBtnType", ImageContentStyleCDialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeBottomHighVertical", ImageContentStyleC2Dialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeHigh", ImageContentStyleDDialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeTopHighVertical", ImageContentStyleD2Dialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeNoHigh", ImageContentStyleEDialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeNoHighVertical", ImageContentStyleE2Dialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeAllHighLight", ImageContentStyleFDialog.class, Object.class);
        register("bearImageTitleContentLeftAndRightTwoBtnTypeAllHighVertical", ImageContentStyleDialog.class, Object.class);

        // Its place apart from the other top-image names has no effect, since HashMap keeps no
        // order and the name is distinct.
        register("topImageTitleContentLeftAndRightTwoBtnTypeHighVertical", ImageContentTopHighDialog.class, Object.class);

        /**
         * 以下是直接使用图片来作为弹窗内容的
         */
        register("imageDialogType", ImageDialog.class, ImageDialog.ImageDialogVo.class);
        // ImageDialogVo here is the top-level class of the module package. It is a different type
        // from the nested ImageDialog.ImageDialogVo used for imageDialogType just above, although
        // the simple names match.
        register("imageTitleButtonDialogType", ImageTitleSingleButtonDialog.class, ImageDialogVo.class);
        register("imageTitleButtonDialogTypeNoHigh", ImageTitleSingleButtonAltDialog.class, ImageDialogVo.class);
        // Every imageTitle name records the same ImageDialogVo; RightHigh builds
        // ImageTitleTwoButtonDialog and LeftHigh builds ImageTitleTwoButtonAltDialog.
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
        register("ABTestMockDialog", ABTestMockDialog.class, ABTestMockVo.class);
        // 邀请打开通知的弹窗
        register("grantNotificationPermissionDialog", GrantNotificationPermissionDialog.class, GrantNotificationPermissionDialogParam.class);

        // 分享弹窗
        register("BasePageBaseShareDialog", ShareDialog.class, ShareParamsVo.class);
        // ModuleMy_Simple shares no text with TransferDialog, so this dialog is reachable only
        // through that exact name.
        register("ModuleMy_Simple", TransferDialog.class, Object.class);

        // 退出直播
        register("moduleLiveExitLiveAlertDialog", ExitAlertDialog.class, Object.class);
        // This name and moduleLiveWinnerOtherDialog both record WinResultVo, so one parameter type
        // feeds two classes and the name picks between them.
        register("moduleLiveIWinnerDialog", WinResultDialog.class, WinResultVo.class);
        // This name sits among the moduleLive names without the Live part, and lookups need it
        // exactly as registered.
        register("moduleLaterAlertDialog", ErrorAlertDialog.class, Object.class);
        register("moduleLiveWinnerOtherDialog", WinResultOtherDialog.class, WinResultVo.class);
        // The question dialog and its result dialog take separate parameter types,
        // QuestionDialogInfo and QuestionResultDialogVo.
        register("moduleLiveQuestionDialog", QuestionDialog.class, QuestionDialogInfo.class);
        register("moduleLiveQuestionResultDialog", QuestionResultDialog.class, QuestionResultDialogVo.class);

        // Each liveAuction name records its own info class, e.g. LiveDanmuInfo here and
        // LiveProductInfo for liveAuctionBid.
        register("liveAuctionBanned", LiveAuctionBannedDialog.class, LiveDanmuInfo.class);
        register("liveAuctionBid", LiveAuctionBidDialog.class, LiveProductInfo.class);
        register("liveAuctionFollowPrompt", LiveFollowPromptDialog.class, LiveInfo.class);
        // From here to the end every entry records a specific class instead of Object. The two
        // link-mic names below share LinkMicVerifyWithAudienceInfo but build
        // LiveLinkMicVerifyAudienceDialog and LiveLinkMicVerifySimpleDialog.
        register("liveAuctionMsg", LiveProductPopDialog.class, LiveProductPopInfo.class);
        // 新人红包弹窗
        register("liveAuctionNewPersonRedPackage", LiveNewPersonRedPacketDialog.class, LiveRedPacketInfo.class);
        // 连麦审核（通用）
        register("LiveCommonLinkVerifyWithAudienceDialog", LiveLinkMicVerifyAudienceDialog.class, LinkMicVerifyWithAudienceInfo.class);
        // 连麦审核
        register("LiveLinkMicVerifyWithAudienceDialog", LiveLinkMicVerifySimpleDialog.class, LinkMicVerifyWithAudienceInfo.class);
        // 选择直播间清晰度
        register("LiveSelectQualityDialog", LiveQualityDialog.class, LiveQualityLevels.QualityInfo.class);
        // 直播工具箱
        register("LiveToolKitDialog", LiveToolKitDialog.class, LiveRoomButtonInfo.class);

        // 注册时的条款弹窗
        register("registerPlatformTermsDialog", RegisterPlatformDialog.class, String.class);
    }
}
