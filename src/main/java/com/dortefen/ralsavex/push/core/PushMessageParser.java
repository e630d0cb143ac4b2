package com.dortefen.ralsavex.push.core;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads pass-through payloads. A payload with a message body is a JSON object with a "title" or
 * "description"; it may carry "biz", "token", "image", "template", "texts", "images", "sound",
 * "vibrate" and "lights".
 */
public final class PushMessageParser {

    private static JSONObject toJson(String content) {
        // Only text that starts with "{" after trimming is parsed; plain strings and arrays give
        // null without an exception.
        if (TextUtils.isEmpty(content) || !content.trim().startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the payload describes a notification of its own. */
    public static boolean hasMessageBody(String content) {
        JSONObject json = toJson(content);
        // optString returns "" for a missing key, so a payload needs a non-empty title or
        // description to count.
        return json != null && (!TextUtils.isEmpty(json.optString("title")) || !TextUtils.isEmpty(json.optString("description")));
    }

    /** Sets the message's biz from its payload's "biz", when there is one. */
    public static void fillBizFromContent(ZZPushMessage message) {
        JSONObject json = toJson(message.getContent());
        // has is checked first so a payload without "biz" leaves an existing biz untouched instead
        // of clearing it.
        if (json != null && json.has("biz")) {
            message.setBiz(json.optString("biz"));
        }
    }

    /** The notification a payload describes, or null when it has no message body. */
    public static PushNotificationInfo parseMessage(String content, int channel) {
        if (!hasMessageBody(content)) {
            return null;
        }
        // Cannot be null here, since hasMessageBody already parsed the same content.
        JSONObject json = toJson(content);
        PushNotificationInfo info = new PushNotificationInfo();
        info.channel = channel;
        info.content = content;
        info.title = json.optString("title");
        info.description = json.optString("description");
        // Missing text fields become "" rather than null.
        info.businessCode = json.optString("biz");
        info.token = json.optString("token");
        info.image = json.optString("image");
        info.templateName = json.optString("template");
        info.textMap = toMap(json.optJSONObject("texts"));
        info.imageMap = toMap(json.optJSONObject("images"));
        // Sound is on unless the payload says false; vibrate and lights stay off unless asked for.
        info.sound = json.optBoolean("sound", true);
        info.vibrate = json.optBoolean("vibrate", false);
        info.lights = json.optBoolean("lights", false);
        return info;
    }

    private static Map<String, String> toMap(JSONObject object) {
        // Always returns a map, empty when the object is missing, so callers need no null check.
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Non-string values are stored as their text, e.g. 5 as "5".
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
