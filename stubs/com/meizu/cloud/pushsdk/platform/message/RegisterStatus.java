// Stand-in for the Meizu (Flyme) push SDK com.meizu.cloud.pushsdk, not served: called members only.
package com.meizu.cloud.pushsdk.platform.message;

/** The answer to a registration. */
public class RegisterStatus extends BasicPushStatus {
    private String pushId;

    public String getPushId() { return pushId; }
}
