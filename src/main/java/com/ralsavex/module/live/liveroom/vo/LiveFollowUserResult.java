/*
 * Uid of the followed user and the follow result, as strings.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

@Keep
public class LiveFollowUserResult {
    /**
     * 被关注用户的uid
     */
    public String uid;
    /**
     * 关注结果
     */
    public String result;
}
