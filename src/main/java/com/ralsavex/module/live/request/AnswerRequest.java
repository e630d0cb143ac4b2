/*
 * A network request that submits a quiz answer to the `sendanswer` endpoint. Its chained setters
 * add the question id, answer id, room id and activity token as parameters.
 */
package com.ralsavex.module.live.request;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.model.AnswerResultVo;
import com.ralsavex.netcontroller.interfaces.RequestLoader;

/**
 * 答题请求
 */
public class AnswerRequest extends RequestLoader<AnswerResultVo> {

    @Override
    public String url() {
        return LiveApiConfig.serverUrl + "sendanswer";
    }

    public AnswerRequest setQuestionId(String questionId) {
        // Each setter is a no-op when the request entity is null and always returns this, so
        // chained calls keep working.
        if (entity == null) return this;
        entity.addParam("questionid", questionId);
        return this;
    }

    public AnswerRequest setAnswerId(String answerId) {
        if (entity == null) return this;
        entity.addParam("answerid", answerId);
        return this;
    }

    public AnswerRequest setRoomId(String roomId) {
        if (entity == null) return this;
        entity.addParam("roomid", roomId);
        return this;
    }

    public AnswerRequest setActivityToken(String activityToken) {
        if (entity == null) return this;
        entity.addParam("activitytoken", activityToken);
        return this;
    }
}
