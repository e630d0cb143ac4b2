package com.ralsavex.base.share.model;

import com.ralsavex.base.share.proxy.ShareInfoProxy;

/**
 * 分享结果回调
 */
public abstract class ShareCallback {

    /**
     * 分享成功的结果标志
     */
    public static final int RESULT_SUCCESS = 1;
    /**
     * 分享失败的结果标志
     */
    public static final int RESULT_FAIL = 2;
    /**
     * 分享取消的结果标志
     */
    public static final int RESULT_CANCEL = 3;

    /**
     * 分享预处理
     *
     * @param shareInfo 分享信息
     */
    public abstract void onPreShare(ShareInfoProxy shareInfo);

    /**
     * 分享提交之后，发出分享请求之前的操作
     *
     * @param shareInfo 分享信息
     */
    public abstract void onPostShare(ShareInfoProxy shareInfo);

    /**
     * 分享取消前执行
     *
     * @param shareInfo 分享信息
     */
    public abstract void beforeShareCancel(ShareInfoProxy shareInfo);
    /**
     * 分享完成后的操作
     *
     * @param shareInfo 分享信息
     */
    public abstract void onComplete(ShareInfoProxy shareInfo);

    /**
     * 分享出错时的操作
     *
     * @param shareInfo 分享信息
     * @param message   错误信息
     */
    public abstract void onError(ShareInfoProxy shareInfo, String message);

    /**
     * 分享取消后的操作
     *
     * @param shareInfo 分享信息
     */
    public abstract void onCancel(ShareInfoProxy shareInfo);

}
