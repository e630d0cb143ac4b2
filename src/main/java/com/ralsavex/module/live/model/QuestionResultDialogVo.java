/*
 * Pairs a ResultQuestionInfo with an IQuestionLogic instance so both travel as one value. The
 * accessors are named getQuestionInfo and setQuestionInfo even though they hold a
 * ResultQuestionInfo.
 */
package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

import com.ralsavex.module.live.interfaces.IQuestionLogic;

@Keep
public class QuestionResultDialogVo {
    private ResultQuestionInfo resultQuestionInfo;
    private IQuestionLogic questionLogic;

    public ResultQuestionInfo getQuestionInfo() {
        return resultQuestionInfo;
    }

    public void setQuestionInfo(ResultQuestionInfo resultQuestionInfo) {
        this.resultQuestionInfo = resultQuestionInfo;
    }

    public IQuestionLogic getQuestionLogic() {
        return questionLogic;
    }

    public void setQuestionLogic(IQuestionLogic questionLogic) {
        this.questionLogic = questionLogic;
    }
}
