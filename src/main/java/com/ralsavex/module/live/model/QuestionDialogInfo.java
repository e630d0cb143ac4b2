/*
 * Pairs a question with an IQuestionLogic instance so both travel together as one value. It only
 * stores and returns the two, with no checks.
 */
package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

import com.ralsavex.module.live.interfaces.IQuestionLogic;

@Keep
public class QuestionDialogInfo {
    private QuestionInfo questionInfo;
    private IQuestionLogic questionLogic;

    public QuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(QuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }

    public IQuestionLogic getQuestionLogic() {
        return questionLogic;
    }

    public void setQuestionLogic(IQuestionLogic questionLogic) {
        this.questionLogic = questionLogic;
    }
}
