package com.ralsavex.module.live.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.ralsavex.module.live.interfaces.IQuestionLogic.AnswerAliveType;
import com.ralsavex.module.live.interfaces.IQuestionLogic.AnswerResultType;
import com.ralsavex.module.live.model.AnswerInfo;
import com.ralsavex.module.live.model.QuestionInfo;
import com.ralsavex.module.live.model.ResultQuestionInfo;
import com.ralsavex.module.live.model.RoomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The quiz verdicts: who may answer, and what a result means for an unanswered question (a
 * revive card is spent once per question, then the user fails, and an eliminated user is out).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionLogicRulesTest {
    private final Gson gson = new Gson();

    private RoomInfo room(String json) {
        return gson.fromJson(json, RoomInfo.class);
    }

    /**
     * Option a is the correct one; the result carries no answer of the user, so the question
     * counts as unanswered.
     */
    private ResultQuestionInfo result(String questionId) {
        return gson.fromJson("{\"questionId\":\"" + questionId + "\",\"options\":[{\"optionId\":\"a\",\"isCorrect\":1},"
                + "{\"optionId\":\"b\",\"isCorrect\":0}]}", ResultQuestionInfo.class);
    }

    @Test
    public void reviveCardIsSpentOncePerQuestionThenTheUserFails() {
        QuestionLogicImpl logic = new QuestionLogicImpl();
        // One revive card and one revive allowed.
        RoomInfo room = room("{\"canAnswer\":\"1\",\"realiveCoinsCount\":1,\"realiveTimes\":1}");
        logic.setRoomInfo(room);

        assertEquals(AnswerAliveType.ALIVE_USE_CARD, logic.getAliveType(result("q1")));
        // Asking again for the same question keeps the verdict and spends nothing more.
        assertEquals(AnswerAliveType.ALIVE_USE_CARD, logic.getAnswerAliveType(result("q1")));
        // The first verdict took the card out of the room info itself.
        assertFalse(room.hasAliveCard());
        // A new question with no card left fails.
        assertEquals(AnswerAliveType.FAIL, logic.getAliveType(result("q2")));

        // Once the user may not answer, every later verdict is OUT, even for a null result.
        room.canAnswer(false);
        assertEquals(AnswerAliveType.OUT, logic.getAliveType(result("q3")));
        assertEquals(AnswerAliveType.OUT, logic.getAliveType(null));
    }

    @Test
    public void answersAreRefusedOutsideTheOpenQuestion() {
        QuestionLogicImpl logic = new QuestionLogicImpl();
        QuestionInfo open = gson.fromJson("{\"questionId\":\"q1\"}", QuestionInfo.class);
        QuestionInfo other = gson.fromJson("{\"questionId\":\"q2\"}", QuestionInfo.class);
        AnswerInfo answer = gson.fromJson("{\"optionId\":\"a\"}", AnswerInfo.class);
        // Each submission reports exactly one result through the callback, in call order.
        List<AnswerResultType> heard = new ArrayList<>();

        // No room info has been set yet.
        logic.submitAnswer(open, answer, heard::add);
        RoomInfo room = room("{\"canAnswer\":\"1\"}");
        logic.setRoomInfo(room);
        logic.showQuestion(open);
        // q1 is the open question, so an answer to q2 is refused.
        logic.submitAnswer(other, answer, heard::add);
        room.canAnswer(false);
        logic.submitAnswer(open, answer, heard::add);

        // No room yet: FAIL; a question that is not open: FAIL; an eliminated user: OUT.
        assertEquals(3, heard.size());
        assertEquals(AnswerResultType.FAIL, heard.get(0));
        assertEquals(AnswerResultType.FAIL, heard.get(1));
        assertEquals(AnswerResultType.OUT, heard.get(2));
    }
}
