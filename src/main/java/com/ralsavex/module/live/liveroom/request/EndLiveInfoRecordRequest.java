/*
 * Posts a taskId to endLiveInfoRecord under the video base URL rather than the live base URL.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 结束直播信息记录接口
 */
public class EndLiveInfoRecordRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.videoUrl + "endLiveInfoRecord";
    }

    /**
     * 任务Id
     *
     * @param taskId 任务Id
     * @return {@link EndLiveInfoRecordRequest}
     */
    public EndLiveInfoRecordRequest setTaskId(String taskId) {
        if (entity != null) {
            // A null taskId is left out, while an empty string is still sent.
            if (taskId != null) {
                entity.addParam("taskId", taskId);
            }
        }
        return this;
    }

}
