/*
 * A debug overlay for the live room, used only while LiveApiConfig.featureFlag is false. inflate
 * turns a ViewStub into a toggle label, a message list, an input and clear/send buttons.
 * registerListener hooks this panel into the current RoomHelper, so room events reach it through
 * the RoomEventListener callbacks. Each callback formats a timestamped line and appends it to the
 * list's adapter through addMessage. Events that arrive before inflate has run are dropped,
 * because every callback first checks messageList for null; the send button pushes the input text
 * back through the same RoomHelper as a custom message.
 */
package com.ralsavex.module.live.liveroom;

import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.core.listener.RoomEventListener;
import com.ralsavex.module.live.liveroom.core.listener.RoomHelper;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LiveDebugPanel implements RoomEventListener {

    private View rootView;
    private TextView controlPanelToggle;
    private ListView messageList;
    private Button clearButton;
    private Button sendButton;
    private EditText messageInput;
    private ArrayAdapter<Pair<String, String>> messageAdapter;
    /**
     * Shared formatter behind currentTime; a time of 14:05:09 gives "14:05:09", with no date part.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public static LiveDebugPanel create() {
        return new LiveDebugPanel();
    }

    public void inflate(final ViewStub viewStub) {
        // A second call returns early, so the stub is inflated at most once; when debugging is off
        // nothing is inflated and every view field stays null.
        if (rootView != null || !isDebugEnabled()) {
            return;
        }
        rootView = viewStub.inflate();
        controlPanelToggle = rootView.findViewById(LiveResources.IdRes.control_panel);
        // This listener reads clearButton, messageInput, sendButton and messageList, which are
        // assigned just below; that works because a click can only come after inflate has
        // finished.
        controlPanelToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlPanelToggle.isSelected()) {
                    controlPanelToggle.setSelected(false);
                    clearButton.setVisibility(View.INVISIBLE);
                    messageInput.setVisibility(View.INVISIBLE);
                    sendButton.setVisibility(View.INVISIBLE);
                    messageList.setVisibility(View.INVISIBLE);
                } else {
                    controlPanelToggle.setSelected(true);
                    clearButton.setVisibility(View.VISIBLE);
                    messageInput.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.VISIBLE);
                    messageList.setVisibility(View.VISIBLE);
                }
            }
        });
        messageList = rootView.findViewById(LiveResources.IdRes.lv_msg);
        clearButton = rootView.findViewById(LiveResources.IdRes.btn_clear);
        messageInput = rootView.findViewById(LiveResources.IdRes.et_msg);
        sendButton = rootView.findViewById(LiveResources.IdRes.btn_send);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageAdapter.clear();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, even when empty; if no RoomHelper exists at click
                // time, nothing is sent and no feedback is shown.
                String text = messageInput.getText().toString();
                RoomHelper roomHelper = RoomManager.getInstance().getRoomHelper();
                if (roomHelper != null) {
                    roomHelper.sendCustomMessage(text);
                }
            }
        });
        // Starts collapsed with the toggle unselected, so the first click takes the else branch
        // above and makes the list and controls visible.
        controlPanelToggle.setText("DEBUG");
        controlPanelToggle.setSelected(false);
        messageList.setVisibility(View.GONE);
        // Each row is a Pair whose toString, set in addMessage, returns the title, and that is
        // what ArrayAdapter renders; the second part stays hidden until a long press copies it.
        messageAdapter = new ArrayAdapter<Pair<String, String>>(messageList.getContext(), LiveResources.LayoutRes.item_debug_msg_textview, new ArrayList<Pair<String, String>>());
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the entry's content, not its shown title, into the input and shows a
                // success toast; returning true consumes the long press.
                Pair<String, String> item = messageAdapter.getItem(position);
                if (item != null) {
                    messageInput.setText(item.second);
                    ToastUtil.makeText("已替换EditText", ToastStyle.SUCCESS).show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Debugging is enabled only while LiveApiConfig.featureFlag is false.
     */
    private boolean isDebugEnabled() {
        return !LiveApiConfig.featureFlag;
    }

    /**
     * Registration happens only if a RoomHelper exists at call time; there is no retry, so a call
     * made before the helper exists leaves the panel without events.
     */
    public void registerListener() {
        if (!isDebugEnabled()) {
            return;
        }
        RoomHelper roomHelper = RoomManager.getInstance().getRoomHelper();
        if (roomHelper != null) {
            roomHelper.addListener(this);
        }
    }

    public void unregisterListener() {
        if (!isDebugEnabled()) {
            return;
        }
        RoomHelper roomHelper = RoomManager.getInstance().getRoomHelper();
        if (roomHelper != null) {
            roomHelper.removeListener(this);
        }
    }

    @Override
    public void onMessageReceived(String roomId) {
        if (messageList != null) {
            // The first argument is a separator line followed by a newline, so the entry renders
            // as two lines; only the room id is kept as content.
            addMessage(String.format("%s \n[%s] [IM] 开始进入群组 %s", "------------------------------>", currentTime(), roomId), roomId);
        }
    }

    @Override
    public void onEnterRoomResult(LiveRoomCallbacks.RoomEvent event) {
        if (messageList != null) {
            // The content is RoomEvent.toString: for example, code 0 with sdkMsg "ok" gives
            // "code=0,sdkMsg : ok".
            addMessage(String.format("[%s] [IM] 群组加入 %s", currentTime(), event), event.toString());
        }
    }

    @Override
    public void onCustomMessage(String msgType, Object msgData, String content) {
        if (messageList != null) {
            addMessage(String.format("[%s] [IM] 群组消息 %s", currentTime(), content), content);
        }
    }

    /**
     * The anonymous Pair subclass overrides toString to return first, which is what the list
     * displays.
     */
    private void addMessage(@NonNull String title, @NonNull String content) {
        this.messageAdapter.add(new Pair<String, String>(title, content) {
            @NonNull
            @Override
            public String toString() {
                return this.first;
            }
        });
    }

    private String currentTime() {
        return timeFormat.format(new Date());
    }

    @Override
    public void onRoomDeleteEvent() {
        if (messageList != null) {
            String message = String.format("[%s] [IM] 群组解散", currentTime());
            // Title and content are the same string here, so a long press copies the whole line.
            addMessage(message, message);
        }
    }

    @Override
    public void onLeaveRoomEvent() {
        if (messageList != null) {
            String message = String.format("[%s] [IM] 退出群组", currentTime());
            addMessage(message, message);
        }
    }

}
