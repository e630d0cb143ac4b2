// Stand-in for the Getui push SDK (com.igexin.sdk), not served: called members only.
package com.igexin.sdk.message;

/** Feedback on a message action (action 10006). */
public class FeedbackCmdMessage extends GTCmdMessage {
    private String taskId;
    private String actionId;
    private String result;
    private long timeStamp;

    public FeedbackCmdMessage() {
        setAction(10006);
    }

    public String getTaskId() { return taskId; }
    public String getActionId() { return actionId; }
    public String getResult() { return result; }
    public long getTimeStamp() { return timeStamp; }
}
