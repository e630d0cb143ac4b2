/*
 * Holds two process-wide static flags, both false until assigned.
 */
package com.ralsavex.uilib.dialog.state;

public class PopupState {
    /**
     * 是否显示
     */
    public static boolean visible;

    public static boolean isShow;
}
