/*
 * Holds a static table, filled once when the class loads, that maps an activity's fully qualified
 * class name to the runtime permissions it needs. Each permission is wrapped in a PermissionValue
 * whose block flag comes from the parallel boolean array. registerPermissions can add further
 * entries, but it never overwrites an activity that is already registered.
 */
package com.ralsavex.base.permission;

import com.ralsavex.module.live.LiveRoomActivity;
import com.ralsavex.module.live.liveroom.LiveRoomCameraActivity;
import com.ralsavex.module.live.liveroom.LiveRoomPlayActivity;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.business.realpersonauth.TakeIDCardActivity;
import com.ralsavex.yige.common.media.selectpicture.SelectPictureActivityVersionTwo;
import com.ralsavex.yige.common.media.takepicture.CameraActivity;
import com.ralsavex.yige.common.media.takepicture.ZZTakePictureActivity;
import com.ralsavex.yige.common.media.videopreview.VideoPreviewActivity;
import com.ralsavex.yige.common.media.videorecord.WBVideoRecordActivity;
import com.ralsavex.yige.common.share.WBShareActivity;

import java.util.HashMap;
import java.util.Map;

public class PermissionConfig {
    /**
     * The key is Class.getName(), the fully qualified name, and the value keeps the same order as
     * the permission array it was built from.
     */
    static Map<String, PermissionValue[]> permissionsByActivity = new HashMap<String, PermissionValue[]>();

    static {
        registerPermissions(WBVideoRecordActivity.class,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO"},
                new boolean[]{true, true, true}
        );

        registerPermissions(LiveRoomActivity.class,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                        "android.permission.VIBRATE"},
                new boolean[]{true, true, false}
        );
        registerPermissions(ZZTakePictureActivity.class,
                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new boolean[]{true, true}
        );
        registerPermissions(VideoPreviewActivity.class,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new boolean[]{true}
        );

        registerPermissions(TakeIDCardActivity.class,
                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new boolean[]{true, true}
        );

        registerPermissions(MainActivity.class,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new boolean[]{true}
        );

        registerPermissions(CameraActivity.class,
                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new boolean[]{true, true}
        );

        registerPermissions(LiveRoomCameraActivity.class,
                new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE"},
                new boolean[]{true, true, true}
        );

        registerPermissions(WBShareActivity.class,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new boolean[]{true}
        );

        registerPermissions(SelectPictureActivityVersionTwo.class,new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},new boolean[]{true});
        registerPermissions(LiveRoomPlayActivity.class,new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},new boolean[]{true});
    }

    /**
     * The two arrays are parallel, so needPermissionFail[i] becomes the needBlock flag of
     * permissions[i]. It must be at least as long as permissions, or the loop throws
     * ArrayIndexOutOfBoundsException. A null permissions array is ignored, but a null cls throws
     * on getName. The dialog flag uses the two-argument constructor's default of true.
     */
    public static void registerPermissions(Class cls, String[] permissions, boolean[] needPermissionFail) {
        if (permissions == null) {
            return;
        }

        String key = cls.getName();
        PermissionValue[] mPermissionValue = permissionsByActivity.get(key);
        // The first registration for a class wins, and later calls for the same class are silently
        // dropped rather than merged.
        if (mPermissionValue == null) {
            PermissionValue[] permissionValues = new PermissionValue[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                permissionValues[i] = new PermissionValue(permissions[i], needPermissionFail[i]);
            }
            permissionsByActivity.put(key, permissionValues);
        }

    }
}
