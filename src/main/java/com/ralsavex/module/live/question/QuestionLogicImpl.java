/*
 * Tracks a quiz round in a live room. The caller sets the room and the current question, submits
 * at most one accepted answer per question, then records published results and asks whether the
 * user survived each one. submitAnswer filters the input, and sendAnswer posts the answer and maps
 * the outcome onto listener calls. The activity token returned by each successful submit is sent
 * with the next one. Once showResult has recorded a question, late network callbacks for that
 * question are ignored.
 */
package com.ralsavex.module.live.question;

import androidx.annotation.NonNull;

import com.ralsavex.module.live.request.AnswerRequest;
import com.ralsavex.module.live.interfaces.AnswerResultListener;
import com.ralsavex.module.live.interfaces.IQuestionLogic;
import com.ralsavex.module.live.model.AnswerInfo;
import com.ralsavex.module.live.model.AnswerResultVo;
import com.ralsavex.module.live.model.QuestionInfo;
import com.ralsavex.module.live.model.ResultQuestionInfo;
import com.ralsavex.module.live.model.RoomInfo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.dortefen.ralsavex.log.core.ZLog;

import java.util.HashMap;

/**
 * 提交题目
 */
public class QuestionLogicImpl implements IQuestionLogic {
    /**
     * Every answer request is sent with this binder, and destroy calls cancel on it. Its onCancel
     * hook does nothing.
     */
    private final Binder2 cancellable = new Binder2() {
        @Override
        protected void onCancel() {
        }
    };
    // 当前问题
    private QuestionInfo currentQuestion;
    /**
     * Answers the server accepted, keyed by question id. Only a successful submit adds an entry,
     * and a question that has an entry is not submitted again.
     */
    private HashMap<String, AnswerInfo> answers = new HashMap<>();
    /**
     * Caches getAliveType decisions per question id, so each question gets one verdict and at most
     * one alive-card use.
     */
    private HashMap<String, AnswerAliveType> aliveTypes = new HashMap<>();
    private HashMap<String, ResultQuestionInfo> results = new HashMap<>();
    /**
     * Token from the last successful submit or from cancelAnswer. It is sent with the next answer
     * request and is null until one of them sets it.
     */
    private String activitytoken;
    /**
     * A single flag shared by all questions: while a request is in flight, further sends are
     * dropped without any listener call.
     */
    private boolean requestPending = false;
    private RoomInfo roomInfo;

    @Override
    public void submitAnswer(final QuestionInfo question, final AnswerInfo answer
            , @NonNull final AnswerResultListener listener) {
        // A null room, question or answer reports FAIL. An eliminated room reports OUT, and a
        // question not equal to the one passed to showQuestion reports FAIL.
        if (roomInfo != null && question != null && answer != null) {
            if (!roomInfo.canAnswer()) {
                listener.onAnswerResult(AnswerResultType.OUT);
                return;
            } else if (!question.equals(currentQuestion)) {
                //只接受当前题目的答案
                listener.onAnswerResult(AnswerResultType.FAIL);
                return;
            } else {

                //不能重复提交答案
                if (answers.get(question.getQuestionId()) != null) {
                    // A repeat submit returns without calling the listener.
                    return;
                }
            }

            sendAnswer(question, answer, listener);
        } else {
            listener.onAnswerResult(AnswerResultType.FAIL);
        }

    }


