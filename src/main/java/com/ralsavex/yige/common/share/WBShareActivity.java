/*
 * Routed screen that posts text and an optional remote image to Weibo and reports the outcome
 * through its activity result. onCreate sets up the SDK and builds the message, and the image is
 * fetched and decoded off the main thread. Then authorizeAndShare either sends at once with a
 * stored token or runs SSO authorization first. Outcomes arrive through the auth listeners,
 * onResponse, onNewIntent and onActivityResult; on the shown paths, 1 marks a cancel and 2 a
 * failure, while onResponse can also return 0. Tokens are saved to persistent preferences by
 * saveToken and read back by loadToken, so a later share can skip authorization.
 */
package com.ralsavex.yige.common.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.gson.JsonParseException;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.LogUtil;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.framework.ShareConfig;
import com.ralsavex.base.share.vo.WeiboShareResponseVo;
import com.ralsavex.uilib.util.SystemBarUtils2;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.util.FileUtils;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteParam;

import rx.functions.Func1;
import rx.Observer;

/**
 * Reachable through the router as a "jump" to page type "shareWeibo"; the two RouteParam fields
 * below take the route's "shareText" and "image" parameters.
 */
@Route(action = "jump", pageType = "shareWeibo", tradeLine = "core")
@RouteParam
public class WBShareActivity extends BaseActivity implements IWeiboHandler.Response {

    /**
     * 微博分享接口实例
     */
    private IWeiboShareAPI weiboShareApi;

    /**
     * Shared by the image pipeline, authorizeAndShare and handleSsoResult, so an SSO result
     * handled in onActivityResult still sends the text plus any image already attached.
     */
    WeiboMultiMessage shareMessage = new WeiboMultiMessage();  // 微博分享的消息体。

    @RouteParam(name = "shareText")
    private String shareText;

    @RouteParam(name = "image")
    private String shareImage;

    /**
     * Built once in onCreate and reused for every SsoHandler and every send request.
     */
    AuthInfo authInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils2.setupSystemBar(this);

