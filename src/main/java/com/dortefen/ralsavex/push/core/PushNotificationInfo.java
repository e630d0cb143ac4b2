package com.dortefen.ralsavex.push.core;

import java.util.Map;

/**
 * A pass-through message the app shows as its own notification, parsed by PushMessageParser.
 * content keeps the whole payload, which is handed back to the app when the notification is
 * clicked.
 */
public class PushNotificationInfo {
    /**
     * Package-private so PushMessageParser can fill the fields directly.
     */
    int channel;
    /**
     * Not set by the parser; stays 0 until the caller assigns it.
     */
    int notifyId;
    String content;
    String title;
    String description;
    String businessCode;
    String token;
    String image;
    String templateName;
    Map<String, String> textMap;
    Map<String, String> imageMap;
    boolean sound;
    boolean vibrate;
    boolean lights;

    public int getChannel() { return channel; }
    public int getNotifyId() { return notifyId; }
    public void setNotifyId(int notifyId) { this.notifyId = notifyId; }
    public String getContent() { return content; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getBusinessCode() { return businessCode; }
    public String getToken() { return token; }
    /** URL of the banner image. */
    public String getImage() { return image; }
    /** Name of the notification layout; empty for the base banner. */
    public String getTemplateName() { return templateName; }
    /** View id name to text. */
    public Map<String, String> getTextMap() { return textMap; }
    /** View id name to drawable name, or to image URL for an image message. */
    public Map<String, String> getImageMap() { return imageMap; }

    /**
     * Returns the same map object as getImageMap, not a copy or a filtered view.
     */
    public Map<String, String> getImageUrls() {
        return getImageMap();
    }

    public boolean isSound() { return sound; }
    public boolean isVibrate() { return vibrate; }
    public boolean isLights() { return lights; }

    /** True when the notification shows downloaded images: a banner URL or image URLs. */
    public boolean isImageMessage() {
        // Any non-empty banner value counts, whatever its scheme.
        if (image != null && image.length() > 0) {
            return true;
        }
        if (imageMap != null) {
            for (String value : imageMap.values()) {
                // Only http and https values count; a drawable name in the map does not make an
                // image message.
                if (value != null && (value.startsWith("http://") || value.startsWith("https://"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "PushNotificationInfo{channel=" + channel + ", title=" + title + ", description=" + description
                + ", biz=" + businessCode + ", image=" + image + ", template=" + templateName
                + ", texts=" + textMap + ", images=" + imageMap + ", content=" + content + "}";
    }
}