    /**
     * 发送题目
     *
     * @param question 问题
     * @param answer   答案
     */
    private void sendAnswer(final QuestionInfo question, final AnswerInfo answer
            , @NonNull final AnswerResultListener listener) {
        if (roomInfo == null || question == null || requestPending) {
            return;
        }

        requestPending = true;
        // OK is reported before the request goes out, so the listener may later get a second call
        // with FAIL or OUT for the same answer.
        listener.onAnswerResult(AnswerResultType.OK);

        RequestBuilder.create().createHandler(AnswerRequest.class).setAnswerId(answer.getOptionId())
                .setQuestionId(question.getQuestionId()).setActivityToken(activitytoken).setRoomId(
                roomInfo.getRoomID()).send(cancellable, new IReqWithEntityCaller() {
            @Override
            public void onSuccess(Object entity,
                                  ReqInfo reqInfo) {
                handleResult((AnswerResultVo) entity, reqInfo);
            }

            public void handleResult(AnswerResultVo result, ReqInfo reqInfo) {
                // Cleared first, so the pending flag is released even when the result is then
                // ignored.
                requestPending = false;
                // 该题结果已公布，忽略回调
                if (results.get(question.getQuestionId()) != null) {
                    return;
                }
                // A null entity changes nothing beyond the pending flag. A result that is not a
                // success eliminates the user by turning off answering for the room.
                if (result != null && result.reqSuccess()) {
                    answers.put(question.getQuestionId(), answer);
                    ZLog.debugFormat("liveChat_answer_%s_success_%s:", currentQuestion.getQuestionId(),
                            answer.getOptionId());
                    activitytoken = result.getActivitytoken();
                } else if (result != null) {
                    //提交答案失败，而且返回的是淘汰用户，这时候显示个人淘汰，并暂时不能再点
                    roomInfo.canAnswer(false);
                    listener.onAnswerResult(AnswerResultType.OUT);
                }
            }

            @Override
            public void onFail(ResponseInfo responseInfo,
                               ReqInfo reqInfo) {
                requestPending = false;
                // 该题结果已公布，忽略回调
                if (results.get(question.getQuestionId()) != null) {
                    return;
                }
                listener.onAnswerResult(AnswerResultType.FAIL);
                ZLog.debugFormat("liveChat_answer_%s_fail_%s:", currentQuestion.getQuestionId(),
                        answer.getOptionId());
                String toast = responseInfo == null ? "请求失败" : responseInfo.getMessage();
                ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext(), toast,
                        ToastStyle.ALERT).show();
                // 答案提交失败，删除上次提交答案
                answers.remove(question.getQuestionId());

            }

            @Override
            public void onError(ReqError error,
                                ReqInfo reqInfo) {
                requestPending = false;
                // 该题结果已公布，忽略回调
                if (results.get(question.getQuestionId()) != null) {
                    return;
                }
                listener.onAnswerResult(AnswerResultType.FAIL);
                ZLog.debugFormat("liveChat_answer_%s_error_%s:", currentQuestion.getQuestionId(),
                        answer.getOptionId());
                ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "网络异常",
                        ToastStyle.ALERT).show();
                // 答案提交失败，删除上次提交答案
                answers.remove(question.getQuestionId());

            }
        });

    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public void showQuestion(QuestionInfo question) {
        this.currentQuestion = question;
    }

    @Override
    public void cancelAnswer(String activitytoken) {
        this.activitytoken = activitytoken;
    }

    @Override
    public AnswerInfo findAnswer(String questionId) {
        return answers.get(questionId);
    }

    @Override
    public void destroy() {
        cancellable.cancel();
    }

    @Override
    public AnswerAliveType getAliveType(ResultQuestionInfo result) {
        // A null result counts as OUT, and nothing is cached for it.
        if (result == null) {
            return AnswerAliveType.OUT;
        }
        String questionId = result.getQuestionId();
        //如果已经知道答案状态，不需要再次确定

        if (aliveTypes.get(questionId) != null) {
            //还是使用上次的结果
            return (aliveTypes.get(questionId));
        }

        // The checks run in order: an eliminated room gives OUT, a matching option id gives ALIVE,
        // an available alive card is consumed for ALIVE_USE_CARD, and anything else gives FAIL.
        // For example, with right answer "B" a stored "B" gives ALIVE with no card used. A stored
        // "A" with a card gives ALIVE_USE_CARD once, and later calls for that id return the cached
        // value.
        AnswerInfo answer = answers.get(questionId);
        String rightAnswer = result.getRightAnswerId();
        //直接在答题前判断是否已经死亡
        if (roomInfo != null && !roomInfo.canAnswer()) {
            aliveTypes.put(questionId, AnswerAliveType.OUT);
        }
        //先判断是否是答题的活
        else if (answer != null && answer.getOptionId() != null && answer.getOptionId().equals(rightAnswer)) {
            aliveTypes.put(questionId, AnswerAliveType.ALIVE);

        } else if (roomInfo != null && roomInfo.hasAliveCard()) {
            roomInfo.useAliveCard();
            aliveTypes.put(questionId, AnswerAliveType.ALIVE_USE_CARD);
        } else {
            //可能答错，或者未答
            aliveTypes.put(questionId, AnswerAliveType.FAIL);
        }

        return aliveTypes.get(questionId);
    }

    @Override
    public void showResult(ResultQuestionInfo result) {
        if (result != null) {
            // Recording the result makes sendAnswer's callbacks for this question return early. A
            // null result is ignored.
            results.put(result.getQuestionId(), result);
        }


    }

    @Override
    public String getToken() {
        return activitytoken;
    }

    @Override
    public boolean canAnswer() {
        // False when no room has been set.
        return roomInfo != null && roomInfo.canAnswer();
    }
}
