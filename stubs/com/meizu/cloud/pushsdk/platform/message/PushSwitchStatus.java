// Stand-in for the Meizu (Flyme) push SDK com.meizu.cloud.pushsdk, not served: called members only.
package com.meizu.cloud.pushsdk.platform.message;

/** A Flyme push answer. */
public class PushSwitchStatus extends BasicPushStatus {
}
