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
 * answer as an IM service that cannot be reached (init fails, every call reports an error).
 * Use with {@code @Config(shadows = {ShadowTimUnreachable.Manager.class, ShadowTimUnreachable.Group.class},
 * instrumentedPackages = "com.tencent.imsdk")}.
 */
public final class ShadowTimUnreachable {
    static final int CODE = 6013;
    static final String MESSAGE = "IM unreachable";

    private ShadowTimUnreachable() {
    }

    @Implements(TIMManager.class)
    public static class Manager {
        private TIMUserConfig userConfig;

        @Implementation
        public boolean init(Context context, TIMSdkConfig config) {
            return false;
        }

        @Implementation
        public boolean isInited() {
            return false;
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
            callBack.onError(CODE, MESSAGE);
        }

        @Implementation
        public void logout(TIMCallBack callBack) {
            callBack.onError(CODE, MESSAGE);
        }

        @Implementation
        public String getLoginUser() {
            return "";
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
            callBack.onError(CODE, MESSAGE);
        }

        @Implementation
        public void quitGroup(String groupId, TIMCallBack callBack) {
            callBack.onError(CODE, MESSAGE);
        }
    }
}
