// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), not served: called members only.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A message delivered by MiPush. */
public class MiPushMessage implements Serializable {
    private int notifyId;
    private String content;
    private String alias;
    private String topic;

    public int getNotifyId() { return notifyId; }
    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }

    @Override
    public String toString() {
        return "MiPushMessage{notifyId=" + notifyId + ", content=" + content + ", alias=" + alias + ", topic=" + topic + "}";
    }
}
