/*
 * Title and ordered content lines shown by the permission dialog.
 */
package com.ralsavex.base.notification.permission;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GrantNotificationPermissionDialogParam {
    public String title;
    public List<String> contents;
}
