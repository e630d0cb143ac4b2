package com.ralsavex.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ralsavex.module.live.interfaces.ILiveChatCallback;
import com.ralsavex.module.live.model.QuestionInfo;
import com.ralsavex.netcontroller.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * The quiz room: opened with a room id, its init request answered by the local server, then a
 * question (as the IM room hands it to the presenter) is shown in the question dialog and an
 * option is tapped, which sends the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTimUnreachable.Manager.class, ShadowTimUnreachable.Group.class}, instrumentedPackages = "com.tencent.imsdk")
public class QuizRoomJobTest {
    private LiveTestSupport backend;

    @Before
    public void setUp() throws Exception {
        backend = new LiveTestSupport()
                .answer("getlivechatinitinfo", "{\"uid\":\"u1\",\"appId\":\"1400000000\",\"userSig\":\"sig\","
                        + "\"roomPeopleNumbers\":\"321\",\"bonus\":\"5000\",\"resurrectionCards\":\"2\",\"canAnswer\":\"1\","
                        + "\"activitytoken\":\"tok-1\",\"playUrl\":\"rtmp://127.0.0.1/live/room7\",\"roomDesc\":\"Round 1\"}")
                .answer("sendanswer", "{\"code\":\"1\",\"activitytoken\":\"tok-2\"}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void questionIsShownAndAnswered() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomId", "room7");
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
        LiveRoomActivity activity = controller.get();
        assertTrue("room info loaded", LocalServers.await(() -> {
            TextView people = activity.findViewById(R.id.fragment_live_room_people_numbers);
            return people != null && "321".contentEquals(people.getText());
        }, 20000));
        assertEquals("room7", backend.callsTo("getlivechatinitinfo").get(0).params.get("roomid"));

        Fragment roomFragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Field field = LiveRoomFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        ILiveChatCallback room = (ILiveChatCallback) field.get(roomFragment);
        QuestionInfo question = new Gson().fromJson("{\"question\":\"2 + 2 = ?\",\"questionId\":\"q1\",\"ts\":1000,"
                + "\"countDownTime\":10,\"options\":[{\"option\":\"3\",\"optionId\":\"a\"},{\"option\":\"4\",\"optionId\":\"b\"}]}",
                QuestionInfo.class);
        room.showQuestionDialog(question);

        View[] options = new View[1];
        assertTrue("question dialog shown", LocalServers.await(() -> {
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
