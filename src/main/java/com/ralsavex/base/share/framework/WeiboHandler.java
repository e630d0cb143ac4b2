/*
 * Hands a Weibo share to a routed page and reports the outcome through the inherited listener.
 * share() passes the params to shareWeibo(), which opens the "shareWeibo" page with the text and
 * image under request code 633, fires onStart and broadcasts a page refresh. The host activity
 * must then forward its result to onActivityResult, which turns result codes into complete, cancel
 * or error callbacks. A RequestListener field turns error codes in a JSON exception message into
 * user-facing messages.
 */
package com.ralsavex.base.share.framework;

import com.ralsavex.base.share.framework.params.ShareParams;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.ralsavex.base.share.vo.WeiboShareResponseVo;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.dortefen.ralsavex.modulebasepageapi.PageRefreshCallback;

public class WeiboHandler extends ShareHandler {


    WeiboHandler(Context context) {
        super(context);
        // The share URL is set to the class's simple name, "WeiboHandler".
        setShareUrl(this.getClass().getSimpleName());
    }

    @Override
    public void share(Activity activity, ShareContent content) {
        // The content must be a WeiboShareParams, or the cast throws.
        shareWeibo((WeiboShareParams) content, activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the request code that shareWeibo passes to the jump are handled;
        // others are ignored.
        if (requestCode == 633) {
            String errorMsg = "分享失败";
            if (data != null) {
                // A missing "error_msg" extra turns errorMsg into null, so the error branch falls
                // back to the default text again.
                errorMsg = data.getStringExtra("error_msg");
            }
            // Result codes other than 0, 1 and 2 produce no callback.
            switch (resultCode) {

                case 0:
                    listener.onComplete();
                    break;

                case 1:
                    listener.onCancel();
                    break;

                case 2:
                    listener.onError(errorMsg == null ? "分享失败" : errorMsg);
                    break;
            }
        }
    }

    private void shareWeibo(final WeiboShareParams params, final Activity activity) {

        if (params == null) {
            return;
        }

        // The page is started for a result, so the outcome comes back through onActivityResult and
        // not from this method.
        RouteBusFactory.createJumpBus().setTradeLine("core").setPageType("shareWeibo")
                .setRequestCode(633)
                .putString("shareText", params.getText())
                .putString("image", params.getImageUrl())
                .setAction("jump")
                .navigation(activity);

        // onStart fires as soon as navigation is requested, before any result exists; refresh goes
        // to every registered PageRefreshCallback through the one-to-many proxy.
        listener.onStart();
        CallerClient.getInstance().getOneToManyProxy(PageRefreshCallback.class).refresh();
    }

    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            listener.onComplete();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message is expected to be a JSON body with an error code.
            String errorMessage = e.getMessage();
            try {
                Gson gson = new Gson();
                WeiboShareResponseVo vo = gson.fromJson(errorMessage, WeiboShareResponseVo.class);

                // A null parse result, or a message that is not JSON and lands in the catch, falls
                // through to the generic failure.
                if (vo != null) {
                    if ("20034".equals(vo.getErrorCode())) {
                        listener.onError("微博账户被锁定");
                    } else if ("20016".equals(vo.getErrorCode())) {
                        listener.onError("发微博太多啦，休息一会儿吧");
                    } else if ("20017".equals(vo.getErrorCode())) {
                        listener.onError("你刚刚已经发送过相似内容了哦，先休息一会吧");
                    } else if ("20019".equals(vo.getErrorCode())) {
                        listener.onError("不要太贪心哦，发一次就够啦");
                    } else if ("20032".equals(vo.getErrorCode())) {
                        listener.onError("微博发布成功。目前服务器数据同步可能会有延迟，请耐心等待1-2分钟。谢谢");
                    } else if ("20033".equals(vo.getErrorCode())) {
                        listener.onError("登陆状态异常");
                    } else if ("20038".equals(vo.getErrorCode())) {
                        listener.onError("您刚才已经发过相似的内容啦，建议您第二天再尝试！");
                    } else {
                        listener.onError("分享失败");
                    }
                    // Returning here keeps the generic onError below from firing a second time.
                    return;
                }
            } catch (JsonParseException e1) {
                e1.printStackTrace();
            }
            listener.onError("分享失败");
        }
    };

    public static class WeiboShareParams extends ShareParams {

        private String imageUrl;
        private float xOffset, yOffset;

        public void setXOffset(float xOffset) {
            this.xOffset = xOffset;
        }

        public void setYOffset(float yOffset) {
            this.yOffset = yOffset;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
