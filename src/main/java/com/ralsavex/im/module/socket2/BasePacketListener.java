/*
 * Base for listeners of one command. A subclass names the command and handles its responses;
 * registerListener files the listener in the shared RequestSource under that command's id. accept
 * filters incoming responses by command before handing them on, typed as T.
 */
package com.ralsavex.im.module.socket2;

import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.interf.Listener;
import com.ralsavex.im.module.interf.RequestSource;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.sdk.log.SdkLog;

public abstract class BasePacketListener<T extends BaseResponse> implements Listener {
    /**
     * Registers under the command's id: the receiver gives pushes (seq 0) that id as their seq.
     */
    public void registerListener() {
        RequestSource.Provider.getSource().register(getCommand().getId(), this);
    }

    public void unregisterListener() {
        RequestSource.Provider.getSource().unregister(getCommand().getId());
    }

    @Override
    public final boolean accept(BaseResponse response) {
        SdkLog.error("sockettiaoshi", "persist" + response);
        if (response == null) {
            return false;
        }
        if(response.getCommand() == null || getCommand() == null) {
            return false;
        }
        // The match is on cmd and subCmd, so a response carrying any instance with the same pair
        // passes. The cast to T is unchecked and relies on that command's response class being a
        // T.
        if (getCommand().equals(response.getCommand())) {
            return handlePacket((T)response);
        }
        return false;
    }

    /**
     * 返回值代表着是否被处理
     */
    public abstract boolean handlePacket(T response);
    public abstract CommandType getCommand();
}
