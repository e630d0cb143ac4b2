package com.ralsavex.module.live.interfaces;

import com.ralsavex.module.live.model.MemberInfo;
import com.ralsavex.module.live.model.QuestionInfo;
import com.ralsavex.module.live.model.ResultQuestionInfo;
import com.ralsavex.module.live.model.WinResultVo;

/**
 * What a live chat room reports to its presenter: members, entering, the stream, and the quiz.
 */
public interface ILiveChatCallback {
    void updateMemberCount(MemberInfo memberInfo);

    /**
     * Reports the result code of entering the room. Its meaning is set by the chat room.
     */
    void onEnterResult(int code);

    void onStreamStop();

    void onStreamStart();

    void onAnswerEnded();

    void switchToMixedPlay();

    void showQuestionDialog(QuestionInfo question);

    void showQuestionResult(ResultQuestionInfo result);

    void onWinResult(WinResultVo winResult);
}
