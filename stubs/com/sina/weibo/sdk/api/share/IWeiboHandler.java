// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which is not served: only the members the app calls.
package com.sina.weibo.sdk.api.share;

/**
 * Receivers of Weibo answers.
 */
public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
