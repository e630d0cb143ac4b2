/*
 * Parcelable value carrying an activity id, a URL and a command string, so it can cross process or
 * component boundaries, for example into ShareCommandCallback.share.
 */
package com.dortefen.ralsavex.modulebasepageapi.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class CommandShareVo implements Parcelable {

    private String activityId;
    private String url;
    private String command;

    /**
     * Reads the fields in the same order writeToParcel writes them; changing either order alone
     * shifts values into the wrong fields.
     */
    protected CommandShareVo(Parcel in) {
        activityId = in.readString();
        url = in.readString();
        command = in.readString();
    }

    /**
     * The command text the user pastes into WeChat.
     */
    public String getCommand() {
        return command;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(url);
        dest.writeString(command);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this field, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<CommandShareVo> CREATOR = new Creator<CommandShareVo>() {
        @Override
        public CommandShareVo createFromParcel(Parcel in) {
            return new CommandShareVo(in);
        }

        @Override
        public CommandShareVo[] newArray(int size) {
            return new CommandShareVo[size];
        }
    };
}
