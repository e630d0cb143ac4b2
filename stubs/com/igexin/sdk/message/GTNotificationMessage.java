// Stand-in for the Getui push SDK (com.igexin.sdk), not served: called members only.
package com.igexin.sdk.message;

/** A notification shown by the SDK. */
public class GTNotificationMessage extends GTPushMessage {
    private String title;
    private String content;
    private String messageId;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getMessageId() { return messageId; }
}
