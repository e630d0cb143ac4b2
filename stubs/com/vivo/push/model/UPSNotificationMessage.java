// Stand-in for the vivo push SDK (com.vivo.push), not served: called members only.
package com.vivo.push.model;

/** A notification delivered by vivo push; the skip content is the payload JSON. */
public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
