// Stand-in for the Getui push SDK (com.igexin.sdk), not served: called members only.
package com.igexin.sdk.message;

/** Result of a command (action 10010). */
public class BindAliasCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public BindAliasCmdMessage(String sn, String code) {
        this.sn = sn;
        this.code = code;
        setAction(10010);
    }

    public String getSn() { return sn; }
    public String getCode() { return code; }
}
