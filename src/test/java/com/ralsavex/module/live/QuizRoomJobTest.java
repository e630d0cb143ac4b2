package com.ralsavex.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralsavex.base.BaseResources;
import com.ralsavex.module.live.liveroom.core.im.ImManager;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.yige.ShellTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * The quiz room, opened from its zzyige:// link in the running app: its init request answered by
 * the local server and its IM group joined; a question arrives as a message to the group and waits
 * for the stream's timestamp (handed on where the player reports it); then it is shown in the
 * question dialog and an option is tapped, which sends the answer. While answering, leaving asks
 * first; share opens the app's share dialog; the win notice shows the winner dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizRoomJobTest {
    private static final String LINK = "zzyige://jump/video/answerroom/jump?roomId=room7";
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        // The IM manager is one per process: drop any room an earlier test left joined.
        ImManager.getInstance().destroy();
        backend = new LiveTestSupport()
                .answer("getlivechatinitinfo", "{\"uid\":\"u1\",\"appId\":\"1400000000\",\"userSig\":\"sig\","
                        + "\"roomPeopleNumbers\":\"321\",\"bonus\":\"5000\",\"resurrectionCards\":\"2\",\"canAnswer\":\"1\","
                        + "\"activitytoken\":\"tok-1\",\"playUrl\":\"rtmp://127.0.0.1/live/room7\",\"roomDesc\":\"Round 1\"}")
                .answer("sendanswer", "{\"code\":\"1\",\"activitytoken\":\"tok-2\"}")
                .answer("getliveshareinfo", "{\"title\":\"Quiz night\",\"content\":\"Win 5000\",\"url\":\"https://m.example.com/quiz/7\","
                        + "\"thumbnail\":\"https://pic.example/quiz.png\"}")
                .answer("mountaintop", "{\"isWin\":true}");
    }

    @After
    public void tearDown() {
        ShellTestSupport.closeAll();
        backend.stop();
    }

    /** Opens the room from its link and waits until the room info is shown and the IM group joined. */
    private LiveRoomActivity openRoom() throws Exception {
        LiveRoomActivity activity = LiveTestSupport.openLink(LINK);
        assertTrue("room info loaded", LocalServers.await(() -> {
            TextView people = activity.findViewById(R.id.fragment_live_room_people_numbers);
            return people != null && "321".contentEquals(people.getText());
        }, 20000));
        assertEquals("room7", backend.callsTo("getlivechatinitinfo").get(0).params.get("roomid"));
        assertTrue("IM group joined", LocalServers.await(() -> ImManager.getInstance().getListener() != null, 20000));
        return activity;
    }

    @Test
    public void questionIsShownAndAnsweredThenTheWinIsShown() throws Exception {
        LiveRoomActivity activity = openRoom();
        ShadowTim.sendToGroup("room7", "host", "{\"type\":\"1\",\"data\":{\"question\":\"2 + 2 = ?\",\"questionId\":\"q1\","
                + "\"ts\":1000,\"countDownTime\":10,\"options\":[{\"option\":\"3\",\"optionId\":\"a\"},{\"option\":\"4\",\"optionId\":\"b\"}]}}");
        Fragment roomFragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Field field = LiveRoomFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        LiveChatRoom room = ((LiveRoomPresenter) field.get(roomFragment)).getImManager();
        Bundle streamMessage = new Bundle();
        streamMessage.putByteArray("EVT_GET_MSG", ByteBuffer.allocate(8).putLong(1500).array());

        View[] options = new View[1];
        assertTrue("question dialog shown", LocalServers.await(() -> {
            // The stream carries its timestamp again and again, as the player reports it.
            room.onPlayEvent(2012, streamMessage);
            View title = LiveTestSupport.find(activity, R.id.live_chat_question_title);
            ViewGroup list = (ViewGroup) LiveTestSupport.find(activity, R.id.live_chat_question_answer_lv);
            if (title == null || list == null || list.getChildCount() < 3) {
                return false;
            }
            options[0] = list.getChildAt(2);
            return "2 + 2 = ?".contentEquals(((TextView) title).getText());
        }, 20000));
        options[0].performClick();
        assertTrue("answer sent", LocalServers.await(() -> !backend.callsTo("sendanswer").isEmpty(), 20000));
        LiveTestSupport.Call answer = backend.callsTo("sendanswer").get(0);
        assertEquals("q1", answer.params.get("questionid"));
        assertEquals("b", answer.params.get("answerid"));
        assertEquals("tok-1", answer.params.get("activitytoken"));
        assertNotNull(answer.params.get("roomid"));

        // The end of the quiz: the win notice is confirmed with the server, which says this user won.
        ShadowTim.sendToGroup("room7", "host", "{\"type\":\"4\",\"data\":{\"title\":\"Winners\",\"desc\":\"2 winners\","
                + "\"winners\":[{\"name\":\"ann\",\"money\":\"2500\"},{\"name\":\"bob\",\"money\":\"2500\"}]}}");
        assertTrue("win confirmed", LocalServers.await(() -> !backend.callsTo("mountaintop").isEmpty(), 20000));
        assertEquals("room7", backend.callsTo("mountaintop").get(0).params.get("roomid"));
        assertTrue("winner dialog shown", LocalServers.await(() -> LiveTestSupport.find(activity, R.id.live_chat_left_winner_money) != null, 20000));
        assertEquals("2500", ((TextView) LiveTestSupport.find(activity, R.id.live_chat_left_winner_money)).getText().toString());
        assertNull("the user's own win, not the list of winners", LiveTestSupport.find(activity, R.id.live_chat_right_winner_name));
    }

    @Test
    public void leavingWhileAnsweringAsksFirst() throws Exception {
        LiveRoomActivity activity = openRoom();
        activity.onBackPressed();
        assertTrue("exit dialog shown", LocalServers.await(() -> LiveTestSupport.find(activity, R.id.common_dialog_operate_two_btn) != null, 20000));
        assertEquals("退出直播？", ((TextView) LiveTestSupport.find(activity, R.id.common_dialog_title_text)).getText().toString());
        assertFalse(activity.isFinishing());

        LiveTestSupport.find(activity, R.id.common_dialog_operate_two_btn).performClick();
        assertTrue("exit dialog closed", LocalServers.await(() -> LiveTestSupport.find(activity, R.id.common_dialog_operate_two_btn) == null, 20000));
        assertFalse("继续观看 stays in the room", activity.isFinishing());

        activity.onBackPressed();
        assertTrue(LocalServers.await(() -> LiveTestSupport.find(activity, R.id.common_dialog_operate_one_btn) != null, 20000));
        LiveTestSupport.find(activity, R.id.common_dialog_operate_one_btn).performClick();
        assertTrue("确认退出 leaves", activity.isFinishing());
    }

    @Test
    public void shareOpensTheAppsShareDialog() throws Exception {
        LiveRoomActivity activity = openRoom();
        activity.findViewById(R.id.fragment_live_room_right_share).performClick();
        assertTrue("share dialog shown", LocalServers.await(() -> LiveTestSupport.find(activity, BaseResources.IdRes.weixin_icon) != null, 20000));
        assertEquals(1, backend.callsTo("getliveshareinfo").size());
        TextView title = (TextView) LiveTestSupport.find(activity, BaseResources.IdRes.share_dialog_title);
        assertEquals(activity.getString(R.string.live_chat_share_dialog_title), title.getText().toString());
    }
}
