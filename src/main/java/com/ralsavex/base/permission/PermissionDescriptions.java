/*
 * Supplies the Chinese explanation text and the short display label for a fixed set of dangerous
 * Android permissions, keyed by their Manifest.permission strings. Descriptions are held in a
 * static map filled at class load, and labels come from a switch.
 */
package com.ralsavex.base.permission;

import android.Manifest;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class PermissionDescriptions {
    @NonNull
    private static final Map<String, String> permissionDescriptions = new HashMap<>();
    @NonNull
    private static final Map<String, String> permissionNames = new HashMap<>();
    static {
        // Each description ends with a newline, so several can be joined into one message with one
        // permission per line. CALL_PHONE and READ_PHONE_STATE share the same text.
        permissionDescriptions.put(Manifest.permission.CALL_PHONE, "小集需要电话权限，用于确认本机设备信息以保证账号登录的安全性\n");
        permissionDescriptions.put(Manifest.permission.CAMERA, "允许小集访问相机，帮助您实现便捷的发布商品，扫码，拍摄图片视频等\n");
        permissionDescriptions.put(Manifest.permission.ACCESS_COARSE_LOCATION, "开启地理位置定位，为您提供附近的商品信息，精准推荐\n");
        permissionDescriptions.put(Manifest.permission.READ_PHONE_STATE, "小集需要电话权限，用于确认本机设备信息以保证账号登录的安全性\n");
        permissionDescriptions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "允许小集访问相册，帮助您实现图片或视频的保存和读取\n");
        permissionDescriptions.put(Manifest.permission.RECORD_AUDIO, "允许小集访问麦克风，为您提供语音功能，便于视频拍摄，语音通话等功能使用\n");
        permissionDescriptions.put(Manifest.permission.WRITE_CALENDAR, "允许小集访问日历，为您及时提供重要信息，例如您已参与活动的相关重要时间、事项的提醒\n");
    }
    /**
     * Returns the static map itself, so any changes a caller makes affect every later lookup.
     */
    public static Map<String, String> getPermissionDescriptions(){
        return permissionDescriptions;
    }

    @NonNull
    public static String getPermissionLabel(String permission) {
        // A switch on a String throws NullPointerException for null, so null is turned into an
        // empty label first.
        if (permission == null) {
            return "";
        }
        switch (permission) {
            case Manifest.permission.CALL_PHONE: {
                return "拨打电话";
            }
            case Manifest.permission.CAMERA: {
                return "相机";
            }
            case Manifest.permission.ACCESS_COARSE_LOCATION: {
                return "定位";
            }
            case Manifest.permission.READ_PHONE_STATE: {
                return "手机信息";
            }
            case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                return "存储";
            }
            case Manifest.permission.RECORD_AUDIO: {
                return "录音";
            }
            case Manifest.permission.WRITE_CALENDAR: {
                return "日历";
            }
        }
        // A permission with no case here, such as READ_EXTERNAL_STORAGE, also gets an empty label.
        return "";
    }
}
