// Stand-in for the Meizu (Flyme) push SDK com.meizu.cloud.pushsdk, not served: called members only.
package com.meizu.cloud.pushsdk.notification;

/** Holds the icons the SDK uses for its notifications. */
public class PushNotificationBuilder {
    private int largeIcon;
    private int statusBarIcon;

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }
}
