/*
 * Holds a quiz question with its id, options, room, timestamp and countdown, and defines equality
 * by question id alone. Two instances with the same non-null id are equal whatever their other
 * fields hold, so a set or map keyed on them keeps one entry per id.
 */
package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class QuestionInfo {
    private String question;
    private String questionId;
    private RoomInfo roomInfo;
    private long ts;
    /**
     * Boxed Integer, so getCountDownTime returns null while it is unset.
     */
    private Integer countDownTime;
    private List<AnswerInfo> options;

    public void setOptions(List<AnswerInfo> options) {
        this.options = options;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public Integer getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(Integer countDownTime) {
        this.countDownTime = countDownTime;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public List<AnswerInfo> getOptions() {
        return options;
    }

    @Override
    public boolean equals(Object obj) {
        // A null questionId never matches here, not even when the same instance is passed in.
        if(obj instanceof QuestionInfo) {
            if(questionId != null && questionId.equals(((QuestionInfo)obj).questionId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to -1; equal objects share an id, so their hashes match.
        return questionId == null ? -1 : questionId.hashCode();
    }
}
