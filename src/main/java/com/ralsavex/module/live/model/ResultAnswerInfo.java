/*
 * Holds one option of an answered question with its text, its id, a number string and a
 * correctness flag.
 */
package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

@Keep
public class ResultAnswerInfo {
    private String option;
    private String optionId;
    private String number;
    private int isCorrect;

    public void setOption(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    /**
     * Only 1 counts as correct; 0, 2 or any other value gives false. ResultQuestionInfo uses this
     * check to find the right answer.
     */
    public boolean correct(){
        return isCorrect == 1;
    }
}