        // The last argument is the permission scope requested when the user authorizes.
        authInfo = new AuthInfo(this, ShareConfig.weiboAppKey,
                ShareConfig.weiboRedirectUrl, "follow_app_official_microblog");
        // 创建微博 SDK 接口实例
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, ShareConfig.weiboAppKey);
        // 注册第三方应用到微博客户端
        weiboShareApi.registerApp();

        // A non-null saved state means the activity is being recreated, so the launching intent is
        // passed to the SDK as a possible reply. Failures are printed and traced instead of
        // aborting creation.
        if (savedInstanceState != null) {
            try {
                weiboShareApi.handleWeiboResponse(getIntent(), this);
            } catch (Exception e) {
                e.printStackTrace();
                LegoUtil.traceParams("pageIntentVulnerability",
                        "exception", "from", "wbshare", "exception", e.getMessage());
            }
        }

        // Runs on every creation, recreation included, so a recreated activity starts its own
        // share flow.
        prepareShareMessage();
    }

    private void prepareShareMessage() {
        // Text is attached before the image step, so the message still has content if fetching or
        // decoding fails.
        shareMessage.textObject = buildTextObject(shareText);
        // 后台线程下载并解码分享图片，主线程回调后发起分享
        rx.Observable.just(shareImage)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object imageUrl) {
                        // The Object-typed Func1 needs a cast back to String before decoding.
                        return decodeImage((String) imageUrl);
                    }

                    public Bitmap decodeImage(String imageUrl) {
                        // cacheRemoteRes gives a local file path for the remote image, which
                        // decodeFile then reads; both run on the io scheduler because they block.
                        String cachePath = FileUtils.cacheRemoteRes(imageUrl);
                        return BitmapFactory.decodeFile(cachePath);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception while fetching or decoding still shares, just text-only,
                        // since the message already holds the text object.
                        authorizeAndShare(shareMessage);
                    }

                    @Override
                    public void onNext(Object bitmap) {
                        // Runs on the main thread because of the second observeOn, so
                        // authorization UI can start from here.
                        setImageAndShare((Bitmap) bitmap);
                    }

                    public void setImageAndShare(Bitmap bitmap) {
                        ImageObject imageObject = new ImageObject();
                        imageObject.setImageObject(bitmap);
                        shareMessage.imageObject = imageObject;
                        // Authorization or sending starts only after the image is attached, so the
                        // request carries both parts.
                        authorizeAndShare(shareMessage);
                    }
                });


    }

    /**
     * 本地 token 有效时直接分享，否则先进行授权，授权成功后再分享。
     *
     * @param multiMessage 一并分享的消息体对象
     */
    private void authorizeAndShare(final WeiboMultiMessage multiMessage) {
        // loadToken always builds a token object from preferences, filled with empty strings and 0
        // when nothing was saved. Whether that token is usable is decided by isSessionValid below.
        final Oauth2AccessToken accessToken = loadToken();
        // Kept in a field so onActivityResult can hand the SSO result back to this handler.
        ssoHandler = new SsoHandler(this, authInfo);
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        // Without a valid stored session, sending happens only inside the authorization listener's
        // onComplete; otherwise the stored token goes straight to sendMessage.
        if (accessToken == null || !accessToken.isSessionValid()) {
            ssoHandler.authorize(new WeiboAuthListener() {

                @Override
                public void onComplete(final Bundle values) {
                    final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
                    // Saving before sending lets the next share reuse this token without
                    // authorizing again.
                    saveToken(accessToken);
                    String token = accessToken.getToken();
                    sendMessage(multiMessage, authInfo, token);
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    handleShareError(e);
                }

                @Override
                public void onCancel() {
                    // Result 1 is the cancel code here and in sendMessage's cancel path, the same
                    // value onResponse passes through for errCode 1.
                    setResult(1);
                    finish();
                }

            });

        } else {
            sendMessage(multiMessage, authInfo, token);
        }
    }


    /**
     * Expects the exception message to be JSON for WeiboShareResponseVo. Seven listed error codes
     * each get their own text under "error_msg", and any other code gets a generic failure text.
     */
    private void handleShareError(WeiboException e) {
        String failMessage = e.getMessage();
        Intent errorInfo = new Intent();
        try {
            WeiboShareResponseVo shareErrorInfo = AppUtils.getFileProvider().fromJson(failMessage, WeiboShareResponseVo.class);
            setResult(2);
            if (shareErrorInfo != null) {
                if ("20034".equals(shareErrorInfo.getErrorCode())) {
                    errorInfo.putExtra("error_msg", "微博账户被锁定");
                } else if ("20016".equals(shareErrorInfo.getErrorCode())) {
                    errorInfo.putExtra("error_msg", "发微博太多啦，休息一会儿吧");
                } else if ("20017".equals(shareErrorInfo.getErrorCode())) {
                    errorInfo.putExtra("error_msg", "你刚刚已经发送过相似内容了哦，先休息一会吧");
                } else if ("20019".equals(shareErrorInfo.getErrorCode())) {
                    errorInfo.putExtra("error_msg", "不要太贪心哦，发一次就够啦");
                } else if ("20032".equals(shareErrorInfo.getErrorCode())) {
                    errorInfo.putExtra("error_msg", "微博发布成功。目前服务器数据同步可能会有延迟，请耐心等待1-2分钟。谢谢");
                } else if ("20033".equals(shareErrorInfo.getErrorCode())) {
                    errorInfo.putExtra("error_msg", "登录状态异常");
                } else if ("20038".equals(shareErrorInfo.getErrorCode())) {
                    errorInfo.putExtra("error_msg", "您刚才已经发过相似的内容啦，建议您第二天再尝试！");
                } else {
                    errorInfo.putExtra("error_msg", "分享失败");
                }
            }
        } catch (JsonParseException je) {
            // An unparseable message leaves the intent without "error_msg", but the result below
            // is still 2.
            je.printStackTrace();
        }
        // Result 2 marks failure. The intent carries "error_msg" only when parsing produced an
        // object.
        setResult(2, errorInfo);
        finish();

    }

    /**
     * 分享消息到微博。
     *
     * @param multiMessage 微博分享消息体。
     */
    private void sendMessage(WeiboMultiMessage multiMessage, AuthInfo authInfo, String token) {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // Current milliseconds serve as the transaction id, so requests built in different
        // milliseconds get different ids.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;
        // authInfo and the token let the SDK authorize by itself if needed. Its onComplete only
        // saves the returned token; this listener does not set a share result on success.
        weiboShareApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                handleShareError(e);
            }

            @Override
            public void onComplete(final Bundle values) {
                final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
                // Stores the token obtained during sending, so the next share can skip
                // authorization.
                saveToken(accessToken);
            }

            @Override
            public void onCancel() {
                setResult(1);
                finish();
            }
        });

    }

    /**
     * 接收微博客户端返回的分享结果。
     *
     * @param baseResp 微博返回的数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response sets no result and leaves the activity open.
        if (baseResp != null) {
            // errCode 0, 1 and 2 become the activity result unchanged. Any other value, for
            // example 5, is reported as 2, so callers only see these three codes from this path.
            switch (baseResp.errCode) {
                case 0:
                    setResult(baseResp.errCode);
                    break;
                case 1:
                    setResult(baseResp.errCode);
                    break;
                case 2:
                    setResult(baseResp.errCode);
                    break;
                default:
                    setResult(2);
                    break;
            }
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The reply is only handled once onCreate has created the API; exceptions are printed and
        // traced the same way as in onCreate.
        if (weiboShareApi != null) {
            try {
                weiboShareApi.handleWeiboResponse(intent, this);
            } catch (Exception e) {
                e.printStackTrace();
                LegoUtil.traceParams("pageIntentVulnerability",
                        "exception", "from", "wbshare", "exception", e.getMessage());
            }
        }
    }

    private SsoHandler ssoHandler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (ssoHandler != null) {
            // When the handler holds no listener, handleSsoResult processes the result directly.
            // authorizeCallBack is called in both cases.
            if (ssoHandler.getWeiboAuthListener() == null) {
                handleSsoResult(resultCode, data);
            }
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void handleSsoResult(int resultCode, Intent data) {
        String token = "";

        // Only a valid token leads to sending the shared shareMessage; an OK result with an
        // invalid token takes no further step here.
        if (resultCode == RESULT_OK) {
            // 从 Intent 中获取 Token
            Bundle bundle = data.getExtras();
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (accessToken != null && accessToken.isSessionValid()) {
                LogUtil.d(TAG, "Login Success!");
                //存贮token
                saveToken(accessToken);
                token = accessToken.getToken();
                sendMessage(shareMessage, authInfo, token);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Extra data on a cancel is treated as a login error and ends at once with result 2.
            // No data is treated as the user cancelling.
            if (data != null) {
                LogUtil.d(TAG, "Login failed: " + data.getStringExtra("error"));
                String error = data.getStringExtra("error");
                if (error == null) {
                    error = data.getStringExtra("error_type");
                }
                setResult(2);
                finish();
            } else {
                LogUtil.d(TAG, "Login canceled by user.");
                Intent errorInfo = new Intent();
                errorInfo.putExtra("error_msg", "分享失败，若微博登录成功后，请重试");
                setResult(2, errorInfo);
                // After setting result 2 with a retry hint, finishing waits 500 ms, posted on the
                // decor view.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        }
    }

    /**
     * Wraps the routed text, which may be null, into the Weibo text object.
     */
    private TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * 保存 Token 对象。
     *
     * @param token Token 对象
     */
    private void saveToken(Oauth2AccessToken token) {
        // A null token is ignored, so previously saved values stay in place.
        if (token != null) {
            AppUtils.getPersistentPreferences().putString("share_weibo_uid", token.getUid());
            AppUtils.getPersistentPreferences().putString("share_weibo_access_token", token.getToken());
            AppUtils.getPersistentPreferences().putString("share_weibo_refresh_token", token.getRefreshToken());
            AppUtils.getPersistentPreferences().putLong("share_weibo_expires_in", token.getExpiresTime());
            // These four keys must match those read in loadToken; the expiry is stored as a long
            // from getExpiresTime.
            AppUtils.getPersistentPreferences().commit();


        }
    }

    /**
     * 读取本地保存的 Token 信息。
     *
     * @return 返回 Token 对象
     */
    private Oauth2AccessToken loadToken() {
        // Missing keys default to empty strings and 0, so a token object comes back even when
        // nothing was ever saved.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(AppUtils.getPersistentPreferences().getString("share_weibo_uid", ""));
        token.setToken(AppUtils.getPersistentPreferences().getString("share_weibo_access_token", ""));
        token.setRefreshToken(AppUtils.getPersistentPreferences().getString("share_weibo_refresh_token", ""));
        token.setExpiresTime(AppUtils.getPersistentPreferences().getLong("share_weibo_expires_in", 0L));
        return token;
    }
}
