/*
 * Exposes the notification banner layout and small notification icon resource ids as constants
 * outside the generated R class.
 */
package com.dortefen.ralsavex.push;

public final class ResourceIds {

    public static final class LayoutIds {
        public static final int notification_template_base_banner = R.layout.notification_template_base_banner;
    }

    public static final class DrawableIds {
        public static final int icon_small_notification = R.drawable.icon_small_notification;
    }
}
