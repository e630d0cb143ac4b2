// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not served: called members only.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/** The result of a MiPush command (register, set-alias, subscribe-topic...). */
public class MiPushCommandMessage implements Serializable {
    private String command;
    private List<String> commandArguments;
    private long resultCode;
    private String reason;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
        this.command = command;
        this.commandArguments = commandArguments;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() { return command; }
    public List<String> getCommandArguments() { return commandArguments; }
    public long getResultCode() { return resultCode; }
    public String getReason() { return reason; }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", args=" + commandArguments + ", resultCode=" + resultCode + ", reason=" + reason + "}";
    }
}
