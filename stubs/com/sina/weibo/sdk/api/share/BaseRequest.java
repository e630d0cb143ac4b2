// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk, not served): the members the share page calls; no Weibo client exists here.
package com.sina.weibo.sdk.api.share;

/** A request sent to the Weibo client. */
public abstract class BaseRequest {
    public String transaction;
}
