/*
 * Holds one answer option's text and id.
 */
package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

@Keep
public class AnswerInfo {
    private String option;
    private String optionId;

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

    /**
     * Returns a new option whose id is "-1" and whose text is null.
     */
    public static AnswerInfo empty(){
        AnswerInfo info = new AnswerInfo();
        info.setOptionId("-1");
        return info;
    }
}
