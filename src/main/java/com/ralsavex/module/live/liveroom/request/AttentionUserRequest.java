/*
 * Builds the follow-user call against the tool-logic endpoint. Each setter adds one parameter to
 * the inherited request entity and returns the same instance, so calls chain before send. A setter
 * does nothing when the entity is null.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 关注用户
 */
public class AttentionUserRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.toolLogicUrl + "attentionUser";
    }

    public AttentionUserRequest setToUid(String toUid) {
        if (entity != null) {
            entity.addParam("toUid", toUid);
        }
        return this;
    }

    public AttentionUserRequest setAttentionRed(boolean attentionRed) {
        if (entity != null) {
            // Only true adds attentionRed, sent as "1"; false leaves the parameter out entirely
            // rather than sending "0".
            if (attentionRed) {
                entity.addParam("attentionRed", "1");
            }
        }
        return this;
    }


    /**
     * 来源类型
     *
     * @param bizFrom 来源类型
     * @return {@link AttentionUserRequest}
     */
    public AttentionUserRequest setBizFrom(String bizFrom) {
        if (entity != null) {
            entity.addParam("bizFrom", bizFrom);
        }
        return this;
    }

    /**
     * 业务ID
     *
     * @param bizId 业务ID
     * @return {@link AttentionUserRequest}
     */
    public AttentionUserRequest setBizId(String bizId) {
        if (entity != null) {
            entity.addParam("bizId", bizId);
        }
        return this;
    }

}
