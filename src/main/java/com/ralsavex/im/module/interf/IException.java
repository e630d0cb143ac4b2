/*
 * Base checked exception for the IM layer, carrying an int code plus cmd, subCmd and data strings.
 * Codes are either negative local constants grouped by range or values passed in by
 * ExceptionFactory. Subclasses set the code in their constructors, or callers set it with setCode.
 * getMessage folds code, cmd and subCmd into the message text.
 */
package com.ralsavex.im.module.interf;

/**
 * IM异常基类
 */
public abstract class IException extends Exception {

    public static final int COMMON_INNER_ERROR = -1;
    public static final int COMMON_CLOSE_IM = -2;
    public static final int COMMON_RECONNECT_FAILED = -3;
    public static final int COMMON_NOT_INIT = -4;
    public static final int COMMON_EXCEPTION_NULL = -5;
    public static final int COMMON_FAIL_REASON_TIMEOUT = -6;
    public static final int COMMON_FAIL_REASON_SOCKET_WRITE = -7;
    public static final int COMMON_FAIL_REASON_SOCKET_CONNECT_FAIL = -8;
    public static final int COMMON_FAIL_REASON_CMD_NOT_SUPPORT = -9;
    public static final int COMMON_FAIL_REASON_DATA_DECODE_FAIL = -10;
    public static final int COMMON_FAIL_REASON_SOCKET_RECEIVE_ERROR = -11;
    public static final int COMMON_FAIL_REASON_NO_WIFI = -12;

    /**
     * 需要重新打开长连接
     */
    public static final int REOPEN = -101;

    /**
     * socket异常
     */
    public static final int SOCKET_ERROR_DEFAULT = -201;

    /**
     * socket响应对象为空
     */
    public static final int SOCKET_RESP_VO_NULL = -202;

    /**
     * 未登录
     */
    public static final int UNLOGIN_ERROR = -301;

    /**
     * 同步错误
     */
    public static final int SYNC_ERROR_DEFAULT = -401;

    /**
     * 同步中断错误
     */
    public static final int SYNC_INTERRUPT = -402;

    /**
     * 同步响应对象为空
     */
    public static final int SYNC_RESP_VO_NULL = -403;

    // err code
    private int code;

    private String cmd;

    // subcmd
    private String subCmd;

    /**
     * Extra payload set by ExceptionFactory; unlike the other three fields, it is left out of
     * getMessage.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public IException(String message) {
        super(message);
    }

    /**
     * Wrapping a plain Exception copies nothing, so code stays 0 and the strings stay null.
     */
    public IException(Exception cause) {
        super(cause);
    }

    /**
     * Copies code, cmd, subCmd and data from the cause, so a wrapper reports the same values; a
     * null cause leaves the defaults.
     */
    public IException(IException cause) {
        super(cause);
        if (cause != null) {
            code = cause.code;
            cmd = cause.cmd;
            subCmd = cause.subCmd;
            data = cause.data;
        }
    }

    /**
     * For message x, code -201 and unset cmd and subCmd, this returns x#code = -201#cmd =
     * null#subcmd = null.
     */
    @Override
    public String getMessage() {
        return super.getMessage() + "#code = " + getCode() + "#cmd = " + getCmd() + "#subcmd = " + getSubCmd();
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getSubCmd() {
        return subCmd;
    }

    public void setSubCmd(String subCmd) {
        this.subCmd = subCmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
