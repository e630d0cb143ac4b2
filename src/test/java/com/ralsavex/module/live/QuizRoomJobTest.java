package com.ralsavex.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralsavex.module.live.liveroom.core.im.ImManager;
import com.ralsavex.netcontroller.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * The quiz room: opened by its route with a room id, its init request answered by the local server
 * and its IM group joined; a question arrives as an IM group message (handed on where the IM SDK's
 * listener delivers it) and waits for the stream's timestamp (handed on where the player reports
 * it); then it is shown in the question dialog and an option is tapped, which sends the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTim.Manager.class, ShadowTim.Group.class}, instrumentedPackages = "com.tencent.imsdk")
public class QuizRoomJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        ShadowTim.reachable();
        // The IM manager is one per process: drop any room an earlier test left joined.
        ImManager.getInstance().destroy();
        backend = new LiveTestSupport()
                .answer("getlivechatinitinfo", "{\"uid\":\"u1\",\"appId\":\"1400000000\",\"userSig\":\"sig\","
                        + "\"roomPeopleNumbers\":\"321\",\"bonus\":\"5000\",\"resurrectionCards\":\"2\",\"canAnswer\":\"1\","
                        + "\"activitytoken\":\"tok-1\",\"roomID\":\"im-room7\",\"playUrl\":\"rtmp://127.0.0.1/live/room7\",\"roomDesc\":\"Round 1\"}")
                .answer("sendanswer", "{\"code\":\"1\",\"activitytoken\":\"tok-2\"}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void questionIsShownAndAnswered() throws Exception {
        Intent intent = LiveTestSupport.route("zzyige://jump/video/answerroom/jump?roomId=room7");
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity activity = controller.get();
        assertTrue("room info loaded", LocalServers.await(() -> {
            TextView people = activity.findViewById(R.id.fragment_live_room_people_numbers);
            return people != null && "321".contentEquals(people.getText());
        }, 20000));
        assertEquals("room7", backend.callsTo("getlivechatinitinfo").get(0).params.get("roomid"));

        assertTrue("IM group joined", LocalServers.await(() -> ImManager.getInstance().getListener() != null, 20000));
        ImManager.getInstance().onCustomMessage("1", "{\"type\":\"1\",\"data\":{\"question\":\"2 + 2 = ?\",\"questionId\":\"q1\","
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
            View title = find(activity, R.id.live_chat_question_title);
            ViewGroup list = (ViewGroup) find(activity, R.id.live_chat_question_answer_lv);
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
        controller.pause().stop().destroy();
    }

    /** Looks in every window the activity shows, dialogs included. */
    static View find(LiveRoomActivity activity, int id) {
        View inActivity = activity.getWindow().getDecorView().findViewById(id);
        if (inActivity != null) {
            return inActivity;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            View root = fragment.getView();
            if (root != null && root.findViewById(id) != null) {
                return root.findViewById(id);
            }
            if (fragment instanceof androidx.fragment.app.DialogFragment) {
                android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.getWindow() != null) {
                    View v = dialog.getWindow().getDecorView().findViewById(id);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }
        return null;
    }
}
