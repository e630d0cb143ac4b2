/*
 * Holds fixed drawable resource ids that FlymePushReceiver uses as the large and status-bar icons
 * on Meizu push notifications.
 */
package com.dortefen.ralsavex.push.flyme;

public final class FlymeResources {

    public static final class Drawables {

        public static final int flyme_status_ic_notification;
        public static final int icon_small_notification = 2131231153;
        public static final int mz_push_notification_small_icon;
        public static final int stat_sys_third_app_notify = 2131231417;

        static {
            flyme_status_ic_notification = 2131231054;
            mz_push_notification_small_icon = 2131231343;
        }

    }

}
