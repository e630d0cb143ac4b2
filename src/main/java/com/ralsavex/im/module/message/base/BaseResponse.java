/*
 * Abstract base for decoded replies: subclasses turn a raw body into their own fields in parse,
 * and the command being answered is stored beside it.
 */
package com.ralsavex.im.module.message.base;

import com.ralsavex.im.module.command.CommandType;

public abstract class BaseResponse {
    private CommandType command;

    public abstract boolean parse(byte[] body);

    public CommandType getCommand() {
        return command;
    }

    public void setCmd(CommandType cmd) {
        this.command = cmd;
    }
}
