/*
 * Exercises LiveChatRoom directly, with no activity. It joins a room with a Recorder callback,
 * feeds custom IM messages through ImManager, then reports stream timestamps via onPlayEvent(2012)
 * as an 8-byte long. Recorder tags each callback with the timestamp current when it fires, so the
 * final list shows which item came out at which stream time. The private pending lists are read by
 * reflection, so that all messages are known to be queued before any timestamp arrives.
 */
package com.ralsavex.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.ralsavex.module.live.interfaces.ILiveChatCallback;
import com.ralsavex.module.live.liveroom.core.im.ImManager;
import com.ralsavex.module.live.model.MemberInfo;
import com.ralsavex.module.live.model.QuestionInfo;
import com.ralsavex.module.live.model.ResultQuestionInfo;
import com.ralsavex.module.live.model.WinResultVo;
import com.ralsavex.netcontroller.LocalServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The quiz room's release rule: questions and results that arrive over IM wait until the stream's
 * own timestamp lies between 1 s before and 10 s after theirs (both ends included); each is shown
 * once, and a question resent with the same id is not queued again.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionReleaseRulesTest {
    /**
     * Entries read "time kind:id", or "enter:code" for the join result.
     */
    private final List<String> shown = new ArrayList<>();
    private LiveChatRoom room;

    @After
    public void tearDown() {
        room.quitRoom();
    }

    @Test
    public void itemsAreReleasedByTheStreamTimestamp() throws Exception {
        room = new LiveChatRoom();
        room.joinRoom("u1", "sig", 1400000000, "im-quiz", new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        ImManager.getInstance().onCustomMessage("1", question("q1", 50000));
        // The second q1 is a resend with the same id, so four question messages leave three
        // queued: q1, q2 and q3.
        ImManager.getInstance().onCustomMessage("1", question("q1", 50000));
        ImManager.getInstance().onCustomMessage("1", question("q2", 60000));
        ImManager.getInstance().onCustomMessage("1", question("q3", 80000));
        ImManager.getInstance().onCustomMessage("2", "{\"type\":\"2\",\"data\":{\"questionId\":\"q1\",\"ts\":55000}}");
        // Waits up to 10 s for three questions and one result (q1's, at 55000) to be pending.
        assertTrue("messages queued", LocalServers.await(() -> pending("pendingQuestions") == 3 && pending("pendingResults") == 1, 10000));

        // 48999 is 1001 ms before q1's 50000, outside the 1 s lead, so nothing shows. 49000 is
        // exactly 1 s before, so q1 is released.
        streamAt(48999);
        streamAt(49000);
        // At 60000, q2 (ts 60000) and q1's result (55000, 5 s earlier) are both inside the window.
        // q1, already shown, does not repeat.
        streamAt(60000);
        // 90001 is 10001 ms after q3's 80000, so q3 stays queued. 90000 is exactly 10 s after, so
        // it is released, and the repeat at 90000 shows nothing more.
        streamAt(90001);
        streamAt(90000);
        streamAt(90000);

        assertEquals("[enter:0, 49000 q:q1, 60000 q:q2, 60000 r:q1, 90000 q:q3]", shown.toString());
    }

    /**
     * Read by Recorder, so each entry carries the stream time that released it.
     */
    private long now;

    /** The player reports the timestamp carried in the stream (event 2012, EVT_GET_MSG). */
    private void streamAt(long time) {
        now = time;
        Bundle bundle = new Bundle();
        // ByteBuffer writes big-endian by default, giving the 8 bytes of the long.
        bundle.putByteArray("EVT_GET_MSG", ByteBuffer.allocate(8).putLong(time).array());
        room.onPlayEvent(2012, bundle);
        // Runs the callbacks posted to the main thread now, so they record this timestamp before
        // the next one is set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String question(String id, long ts) {
        // ts is written as a bare JSON number, not a string.
        return "{\"type\":\"1\",\"data\":{\"question\":\"?\",\"questionId\":\"" + id + "\",\"ts\":" + ts + "}}";
    }

    private int pending(String name) {
        try {
            Field field = LiveChatRoom.class.getDeclaredField(name);
            field.setAccessible(true);
            // A missing field becomes an AssertionError, so a renamed list fails the test rather
            // than reading zero.
            return ((List<?>) field.get(room)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only the join, question and result callbacks are recorded; the others stay empty.
     */
    private class Recorder implements ILiveChatCallback {
        @Override
        public void updateMemberCount(MemberInfo memberInfo) {
        }

        @Override
        public void onEnterResult(int code) {
            shown.add("enter:" + code);
        }

        @Override
        public void onStreamStop() {
        }

        @Override
        public void onStreamStart() {
        }

        @Override
        public void onAnswerEnded() {
        }

        @Override
        public void switchToMixedPlay() {
        }

        @Override
        public void showQuestionDialog(QuestionInfo question) {
            shown.add(now + " q:" + question.getQuestionId());
        }

        @Override
        public void showQuestionResult(ResultQuestionInfo result) {
            shown.add(now + " r:" + result.getQuestionId());
        }

        @Override
        public void onWinResult(WinResultVo winResult) {
        }
    }
}
