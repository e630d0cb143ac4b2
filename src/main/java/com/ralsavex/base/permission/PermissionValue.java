/*
 * Describes one runtime permission requirement: the permission string, whether a missing grant
 * should block, and whether a guide dialog should be shown. Objects can be passed through Intents
 * or Bundles either as a Parcelable or as a Serializable. When only the two-argument constructor
 * is used, the dialog flag defaults to true.
 */
package com.ralsavex.base.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PermissionValue implements Parcelable, Serializable {
    //权限名称
    private String permission;
    //是否需要弹出引导对话框
    private boolean needDialog;
    //没有权限是否阻止
    private boolean needBlock;

    /**
     * The boolean here is needBlock, not needDialog, and needDialog is fixed to true.
     */
    public PermissionValue(String permission, boolean needBlock) {
        this(permission, needBlock, true);
    }

    public PermissionValue(String permission, boolean needBlock, boolean needDialog) {
        this.permission = permission;
        this.needBlock = needBlock;
        this.needDialog = needDialog;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: dialog byte, block byte,
     * then the string. Changing one method without the other would mix up the flags.
     */
    protected PermissionValue(Parcel in) {
        needDialog = in.readByte() != 0;
        needBlock = in.readByte() != 0;
        permission = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes, 1 or 0, because reading treats any nonzero byte as
        // true.
        dest.writeByte((byte) (needDialog ? 1 : 0));
        dest.writeByte((byte) (needBlock ? 1 : 0));
        dest.writeString(permission);
    }

    public static final Creator<PermissionValue> CREATOR = new Creator<PermissionValue>() {
        @Override
        public PermissionValue createFromParcel(Parcel in) {
            return new PermissionValue(in);
        }

        @Override
        public PermissionValue[] newArray(int size) {
            return new PermissionValue[size];
        }
    };

    public void setNeedDialog(boolean needDialog) {
        this.needDialog = needDialog;
    }

    public boolean isNeedDialog() {
        return this.needDialog;
    }


    public boolean isNeedBlock() {
        return needBlock;
    }

    public void setNeedBlock(boolean needBlock) {
        this.needBlock = needBlock;
    }


    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

}
