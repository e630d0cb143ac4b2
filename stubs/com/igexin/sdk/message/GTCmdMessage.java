// Stand-in for the Getui push SDK (com.igexin.sdk), not served: called members only.
package com.igexin.sdk.message;

/** The result of a command; the action tells the subclass. */
public class GTCmdMessage extends GTPushMessage {
    private int action;

    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
}
