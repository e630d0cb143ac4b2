// Stand-in for the Meizu (Flyme) push SDK com.meizu.cloud.pushsdk, not served: called members only.
package com.meizu.cloud.pushsdk.platform.message;

/** Code ("200" is success) and message of a Flyme push answer. */
public class BasicPushStatus {
    private String code;
    private String message;

    public String getCode() { return code; }
    public String getMessage() { return message; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
