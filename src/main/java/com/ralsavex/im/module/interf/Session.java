package com.ralsavex.im.module.interf;

import com.ralsavex.im.module.SessionImpl;
import com.ralsavex.im.module.SocketConfig;
import com.ralsavex.im.module.message.request.UserLoginRequest;
import com.ralsavex.im.module.message.request.UserLogoutRequest;

public interface Session {

    void connect();

    void close();

    void send(final Object obj);

    boolean isActive(final String cmd);

    /**
     * Asks for a relogin from the given source; the same as isActive.
     */
    default boolean relogin(final String cmd) {
        return isActive(cmd);
    }

    /**
     * Gives the session what it needs to connect and marks it initialized.
     */
    void init(SocketConfig config, ConnectionListener listener, Accessors loginSession);

    /**
     * Held as SessionImpl but returned only as Session. It is created once when Provider loads.
     */
    class Provider {
        private static SessionImpl session = new SessionImpl();

        public static Session getSession() {
            return session;
        }
    }


    interface Accessors {

        UserLoginRequest getPrimary();

        UserLogoutRequest getSecondary();
    }

}
