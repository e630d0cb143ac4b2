package com.ralsavex.module.live.interfaces;

import com.ralsavex.module.live.model.AnswerInfo;
import com.ralsavex.module.live.model.QuestionInfo;
import com.ralsavex.module.live.model.ResultQuestionInfo;
import com.ralsavex.module.live.model.RoomInfo;

/**
 * The quiz rules of a room: which question is open, answering it, and what its result means for
 * the user.
 */
public interface IQuestionLogic {

    /** How the server took an answer: accepted, rejected, or the user is out of the game. */
    enum AnswerResultType {
        /**
         * OUT differs from FAIL: the answer was not taken because the user is already out.
         */
        OK, FAIL, OUT
    }

    /** The user's state after a result: still in, in by a revive card, wrong, or already out. */
    enum AnswerAliveType {
        ALIVE, ALIVE_USE_CARD, FAIL, OUT
    }

    /**
     * The listener hears how the server took this answer to this question.
     */
    void submitAnswer(QuestionInfo question, AnswerInfo answer, AnswerResultListener listener);

    void setRoomInfo(RoomInfo roomInfo);

    void showQuestion(QuestionInfo question);

    void cancelAnswer(String activitytoken);

    AnswerInfo findAnswer(String questionId);

    void destroy();

    AnswerAliveType getAliveType(ResultQuestionInfo result);

    /**
     * This only forwards to getAliveType, so implementations override that method and leave this
     * one.
     */
    default AnswerAliveType getAnswerAliveType(ResultQuestionInfo result) {
        return getAliveType(result);
    }

    void showResult(ResultQuestionInfo result);

    String getToken();

    boolean canAnswer();
}
