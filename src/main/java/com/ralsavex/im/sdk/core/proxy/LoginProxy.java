package com.ralsavex.im.sdk.core.proxy;

/**
 * Logs the IM session in and out.
 */
public interface LoginProxy {

    /**
     * Starts the session for uid with the account's ppu cookie. The listener hears the result of
     * this first login; later reconnects report through LoginDispatcher only.
     */
    void login(long uid, String ppu, String deviceId, String clientVersion, LoginListener listener);

    /**
     * Sends the logout, closes the session and forgets the user.
     */
    void logout();

    /**
     * A failed login or a lost one. Code -23 means kicked out; other codes come from the session's
     * IException (negative local codes, positive server codes).
     */
    class LoginException extends Exception {
        /**
         * The code is kept as given and also put in the message. For example, -23 gives "im login
         * failed, code = -23".
         */
        private final int code;

        public LoginException(int code) {
            super("im login failed, code = " + code);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Result of one login call. Both hooks do nothing unless overridden.
     */
    class LoginListener {
        /**
         * Both hooks are empty defaults, so a caller overrides only the one it needs.
         */
        public void onLoginSuccess() {
        }

        public void onLoginFailed(LoginException e) {
        }
    }
}
