package com.ralsavex.module.live;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tencent IM as a test sees it: its native library cannot load under Robolectric, so these shadows
 * answer in its place: after {@link #unreachable()} as an IM service that cannot be reached (init
 * fails, every call reports an error), after {@link #reachable()} as one that accepts the app (init,
 * login and joining a group succeed). Each test picks one in its @Before. No messages arrive from
 * it: tests hand them on where the SDK's listener would (ImManager's RoomEventListener methods).
 * One shadow class for all tests, since the SDK's managers are process-wide singletons that keep
 * their shadow.
 * Use with {@code @Config(shadows = {ShadowTim.Manager.class, ShadowTim.Group.class},
 * instrumentedPackages = "com.tencent.imsdk")}.
 */
public final class ShadowTim {
    static final int CODE = 6013;
    static final String MESSAGE = "IM unreachable";

    private static boolean reachable;
    private static boolean inited;
    private static String loginUser = "";
    private static TIMUserConfig userConfig;

    private ShadowTim() {
    }

    /** A fresh IM service that accepts the app. */
    public static void reachable() {
        unreachable();
        reachable = true;
    }

    /** A fresh IM service that cannot be reached. */
    public static void unreachable() {
        reachable = false;
        inited = false;
        loginUser = "";
        userConfig = null;
    }

    private static void answer(TIMCallBack callBack) {
        if (reachable) {
            callBack.onSuccess();
        } else {
            callBack.onError(CODE, MESSAGE);
        }
    }

    @Implements(TIMManager.class)
    public static class Manager {

        @Implementation
        public boolean init(Context context, TIMSdkConfig config) {
            inited = reachable;
            return inited;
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
        }

        @Implementation
        public void removeMessageListener(TIMMessageListener listener) {
        }

        @Implementation
        public void login(String uid, String sig, TIMCallBack callBack) {
            if (reachable) {
                loginUser = uid;
            }
            answer(callBack);
        }

        @Implementation
        public void logout(TIMCallBack callBack) {
            loginUser = "";
            answer(callBack);
        }

        @Implementation
        public String getLoginUser() {
            return loginUser;
        }

        @Implementation
        public TIMConversation getConversation(TIMConversationType type, String peer) {
            return null;
        }
    }

    @Implements(TIMGroupManager.class)
    public static class Group {
        @Implementation
        public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
            answer(callBack);
        }

        @Implementation
        public void quitGroup(String groupId, TIMCallBack callBack) {
            answer(callBack);
        }
    }
}
