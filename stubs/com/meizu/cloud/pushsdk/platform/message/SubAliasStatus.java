// Stand-in for the Meizu (Flyme) push SDK com.meizu.cloud.pushsdk, not served: called members only.
package com.meizu.cloud.pushsdk.platform.message;

/** The answer to an alias subscription. */
public class SubAliasStatus extends BasicPushStatus {
    private String pushId;
    private String alias;

    public String getPushId() { return pushId; }
    public String getAlias() { return alias; }
}
