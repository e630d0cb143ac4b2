package com.ralsavex.module.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.conversation.Msg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the native part of Tencent IM (imsdk 5.1.62), which cannot load under Robolectric.
 * Set for every run of the app under Robolectric (tests and StartApp) in robolectric.properties,
 * with the SDK's package instrumented (its other native methods do nothing).
 * It answers as an IM service that accepts the app: init, login, logout, joining and quitting
 * groups, each answered on the main thread after the call returns, as the SDK does (the state
 * changes when the answer comes; a logout while no login has completed is refused). A group's
 * conversation sends to the group; a message sent to a group reaches the message listeners of the
 * group's members other than its sender, as the service delivers it. The only member in this
 * process is the logged-in user; others send through {@link #sendToGroup}.
 * Each app that TestApp starts is a new process with a fresh service ({@link #reset}).
 */
public final class ShadowTim {

    private static final int NOT_LOGGED_IN = 6014;
    private static final int NOT_A_MEMBER = 10007;

    private static boolean inited;
    /**
     * An empty name means nobody is logged in; logout and joining a group both check for it.
     */
    private static String loginUser = "";
    private static TIMUserConfig userConfig;
    /**
     * Listeners may be added from any thread; delivery loops over a copy, so a listener can remove
     * itself during delivery.
     */
    private static final List<TIMMessageListener> listeners = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Set<String>> members = new HashMap<>();
    private static final Map<String, List<String>> sent = new HashMap<>();

    private ShadowTim() {
    }

    /** A fresh IM service, as for a new process. */
    public static synchronized void reset() {
        inited = false;
        loginUser = "";
        userConfig = null;
        listeners.clear();
        members.clear();
        sent.clear();
    }

    /** Another member (sender) sends a custom message with the given data to the group. */
    public static void sendToGroup(String groupId, String sender, String customData) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(customData.getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        send(groupId, sender, message);
    }

    /** The texts and custom data sent to the group so far, in order. */
    public static synchronized List<String> sentTo(String groupId) {
        List<String> texts = sent.get(groupId);
        // Returns a copy, so later sends don't change a list a test already holds.
        return texts == null ? new ArrayList<>() : new ArrayList<>(texts);
    }

    private static synchronized boolean isMember(String groupId, String user) {
        Set<String> group = members.get(groupId);
        return group != null && group.contains(user);
    }

    /** Records the message in the group and hands it to the listeners when the local user is another member. */
    private static void send(String groupId, String sender, TIMMessage message) {
        TIMConversation conversation = ReflectionHelpers.callConstructor(TIMConversation.class,
                ClassParameter.from(TIMConversationType.class, TIMConversationType.Group),
                ClassParameter.from(String.class, groupId));
        // The message's native part is shadowed by Message; setting sender and conversation here
        // is what getSender and getConversation return.
        Message msg = Shadow.extract(ReflectionHelpers.getField(message, "msg"));
        msg.sender = sender;
        msg.conversation = conversation;
        synchronized (ShadowTim.class) {
            // Every send is recorded, even when nobody in this process receives it.
            List<String> texts = sent.computeIfAbsent(groupId, k -> new ArrayList<>());
            for (TIMElem elem : msg.elems) {
                if (elem instanceof TIMTextElem) {
                    texts.add(((TIMTextElem) elem).getText());
                } else if (elem instanceof TIMCustomElem) {
                    texts.add(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                }
            }
            // A sender never gets its own message back, and nothing is delivered while the local
            // user is not in the group.
            if (sender.equals(loginUser) || !isMember(groupId, loginUser)) {
                return;
            }
        }
        // Delivery is posted, so onNewMessages never runs inside the sender's call.
        later(() -> {
            List<TIMMessage> batch = Collections.singletonList(message);
            for (TIMMessageListener listener : new ArrayList<>(listeners)) {
                listener.onNewMessages(batch);
            }
        });
    }

    /** The SDK answers its callers on the main thread, after the call returns. */
    private static void later(Runnable answer) {
        // Posting instead of running now keeps every callback after the return of the call that
        // caused it.
        new Handler(Looper.getMainLooper()).post(answer);
    }

    @Implements(TIMManager.class)
    public static class Manager {

        @Implementation
        public boolean init(Context context, TIMSdkConfig config) {
            inited = true;
            return true;
        }

        @Implementation
        public boolean isInited() {
            return inited;
        }

        @Implementation
        public void setUserConfig(TIMUserConfig config) {
            userConfig = config;
        }

        @Implementation
        public TIMUserConfig getUserConfig() {
            return userConfig;
        }

        @Implementation
        public void addMessageListener(TIMMessageListener listener) {
            // A listener added twice is kept once, so each message reaches it only once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Implementation
        public void removeMessageListener(TIMMessageListener listener) {
            listeners.remove(listener);
        }

        @Implementation
        public void login(String uid, String sig, TIMCallBack callBack) {
            if (!inited) {
                // A login before init is refused.
                later(() -> callBack.onError(6017, "sdk not initialized"));
                return;
            }
            later(() -> {
                // The user counts as logged in only when this answer runs, not when login is
                // called.
                loginUser = uid;
                callBack.onSuccess();
            });
        }

        @Implementation
        public void logout(TIMCallBack callBack) {
            if (!inited) {
                later(() -> callBack.onError(6017, "sdk not initialized"));
            } else if (loginUser.isEmpty()) {
                later(() -> callBack.onError(NOT_LOGGED_IN, "not logged in"));
            } else {
                later(() -> {
                    loginUser = "";
                    callBack.onSuccess();
                });
            }
        }

        @Implementation
        public String getLoginUser() {
            return loginUser;
        }

        @Implementation
        public TIMConversation getConversation(TIMConversationType type, String peer) {
            return ReflectionHelpers.callConstructor(TIMConversation.class,
                    ClassParameter.from(TIMConversationType.class, type), ClassParameter.from(String.class, peer));
        }
    }

    @Implements(TIMGroupManager.class)
    public static class Group {
        @Implementation
        public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
            // The user is taken at call time, so the member added is whoever was logged in when
            // the join was asked for.
            String user = loginUser;
            // Joining before a login has completed is refused.
            if (user.isEmpty()) {
                later(() -> callBack.onError(NOT_LOGGED_IN, "not logged in"));
                return;
            }
            later(() -> {
                synchronized (ShadowTim.class) {
                    members.computeIfAbsent(groupId, k -> new HashSet<>()).add(user);
                }
                callBack.onSuccess();
            });
        }

        @Implementation
        public void quitGroup(String groupId, TIMCallBack callBack) {
            // Quitting always succeeds, even for a group that is unknown or that the user never
            // joined.
            String user = loginUser;
            later(() -> {
                synchronized (ShadowTim.class) {
                    Set<String> group = members.get(groupId);
                    if (group != null) {
                        group.remove(user);
                    }
                }
                callBack.onSuccess();
            });
        }
    }

    @Implements(TIMConversation.class)
    public static class Conversation {
        @RealObject
        private TIMConversation realObject;

        @Implementation
        public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
            String groupId = realObject.getPeer();
            String user = loginUser;
            // Only group conversations the user has joined can send; anything else is refused with
            // NOT_A_MEMBER.
            if (realObject.getType() != TIMConversationType.Group || !isMember(groupId, user)) {
                later(() -> callBack.onError(NOT_A_MEMBER, "not a member of " + groupId));
                return;
            }
            // The user's own message is recorded but not delivered back, because the sender is the
            // logged-in user.
            send(groupId, user, message);
            later(() -> callBack.onSuccess(message));
        }
    }

    /** The SDK's native message: its elements, sender and conversation. */
    @Implements(Msg.class)
    public static class Message {
        private final List<TIMElem> elems = new ArrayList<>();
        private String sender = "";
        private TIMConversation conversation;

        @Implementation
        public int addElem(TIMElem elem) {
            elems.add(elem);
            return 0;
        }

        @Implementation
        public int elemSize() {
            return elems.size();
        }

        @Implementation
        public TIMElem getElement(int i) {
            return elems.get(i);
        }

        @Implementation
        public String getSender() {
            return sender;
        }

        @Implementation
        public TIMConversation getConversation() {
            return conversation;
        }
    }
}
