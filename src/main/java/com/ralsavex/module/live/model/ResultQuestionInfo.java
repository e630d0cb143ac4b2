/*
 * Holds a finished question with its options marked correct or not, plus its room, timestamp and
 * index, and finds the id of the correct option. getRightAnswerId walks the options in list order
 * and relies on ResultAnswerInfo.correct.
 */
package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ResultQuestionInfo {
    private String question;
    private String questionId;
    private List<ResultAnswerInfo> options;
    private RoomInfo roomInfo;
    private long ts;
    private int questionIndex;

    public void setOptions(List<ResultAnswerInfo> options) {
        this.options = options;
    }

    public List<ResultAnswerInfo> getOptions() {
        return options;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public long getTs() {
        return ts;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuesiton(String question) {
        this.question = question;
    }

    public String getQuesiton() {
        return question;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Returns the first correct option's id, or "" for a null list, a list of only null entries or
     * no correct option. If several options are flagged correct the earliest wins, so flags 0, 1,
     * 1 give the second option's id.
     */
    public String getRightAnswerId(){
        if(options == null){
            return "";
        }
        for (ResultAnswerInfo answerInfo : options){
            if(answerInfo == null){
                continue;
            }
            if(answerInfo.correct()){
                return answerInfo.getOptionId();
            }
        }
        return "";
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

}
