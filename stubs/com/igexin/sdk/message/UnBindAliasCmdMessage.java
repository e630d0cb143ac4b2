// Stand-in for the Getui push SDK (com.igexin.sdk), not served: called members only.
package com.igexin.sdk.message;

/** Result of a command (action 10011). */
public class UnBindAliasCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public UnBindAliasCmdMessage(String sn, String code) {
        this.sn = sn;
        this.code = code;
        setAction(10011);
    }

    public String getSn() { return sn; }
    public String getCode() { return code; }
}
