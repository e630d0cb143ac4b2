/*
 * Describes one command as a cmd/subCmd pair and puts each constructed instance in
 * Commands.commandMap under the key "cmd&&subCmd", so find can map a pair read from a packet back
 * to the shared instance. Equality and hashing use only the pair. Each instance also carries a
 * counter-assigned id, an optional response class for automatic parsing, and a resend flag.
 */
package com.ralsavex.im.module.command;

import androidx.annotation.Nullable;

import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.sdk.log.SdkLog;
import com.ralsavex.im.sdk.utils.StringUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Describe:
 * 具体类型
 */
public class CommandType {
    /**
     * Shared by all instances and decremented before use, so the first instance gets 0, the next
     * -1, and so on; every id is zero or negative.
     */
    private static AtomicInteger idCounter = new AtomicInteger(1);
    private boolean resendable = true;

    private int id;
    private String cmd;
    private String subCmd;
    private Class<? extends BaseResponse> responseClass;

    @Deprecated
    CommandType(String cmd, String subCmd) {
        // A blank part, or one containing "&&", makes the map key ambiguous or unusable with find,
        // but it is only logged and the instance is still registered.
        if(StringUtils.isNullOrEmpty(cmd) || StringUtils.isNullOrEmpty(subCmd)
                || cmd.contains("&&") || subCmd.contains("&&")) {
            SdkLog.debug("api", "not useful cmd or sub cmd;cmd = " + cmd + " subcmd = " + subCmd);
        }

        this.cmd = cmd;
        this.subCmd = subCmd;
        this.id = idCounter.decrementAndGet();
        // A later instance with the same pair replaces the earlier one, so find returns the most
        // recently built.
        Commands.commandMap.put(toString(), this);
    }

    CommandType(String cmd, String subCmd, Class<? extends BaseResponse> responseClass) {
        this(cmd, subCmd);
        setResponseClass(responseClass);
    }

    @Nullable
    public static CommandType find(String cmd, String subCmd) {
        if(cmd == null || subCmd == null) {
            return null;
        }
        String key = cmd + "&&" + subCmd;
        return Commands.commandMap.get(key);
    }

    public String toString() {
        return cmd + "&&" + subCmd;
    }

    public String getCmd() {
        return cmd;
    }

    public String getSubCmd() {
        return subCmd;
    }

    public boolean isValid() {
        return !StringUtils.isNullOrEmpty(cmd) && !StringUtils.isNullOrEmpty(subCmd);
    }

    // 是否相等会根据返回cmd和subcmd 进行匹配。
    public boolean equals(Object o) {
        if(o instanceof CommandType) {
            CommandType c = (CommandType) o;
            // Both sides must be valid, so an instance with a null or empty part equals nothing,
            // not even itself.
            if(c.isValid() && isValid() && this.cmd.equals(c.cmd) && this.subCmd.equals(c.subCmd)) {
                return true;
            }
        }
        return false;
    }

    //hashcode与equals是一组的
    @Override
    public int hashCode() {
        // Equal pairs give the same sum, which HashMap keys such as Commands' retry table rely on.
        return (cmd == null ? 0 : cmd.hashCode()) + (subCmd == null ? 0 : subCmd.hashCode());
    }

    public int getId() {
        return id;
    }

    /**
     * @return 返回值为空的时候不自动解析
     */
    Class<? extends BaseResponse> getResponseClass() {
        return responseClass;
    }

    /**
     * 为空的时候不自动解析
     *
     * @param responseClass null then not parse
     */
    public CommandType setResponseClass(Class<? extends BaseResponse> responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    public CommandType setResendable(boolean resendable) {
        this.resendable = resendable;
        return this;
    }

    public boolean isResendable() {
        return resendable;
    }
}
