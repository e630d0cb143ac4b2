// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which is not served: only the members the app calls.
// Posts go to the installed Weibo app; with no Weibo app the listener gets a WeiboException.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Creates the share API.
 */
public class WeiboShareSDK {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return context.getPackageManager().getLaunchIntentForPackage(WEIBO_PACKAGE) != null;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
                baseResponse.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
                baseResponse.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                response.onResponse(baseResponse);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                Intent launch = activity.getPackageManager().getLaunchIntentForPackage(WEIBO_PACKAGE);
                // With no Weibo client installed, this stub only reports an exception to the
                // listener; the authInfo and token arguments are never used here.
                if (launch == null) {
                    if (listener != null) {
                        listener.onWeiboException(new WeiboException("Weibo client is not installed"));
                    }
                    return false;
                }
                launch.putExtra("appKey", appKey);
                launch.putExtra(EXTRA_TRANSACTION, request.transaction);
                // Only the text goes into the launch intent, and the message's image object is
                // dropped, whereas the real SDK hands the whole message, image included, to the
                // Weibo client.
                if (request.multiMessage != null && request.multiMessage.textObject != null) {
                    launch.putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text);
                }
                activity.startActivity(launch);
                return true;
            }
        };
    }
}
