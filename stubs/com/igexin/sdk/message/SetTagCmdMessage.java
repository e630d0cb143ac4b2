// Stand-in for the Getui push SDK (com.igexin.sdk), not served: called members only.
package com.igexin.sdk.message;

/** Result of a command (action 10009). */
public class SetTagCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        this.sn = sn;
        this.code = code;
        setAction(10009);
    }

    public String getSn() { return sn; }
    public String getCode() { return code; }
}
