// Stand-in for the HeyTap (OPPO) push SDK com.heytap.mcssdk, not served: called members only.
package com.heytap.mcssdk.mode;

/** A message of the OPPO push SDK. */
public class CommandMessage {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CommandMessage{content=" + content + "}";
    }
}
