package com.ralsavex.module.live.interfaces;

/**
 * Hears how the server took a submitted answer.
 */
public interface AnswerResultListener {
    /**
     * Gets OK, FAIL or OUT for the answer that was submitted.
     */
    void onAnswerResult(IQuestionLogic.AnswerResultType type);
}
